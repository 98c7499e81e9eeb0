/*
 * Abstract holder for a toolbar layout with a search field, a title, a logo, a header layout and a
 * set of buttons, together with a MainPresenter. A concrete binding passes all thirteen views
 * through the constructor and implements setViewModel, and getViewModel returns whatever the
 * protected viewModel field holds.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import app.presenter.MainPresenter;

import com.renvolia.framework.cast.v3.view.mediarouter.ThemeableMediaRouteButton;
import com.renvolia.framework.mvvvm.view.AIMEditText;
import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.framework.mvvvm.view.AimButton;
import com.renvolia.framework.mvvvm.view.AimTextView;

public abstract class SearchToolbarBinding extends MinifiedViewDataBinding {
  public final AIMImageButton backButton;

  public final AIMImageButton clearButton;

  public final AimButton confirmButton;

  public final AIMImageButton micButton;

  public final AIMImageButton menuButton;

  public final AimButton doneButton;

  public final AIMImageButton filterButton;

  public final AIMImageButton settingsButton;

  public final ThemeableMediaRouteButton chromecastButton;

  public final AIMEditText edtSearch;

  public final RelativeLayout headerLayout;

  public final ImageView logoView;

  public final AimTextView titleView;

  protected MainPresenter viewModel;
  public MainPresenter getViewModel() { return viewModel; }

  public SearchToolbarBinding(Object _bindingComponent, View _root,
      AIMImageButton backButton, AIMImageButton clearButton, AimButton confirmButton,
      AIMImageButton micButton, AIMImageButton menuButton, AimButton doneButton,
      AIMImageButton filterButton, AIMImageButton settingsButton,
      ThemeableMediaRouteButton castButton, AIMEditText searchField, RelativeLayout headerLayout,
      ImageView logoView, AimTextView titleView) {
    // The 10 goes to the parent unchanged; this class handles no local ids of its own.
    super(10, _root, _bindingComponent);
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.confirmButton = confirmButton;
    this.micButton = micButton;
    this.menuButton = menuButton;
    this.doneButton = doneButton;
    this.filterButton = filterButton;
    this.settingsButton = settingsButton;
    // The castButton and searchField parameters are stored as chromecastButton and edtSearch, so
    // callers must use the field names, not the parameter names.
    this.chromecastButton = castButton;
    this.edtSearch = searchField;
    this.headerLayout = headerLayout;
    this.logoView = logoView;
    this.titleView = titleView;
  }

  public abstract void setViewModel(MainPresenter viewModel);
}
