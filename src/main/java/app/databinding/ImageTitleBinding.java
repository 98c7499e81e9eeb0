/*
 * Abstract holder for a layout with an image, a container and a title; it stores the three views
 * and passes zero to the parent, which fits StationImageBinding, whose O never reports a change.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimTextView;

public abstract class ImageTitleBinding extends MinifiedViewDataBinding {
  public final ImageView imageView;

  public final RelativeLayout container;

  public final AimTextView titleView;

  public ImageTitleBinding(Object _bindingComponent, View _root, ImageView imageView,
      RelativeLayout container, AimTextView titleView) {
    super(0, _root, _bindingComponent);
    this.imageView = imageView;
    this.container = container;
    this.titleView = titleView;
  }
}
