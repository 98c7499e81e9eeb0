/*
 * Abstract base holding the PlayerPresenter a text-input layout binds to; subclasses implement
 * setTextState to store it, and getTextState returns the last stored value.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.player.PlayerPresenter;

public abstract class TextInputBinding extends app.databinding.MinifiedViewDataBinding {


  protected PlayerPresenter mTextState;
  public PlayerPresenter getTextState() { return mTextState; }


  public TextInputBinding(
      View _root,
      Object _bindingComponent) {
    super(1, _root, _bindingComponent);
  }


  public abstract void setTextState(PlayerPresenter textState);

}
