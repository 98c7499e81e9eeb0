/*
 * Abstract base holding the PlayerViewModel a layout binds to; subclasses implement setState to
 * store it, and getState returns the last stored value.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import player2.PlayerViewModel;

public abstract class StateBinding extends app.databinding.MinifiedViewDataBinding {


  protected PlayerViewModel mState;
  public PlayerViewModel getState() { return mState; }


  public StateBinding(
      View _root,
      Object _bindingComponent) {
    super(1, _root, _bindingComponent);
  }


  public abstract void setState(PlayerViewModel state);

}
