/*
 * Abstract holder for a selectable row whose first view is a radio button or an image. The
 * one-view constructor sets only radioButton and leaves container, footer and titleView null. The
 * four-view constructor, which ImageRowItemBinding uses, fills all four, and only radioButton is
 * final.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMRadioButton;
import com.renvolia.framework.mvvvm.view.AimTextView;

public abstract class RadioItemBinding extends MinifiedViewDataBinding {
  public final View radioButton;

  public RelativeLayout container;

  public RelativeLayout footer;

  public AimTextView titleView;

  public RadioItemBinding(Object _bindingComponent, View _root,
      AIMRadioButton radioButton) {
    super(0, _root, _bindingComponent);
    this.radioButton = radioButton;
  }

  public RadioItemBinding(Object _bindingComponent, View _root,
      ImageView radioButton, RelativeLayout container, RelativeLayout footer, AimTextView titleView) {
    super(0, _root, _bindingComponent);
    this.radioButton = radioButton;
    this.container = container;
    this.footer = footer;
    this.titleView = titleView;
  }
}
