/*
 * Abstract holder for a player header made of a back button, a cast button, a header layout and a
 * logo, together with a StationPlayerPresenter. Subclasses supply the four views through the
 * constructor and implement setViewModel, and the protected viewModel field is what getViewModel
 * returns.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import app.stations.StationPlayerPresenter;

import com.renvolia.framework.cast.v3.view.mediarouter.ThemeableMediaRouteButton;
import com.renvolia.framework.mvvvm.view.AIMImageButton;

public abstract class PlayerControlsBinding extends MinifiedViewDataBinding {
  public final AIMImageButton backButton;

  public final ThemeableMediaRouteButton castButton;

  public final RelativeLayout headerLayout;

  public final ImageView logoView;

  protected StationPlayerPresenter viewModel;
  public StationPlayerPresenter getViewModel() { return viewModel; }

  public PlayerControlsBinding(Object _bindingComponent, View _root,
      AIMImageButton backButton, ThemeableMediaRouteButton castButton,
      RelativeLayout headerLayout, ImageView logoView) {
    super(4, _root, _bindingComponent);
    this.backButton = backButton;
    this.castButton = castButton;
    this.headerLayout = headerLayout;
    this.logoView = logoView;
  }

  public abstract void setViewModel(StationPlayerPresenter viewModel);
}
