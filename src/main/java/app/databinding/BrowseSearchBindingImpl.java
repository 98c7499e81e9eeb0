/*
 * Binds a search toolbar's views to a MainPresenter. The presenter's LiveData fields drive the
 * visibility of the toolbar's buttons, the search field's text and hint, the title text and the
 * header image, while clicks and text edits write back into the presenter or its view. Changes are
 * tracked in a 64-bit dirty mask: setViewModel and the O handlers set bits under the instance lock
 * and schedule a pass, and executeBindings takes and clears the mask, reads only the values whose
 * bits are set, and derives extra bits for combined conditions. It then applies only the view
 * updates those bits select. The constructor must end with invalidateAll so that the first pass
 * attaches the listeners and binds every value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.adapters.BindingAdapters;
import app.cast.CastListener;
import app.listener.BoundClickListener;
import callback.ClickListener;
import app.presenter.MainPresenter;
import app.presenter.UiMode;
import au.com.quavovan.R;
import au.com.quavovan.model.NonNullMutableLiveData;
import au.com.quavovan.model.stations.StationItem;

/**
 * Also serves as the click handler for its nine ClickListener instances, which report their
 * numeric id to onClick, and as the callback for the BoundClickListener on the search field, which
 * reaches afterTextChanged.
 */
public final class BrowseSearchBindingImpl extends SearchToolbarBinding implements ClickListener.ClickHandler, BoundClickListener.Callback {
  /**
   * Holds views that have ids but no bound expressions, keyed by view id to their slot in the
   * 16-entry bindings array. It is filled once in the static block, before any instance exists.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Each ClickListener below is built in the constructor with this handler and a fixed id, and
   * onClick switches on that id to pick the presenter action.
   */
  public final ClickListener mClearClickListener;
  public final ClickListener mClearSearchClickListener;
  /**
   * Sends edits of the search field to afterTextChanged, which submits the text to the presenter's
   * view.
   */
  public final BoundClickListener mEditTextListener;
  public final ClickListener mListClickListener;
  public final ClickListener mReorderClickListener;
  public final ClickListener mReorderToggleClickListener;
  public final ClickListener mSelectGridClickListener;
  public final ClickListener mSelectListClickListener;
  public final ClickListener mSelectSearchClickListener;
  // Writes the edited search text back into viewModel.filterText
  public final InverseBindingListener searchFieldandroidTextAttrChanged = new InverseBindingListener() {
      @Override
      public void onChange() {
          // Inverse of viewModel.filterText.getValue()
          //         is viewModel.filterText.setValue((java.lang.String) callbackArg_0)
          java.lang.String callbackArg_0 = BindingAdapters.getText(edtSearch);
          // localize variables for thread safety
          // viewModel.filterText != null
          boolean viewModelFilterTextJavaLangObjectNull = false;
          // viewModel
          app.presenter.MainPresenter viewModel = BrowseSearchBindingImpl.this.viewModel;
          // viewModel != null
          boolean viewModelJavaLangObjectNull = false;
          // viewModel.filterText
          androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFilterText = null;

          // If either the presenter or its filterText is null, the edit is dropped without error.
          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {

              viewModelFilterText = viewModel.filterText;

              viewModelFilterTextJavaLangObjectNull = (viewModelFilterText) != (null);
              if (viewModelFilterTextJavaLangObjectNull) {

                  // Storing the text changes filterText, whose registered observer reports to O
                  // with local field 3 and sets dirty bit 0x8. That schedules a pass which writes
                  // the value back into edtSearch.
                  viewModelFilterText.setValue(((java.lang.String) (callbackArg_0)));
              }
          }
      }
  };
  /**
   * Starts with every bit set until the constructor's invalidateAll replaces it with 0x800. Bits
   * 0x1 to 0x200 mark the LiveData registered in slots 0 to 9, 0x400 marks a new presenter, and
   * 0x800 marks a full rebind. Bits above 0xfff are only ever set on the local copy inside
   * executeBindings, never here.
   */
  public long mDirtyFlags = -1L;
  private final View mboundView2, mboundView3, mboundView4, mboundView13, settingsLayout;
  /**
   * Receives the same slot 9 view that the superclass gets, typed as ImageView for the visibility
   * and header-image calls.
   */
  private final android.widget.ImageView searchLogo;

  static {
    // Registers the toolbar and step container under slots 14 and 15, so mapBindings can find them
    // by id rather than through a binding tag.
    sViewsWithIds.put(R.id.toolbar, 14);
    sViewsWithIds.put(R.id.stepFragmentContainer, 15);
  }

  public BrowseSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Collects the root's views into a 16-slot array, including the two id-mapped slots, and then
    // delegates to the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
  }

  private BrowseSearchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Hands the typed views to the superclass in the order its constructor expects; each index is
    // the slot that mapBindings assigned to that view.
    super(bindingComponent, root
        , (com.renvolia.framework.mvvvm.view.AIMImageButton) bindings[5]
        , (com.renvolia.framework.mvvvm.view.AIMImageButton) bindings[6]
        , (com.renvolia.framework.mvvvm.view.AimButton) bindings[4]
        , (com.renvolia.framework.mvvvm.view.AIMImageButton) bindings[11]
        , (com.renvolia.framework.mvvvm.view.AIMImageButton) bindings[10]
        , (com.renvolia.framework.mvvvm.view.AimButton) bindings[2]
        , (com.renvolia.framework.mvvvm.view.AIMImageButton) bindings[3]
        , (com.renvolia.framework.mvvvm.view.AIMImageButton) bindings[12]
        , (com.renvolia.framework.cast.v3.view.mediarouter.ThemeableMediaRouteButton) bindings[13]
        , (com.renvolia.framework.mvvvm.view.AIMEditText) bindings[7]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.ImageView) bindings[9]
        , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[8]
        );
    this.mboundView2 = (View) bindings[2];
    this.mboundView3 = (View) bindings[3];
    this.mboundView4 = (View) bindings[13];
    this.mboundView13 = (View) bindings[2];
    this.settingsLayout = (View) bindings[12];
    this.searchLogo = (android.widget.ImageView) bindings[9];
    // Clears the tags that mapBindings used to locate the views, which leaves each view's tag free
    // for other uses.
    this.backButton.setTag(null);
    this.clearButton.setTag(null);
    this.confirmButton.setTag(null);
    this.micButton.setTag(null);
    this.menuButton.setTag(null);
    this.mboundView13.setTag(null);
    this.mboundView2.setTag(null);
    this.mboundView3.setTag(null);
    this.mboundView4.setTag(null);
    this.edtSearch.setTag(null);
    this.settingsLayout.setTag(null);
    ((android.widget.RelativeLayout) bindings[0]).setTag(null);
    this.searchLogo.setTag(null);
    this.titleView.setTag(null);
    // Storing the binding under R.id.dataBinding lets it be found again from its root view.
    root.setTag(R.id.dataBinding, this);
    // listeners
    mClearSearchClickListener = new ClickListener(this, 4);
    mReorderToggleClickListener = new ClickListener(this, 1);
    mReorderClickListener = new ClickListener(this, 2);
    mListClickListener = new ClickListener(this, 3);
    mSelectListClickListener = new ClickListener(this, 7);
    mSelectSearchClickListener = new ClickListener(this, 9);
    mClearClickListener = new ClickListener(this, 5);
    mSelectGridClickListener = new ClickListener(this, 8);
    mEditTextListener = new BoundClickListener(this);
    // Runs last, once every listener field is set, because the first pass attaches those listeners
    // under bit 0x800.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Overwrites any pending bits with 0x800. Every group mask in executeBindings contains
        // 0x800, so the next pass re-reads all values and reattaches the listeners.
        mDirtyFlags = 2048L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        // Reads the mask under the same lock as the writers, so bits set from another thread are
        // seen here.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final void setViewModel(MainPresenter ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 0x400 is part of every group mask, so the next pass re-reads and re-registers every
      // LiveData against the new presenter. It does not set 0x800, so the listeners stay attached;
      // they read this.viewModel at click time anyway.
      mDirtyFlags |= 0x400L;
    }
    // Notifies observers of this binding of a change to property id 20, then schedules a pass.
    notifyPropertyChanged(20);
    requestRebind();
  }

  @Override
  public final boolean O(int localFieldId, int fieldId, Object object) {
    // Routes a change from a registered LiveData to the handler that sets its dirty bit.
    // localFieldId is the slot number used in updateLiveDataRegistration, and slot 7 holds the
    // presenter's analytics.castDevicesPresent. Returning true marks the binding dirty; an unknown
    // slot returns false and changes nothing.
    switch (localFieldId) {
      case 0 :
        return onChangeMViewModelTitleText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeMViewModelIsRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeMViewModelSearchQuery((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeMViewModelFilterText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 4 :
        return onChangeMViewModelStationItem((androidx.lifecycle.MutableLiveData<au.com.quavovan.model.stations.StationItem>) object, fieldId);
      case 5 :
        return onChangeMViewModelShowBackButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 6 :
        return onChangeMViewModelShowProgress((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 7 :
        return onChangeMViewModelAnalyticsCastDevicesPresent((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 8 :
        return onChangeMViewModelShowSearchBar((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 9 :
        return onChangeMViewModelUiMode((au.com.quavovan.model.NonNullMutableLiveData<app.presenter.UiMode>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMViewModelTitleText(androidx.lifecycle.MutableLiveData<java.lang.String> MViewModelTitleText, int fieldId) {
    // fieldId 0 stands for the LiveData's value as a whole. Any other property id is ignored, and
    // false tells the caller that nothing needs rebinding.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMViewModelIsRefreshing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MViewModelIsRefreshing, int fieldId) {
    // Sets bit 0x2, which only the 0xc02 group uses, so a refresh change touches nothing but the
    // settings layout's visibility.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMViewModelSearchQuery(androidx.lifecycle.MutableLiveData<java.lang.String> MViewModelSearchQuery, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMViewModelFilterText(androidx.lifecycle.MutableLiveData<java.lang.String> MViewModelFilterText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMViewModelStationItem(androidx.lifecycle.MutableLiveData<au.com.quavovan.model.stations.StationItem> MViewModelStationItem, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMViewModelShowBackButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MViewModelShowBackButton, int fieldId) {
    // Sets bit 0x20, which falls within the 0xe20 and 0xf20 masks, so the back button's visibility
    // is recomputed together with the SEARCH check that can override it.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMViewModelShowProgress(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MViewModelShowProgress, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMViewModelAnalyticsCastDevicesPresent(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MViewModelAnalyticsCastDevicesPresent, int fieldId) {
    // Sets bit 0x80, which is part of 0xe80, so the cast button's visibility is recomputed
    // together with the ui mode checks it depends on.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMViewModelShowSearchBar(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MViewModelShowSearchBar, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMViewModelUiMode(au.com.quavovan.model.NonNullMutableLiveData<app.presenter.UiMode> MViewModelUiMode, int fieldId) {
    // Sets bit 0x200, which lies in most group masks, because almost every visibility in this
    // toolbar depends on the ui mode.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The mask is copied and cleared under the lock, so a change that arrives during this pass
      // sets fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Reads the presenter once, so the whole pass works with a single instance even if
    // setViewModel runs meanwhile.
    MainPresenter viewModel = this.viewModel;
    MutableLiveData<String> viewModelTitleText = null;
    MutableLiveData<Boolean> viewModelIsRefreshing = null;
    MutableLiveData<String> viewModelSearchQuery = null;
    MutableLiveData<String> viewModelFilterText = null;
    MutableLiveData<StationItem> viewModelStationItem = null;
    StationItem viewModelStationItemGetValue = null;
    CastListener viewModelAnalytics = null;
    MutableLiveData<Boolean> viewModelAnalyticsCastDevicesPresent = null;
    MutableLiveData<Boolean> viewModelShowProgress = null;
    NonNullMutableLiveData<UiMode> viewModelUiMode = null;
    MutableLiveData<Boolean> viewModelShowBackButton = null;
    MutableLiveData<Boolean> viewModelShowSearchBar = null;
    String viewModelTitleTextGetValue = null;
    String viewModelSearchQueryGetValue = null;
    String viewModelFilterTextGetValue = null;
    String viewModelStationItemGetHeaderLogoUrl = null;
    UiMode viewModelUiModeGetValue = null;
    boolean viewModelIsRefreshingGetValue = false;
    boolean viewModelAnalyticsCastDevicesPresentGetValue = false;
    boolean viewModelShowProgressGetValue = false;
    boolean viewModelShowBackButtonGetValue = false;
    boolean viewModelShowSearchBarGetValue = false;
    boolean viewModelUiModeGrid = false;
    boolean viewModelUiModeList = false;
    boolean viewModelUiModeSearch = false;
    boolean viewModelUiModeReorder = false;
    boolean viewModelUiModeRecentlyPlayed = false;
    boolean viewModelShowProgressViewModelUiModeList = false;
    boolean viewModelShowProgressViewModelUiModeGrid = false;
    boolean viewModelUiModeGridViewModelUiModeList = false;
    boolean viewModelCastButtonShown = false;
    int viewModelIsRefreshingViewVISIBLEViewGONE = 0;
    int viewModelShowProgressViewVISIBLEViewGONE = 0;
    int viewModelUiModeSearchViewVISIBLEViewGONE = 0;
    int viewModelUiModeReorderViewVISIBLEViewGONE = 0;
    int viewModelUiModeRecentlyPlayedViewVISIBLEViewGONE = 0;
    int viewModelShowProgressViewModelUiModeListViewVISIBLEViewGONE = 0;
    int viewModelShowProgressViewModelUiModeGridViewVISIBLEViewGONE = 0;
    int viewModelShowBackButtonViewVISIBLEViewGONE = 0;
    int viewModelCastButtonShownViewVISIBLEViewGONE = 0;
    int viewModelUiModeGridViewVISIBLEViewGONE = 0;
    int viewModelShowSearchBarViewVISIBLEViewGONE = 0;

    // Any bit from 0x1 to 0x800 means at least one LiveData group has to be read. Derived bits can
    // only exist after this block has set them.
    if ((dirtyFlags & 0xfffL) != 0) {
        // Title text is read when titleText changed (0x1), the presenter was replaced (0x400) or a
        // full rebind is pending (0x800).
        if ((dirtyFlags & 0xc01L) != 0) {
            if (viewModel != null) {
                // read viewModel.titleText
                viewModelTitleText = viewModel.titleText;
            }
            // Points observer slot 0 at the current LiveData, or at nothing when the presenter is
            // null, so later changes reach O with local field 0.
            updateLiveDataRegistration(0, viewModelTitleText);
            if (viewModelTitleText != null) {
                // read viewModel.titleText.getValue()
                viewModelTitleTextGetValue = viewModelTitleText.getValue();
            }
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            if (viewModel != null) {
                // read viewModel.isRefreshing
                viewModelIsRefreshing = viewModel.isRefreshing;
            }
            updateLiveDataRegistration(1, viewModelIsRefreshing);
            // safeUnbox turns a null Boolean into false, so a missing presenter or an unset value
            // hides the settings layout.
            viewModelIsRefreshingGetValue = ViewDataBinding.safeUnbox(viewModelIsRefreshing != null ? viewModelIsRefreshing.getValue() : null);
            if((dirtyFlags & 0xc02L) != 0) {
                if(viewModelIsRefreshingGetValue) {
                        dirtyFlags |= 0x2000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000L;
                }
            }
            viewModelIsRefreshingViewVISIBLEViewGONE = ((viewModelIsRefreshingGetValue) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            if (viewModel != null) {
                // read viewModel.searchQuery
                viewModelSearchQuery = viewModel.searchQuery;
            }
            updateLiveDataRegistration(2, viewModelSearchQuery);
            if (viewModelSearchQuery != null) {
                // read viewModel.searchQuery.getValue()
                viewModelSearchQueryGetValue = viewModelSearchQuery.getValue();
            }
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            if (viewModel != null) {
                // read viewModel.filterText
                viewModelFilterText = viewModel.filterText;
            }
            updateLiveDataRegistration(3, viewModelFilterText);
            if (viewModelFilterText != null) {
                // read viewModel.filterText.getValue()
                viewModelFilterTextGetValue = viewModelFilterText.getValue();
            }
        }
        // The group runs when the station item, the presenter or the full-rebind bit is set; the
        // logo URL below stays null when there is no presenter.
        if ((dirtyFlags & 0xc10L) != 0) {
            if (viewModel != null) {
                // read viewModel.stationItem
                viewModelStationItem = viewModel.stationItem;
            }
            updateLiveDataRegistration(4, viewModelStationItem);
            if (viewModelStationItem != null) {
                // read viewModel.stationItem.getValue()
                viewModelStationItemGetValue = viewModelStationItem.getValue();
            }
            // The logo URL also stays null when the station LiveData holds no item.
            if (viewModelStationItemGetValue != null) {
                // read viewModel.stationItem.getValue().getHeaderLogoUrl()
                viewModelStationItemGetHeaderLogoUrl = viewModelStationItemGetValue.getHeaderLogoUrl();
            }
        }
        // The 0xe80 mask includes uiMode (0x200), because the cast button's final visibility also
        // depends on the SEARCH and REORDER checks.
        if ((dirtyFlags & 0xe80L) != 0) {
            if (viewModel != null) {
                // read viewModel.analytics
                viewModelAnalytics = viewModel.analytics;
            }
            if (viewModelAnalytics != null) {
                // read viewModel.analytics.castDevicesPresent
                viewModelAnalyticsCastDevicesPresent = viewModelAnalytics.castDevicesPresent;
            }
            updateLiveDataRegistration(7, viewModelAnalyticsCastDevicesPresent);
            viewModelAnalyticsCastDevicesPresentGetValue = ViewDataBinding.safeUnbox(viewModelAnalyticsCastDevicesPresent != null ? viewModelAnalyticsCastDevicesPresent.getValue() : null);
            if((dirtyFlags & 0xe80L) != 0) {
                if(viewModelAnalyticsCastDevicesPresentGetValue) {
                        // Bit 0x20000000000 marks that cast devices are present. Later steps test
                        // it to decide whether the SEARCH and REORDER checks, and the cast-button
                        // expression at the end, need evaluating at all.
                        dirtyFlags |= 0x20000000000L;
                }
                else {
                        dirtyFlags |= 0x10000000000L;
                }
            }
        }
        // 0xe40 adds uiMode to showProgress, because the mic and menu buttons combine progress
        // with LIST or GRID, while 0xc40 alone drives mboundView3.
        if ((dirtyFlags & 0xe40L) != 0) {
            if (viewModel != null) {
                // read viewModel.showProgress
                viewModelShowProgress = viewModel.showProgress;
            }
            updateLiveDataRegistration(6, viewModelShowProgress);
            viewModelShowProgressGetValue = ViewDataBinding.safeUnbox(viewModelShowProgress != null ? viewModelShowProgress.getValue() : null);
            if((dirtyFlags & 0xc40L) != 0) {
                if(viewModelShowProgressGetValue) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if((dirtyFlags & 0xe40L) != 0) {
                if(viewModelShowProgressGetValue) {
                        // When progress is on, these bits request the LIST (0x800000000) and GRID
                        // (0x80000000000) checks from the block after this group. For example, if
                        // only showProgress changed, the uiMode group is skipped because 0x40 is
                        // not in 0xf20, but these bits still make the later block read uiMode.
                        dirtyFlags |= 0x800000000L;
                        dirtyFlags |= 0x80000000000L;
                }
                else {
                        dirtyFlags |= 0x400000000L;
                        dirtyFlags |= 0x40000000000L;
                }
            }
            if((dirtyFlags & 0xc40L) != 0) {
                viewModelShowProgressViewVISIBLEViewGONE = ((viewModelShowProgressGetValue) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // The 0xf20 mask pulls in showBackButton (0x20) and showSearchBar (0x100), because their
        // visibilities are combined with ui mode checks computed here.
        if ((dirtyFlags & 0xf20L) != 0) {
            if (viewModel != null) {
                // read viewModel.uiMode
                viewModelUiMode = viewModel.uiMode;
            }
            updateLiveDataRegistration(9, viewModelUiMode);
            if (viewModelUiMode != null) {
                // read viewModel.uiMode.getValue()
                viewModelUiModeGetValue = viewModelUiMode.getValue();
            }
            if((dirtyFlags & 0xf00L) != 0) {
                viewModelUiModeGrid = viewModelUiModeGetValue == UiMode.GRID;
                if((dirtyFlags & 0xf00L) != 0) {
                    if(viewModelUiModeGrid) {
                            dirtyFlags |= 0x8000000000L;
                    }
                    else {
                            // Bit 0x4000000000 marks "not GRID", which later triggers the LIST
                            // check needed for the GRID-or-LIST condition.
                            dirtyFlags |= 0x4000000000L;
                    }
                }
            }
            if((dirtyFlags & 0xe20L) != 0) {
                // read viewModel.uiMode.getValue() == UiMode.SEARCH
                viewModelUiModeSearch = viewModelUiModeGetValue == UiMode.SEARCH;
                if((dirtyFlags & 0xe00L) != 0) {
                    if(viewModelUiModeSearch) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                // When cast devices are present, the SEARCH result decides the next step: not
                // SEARCH sets 0x400000000000, which later asks for the REORDER check.
                if((dirtyFlags & 0x20000000000L) != 0) {
                    if(viewModelUiModeSearch) {
                            dirtyFlags |= 0x800000000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000000L;
                    }
                }
                if((dirtyFlags & 0xe20L) != 0) {
                    if(viewModelUiModeSearch) {
                            // Not SEARCH sets bit 0x1000000000000, which makes the pass read
                            // showBackButton; in SEARCH the back button is shown whatever that
                            // value is.
                            dirtyFlags |= 0x2000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000000L;
                    }
                }
                if((dirtyFlags & 0xe00L) != 0) {
                    viewModelUiModeSearchViewVISIBLEViewGONE = ((viewModelUiModeSearch) ? (View.VISIBLE) : (View.GONE));
                }
            }
            if((dirtyFlags & 0xe00L) != 0) {
                // A null uiMode value matches none of these modes, so all three results become
                // false.
                viewModelUiModeList = viewModelUiModeGetValue == UiMode.LIST;
                viewModelUiModeRecentlyPlayed = viewModelUiModeGetValue == UiMode.RECENTLY_PLAYED;
                viewModelUiModeReorder = viewModelUiModeGetValue == UiMode.REORDER;
                if((dirtyFlags & 0xe00L) != 0) {
                    if(viewModelUiModeList) {
                            dirtyFlags |= 0x200000000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000000L;
                    }
                }
                if((dirtyFlags & 0xe00L) != 0) {
                    if(viewModelUiModeRecentlyPlayed) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }
                if((dirtyFlags & 0xe00L) != 0) {
                    if(viewModelUiModeReorder) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // The search logo shows only in RECENTLY_PLAYED, and the reorder confirm button
                // only in REORDER.
                viewModelUiModeRecentlyPlayedViewVISIBLEViewGONE = ((viewModelUiModeRecentlyPlayed) ? (View.VISIBLE) : (View.GONE));
                viewModelUiModeReorderViewVISIBLEViewGONE = ((viewModelUiModeReorder) ? (View.VISIBLE) : (View.GONE));
            }
        }
    }
    // ui mode values that are only needed for some of the combined conditions
    if ((dirtyFlags & 0xa0800000000L) != 0) {
        if (viewModel != null) {
            viewModelUiMode = viewModel.uiMode;
        }
        // Registers slot 9 again, so uiMode changes still reach O when this block reads uiMode
        // without the uiMode group having run.
        updateLiveDataRegistration(9, viewModelUiMode);
        if (viewModelUiMode != null) {
            viewModelUiModeGetValue = viewModelUiMode.getValue();
        }
        // Computes GRID only when progress is on, for the menu button condition.
        if((dirtyFlags & 0x80000000000L) != 0) {
            viewModelUiModeGrid = viewModelUiModeGetValue == UiMode.GRID;
            if((dirtyFlags & 0xf00L) != 0) {
                if(viewModelUiModeGrid) {
                        dirtyFlags |= 0x8000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000L;
                }
            }
        }
        // Computes SEARCH only when cast devices are present, because only the cast-button
        // expression needs it here.
        if((dirtyFlags & 0x20000000000L) != 0) {
            viewModelUiModeSearch = viewModelUiModeGetValue == UiMode.SEARCH;
            if((dirtyFlags & 0xe00L) != 0) {
                if(viewModelUiModeSearch) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x20000000000L) != 0) {
                if(viewModelUiModeSearch) {
                        dirtyFlags |= 0x800000000000L;
                }
                else {
                        dirtyFlags |= 0x400000000000L;
                }
            }
            if((dirtyFlags & 0xe20L) != 0) {
                if(viewModelUiModeSearch) {
                        dirtyFlags |= 0x2000000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000000L;
                }
            }
        }
        if((dirtyFlags & 0x800000000L) != 0) {
            viewModelUiModeList = viewModelUiModeGetValue == UiMode.LIST;
            if((dirtyFlags & 0xe00L) != 0) {
                if(viewModelUiModeList) {
                        dirtyFlags |= 0x200000000000L;
                }
                else {
                        dirtyFlags |= 0x100000000000L;
                }
            }
        }
    }
    // The mic button shows only with progress on and LIST, and the menu button only with progress
    // on and GRID. For example, showProgress true with uiMode GRID gives micButton GONE and
    // menuButton VISIBLE; with progress off, both are GONE.
    if ((dirtyFlags & 0xe40L) != 0) {
        viewModelShowProgressViewModelUiModeList = viewModelShowProgressGetValue ? viewModelUiModeList : false;
        viewModelShowProgressViewModelUiModeGrid = viewModelShowProgressGetValue ? viewModelUiModeGrid : false;
        if((dirtyFlags & 0xe40L) != 0) {
            if(viewModelShowProgressViewModelUiModeList) {
                    dirtyFlags |= 0x200000000L;
            }
            else {
                    dirtyFlags |= 0x100000000L;
            }
        }
        if((dirtyFlags & 0xe40L) != 0) {
            if(viewModelShowProgressViewModelUiModeGrid) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
        }
        viewModelShowProgressViewModelUiModeGridViewVISIBLEViewGONE = ((viewModelShowProgressViewModelUiModeGrid) ? (View.VISIBLE) : (View.GONE));
        viewModelShowProgressViewModelUiModeListViewVISIBLEViewGONE = ((viewModelShowProgressViewModelUiModeList) ? (View.VISIBLE) : (View.GONE));
    }
    // When GRID is false, LIST is evaluated so that the GRID-or-LIST check below has both
    // operands.
    if ((dirtyFlags & 0x4000000000L) != 0) {
        viewModelUiModeList = viewModelUiModeGetValue == UiMode.LIST;
        if((dirtyFlags & 0xe00L) != 0) {
            if(viewModelUiModeList) {
                    dirtyFlags |= 0x200000000000L;
            }
            else {
                    dirtyFlags |= 0x100000000000L;
            }
        }
    }
    // Reads showBackButton only when not in SEARCH, and registers slot 5 only then.
    if ((dirtyFlags & 0x1000000000000L) != 0) {
        if (viewModel != null) {
            // read viewModel.showBackButton
            viewModelShowBackButton = viewModel.showBackButton;
        }
        updateLiveDataRegistration(5, viewModelShowBackButton);
        viewModelShowBackButtonGetValue = ViewDataBinding.safeUnbox(viewModelShowBackButton != null ? viewModelShowBackButton.getValue() : null);
    }
    // REORDER is computed here only on the path where cast devices are present and SEARCH is
    // false.
    if ((dirtyFlags & 0x400000000000L) != 0) {
        viewModelUiModeReorder = viewModelUiModeGetValue == UiMode.REORDER;
        if((dirtyFlags & 0xe00L) != 0) {
            if(viewModelUiModeReorder) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }
    }
    if ((dirtyFlags & 0xf00L) != 0) {
        // This must run before the step further down that overwrites viewModelUiModeGrid with
        // LIST; otherwise this flag would use the altered value.
        viewModelUiModeGridViewModelUiModeList = viewModelUiModeGrid ? true : viewModelUiModeList;
        if((dirtyFlags & 0xf00L) != 0) {
            if(viewModelUiModeGridViewModelUiModeList) {
                    dirtyFlags |= 0x2000000L;
            }
            else {
                    dirtyFlags |= 0x1000000L;
            }
        }
    }
    // read !(viewModelUiModeSearch || viewModelUiModeReorder)
    if ((dirtyFlags & 0x20000000000L) != 0) {
        // The cast button shows only when neither SEARCH nor REORDER is active. For example,
        // REORDER gives !(false || true), which is false.
        viewModelCastButtonShown = !(viewModelUiModeSearch ? true : viewModelUiModeReorder);
    }
    if ((dirtyFlags & 0xe20L) != 0) {
        // SEARCH forces the back button visible, even when showBackButton was never read or holds
        // false.
        if (viewModelUiModeSearch) {
            viewModelShowBackButtonGetValue = true;
        }
        if((dirtyFlags & 0xe20L) != 0) {
            if(viewModelShowBackButtonGetValue) {
                    dirtyFlags |= 0x8000000L;
            }
            else {
                    dirtyFlags |= 0x4000000L;
            }
        }
        viewModelShowBackButtonViewVISIBLEViewGONE = ((viewModelShowBackButtonGetValue) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0xe80L) != 0) {
        // With no cast devices present, the cast button is hidden whatever the ui mode is.
        if (!viewModelAnalyticsCastDevicesPresentGetValue) {
            viewModelCastButtonShown = false;
        }
        if((dirtyFlags & 0xe80L) != 0) {
            if(viewModelCastButtonShown) {
                    dirtyFlags |= 0x20000000L;
            }
            else {
                    dirtyFlags |= 0x10000000L;
            }
        }
        viewModelCastButtonShownViewVISIBLEViewGONE = ((viewModelCastButtonShown) ? (View.VISIBLE) : (View.GONE));
    }
    // showSearchBar is read only when neither GRID nor LIST is active (bit 0x1000000), because in
    // those modes the title view shows anyway.
    if ((dirtyFlags & 0x1000000L) != 0) {
        if (viewModel != null) {
            // read viewModel.showSearchBar
            viewModelShowSearchBar = viewModel.showSearchBar;
        }
        updateLiveDataRegistration(8, viewModelShowSearchBar);
        viewModelShowSearchBarGetValue = ViewDataBinding.safeUnbox(viewModelShowSearchBar != null ? viewModelShowSearchBar.getValue() : null);
    }
    if ((dirtyFlags & 0xe00L) != 0) {
        // Reuses the GRID flag as GRID-or-LIST for mboundView13 and mboundView2. For example,
        // uiMode LIST sets it to true, so both views become VISIBLE.
        if (viewModelUiModeList) {
            viewModelUiModeGrid = true;
        }
        if((dirtyFlags & 0xe00L) != 0) {
            if(viewModelUiModeGrid) {
                    dirtyFlags |= 0x800000L;
            }
            else {
                    dirtyFlags |= 0x400000L;
            }
        }
        viewModelUiModeGridViewVISIBLEViewGONE = ((viewModelUiModeGrid) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0xf00L) != 0) {
        // GRID or LIST forces the title view visible; otherwise showSearchBar decides, with null
        // counting as false.
        if (viewModelUiModeGridViewModelUiModeList) {
            viewModelShowSearchBarGetValue = true;
        }
        if((dirtyFlags & 0xf00L) != 0) {
            if(viewModelShowSearchBarGetValue) {
                    dirtyFlags |= 0x80000L;
            }
            else {
                    dirtyFlags |= 0x40000L;
            }
        }
        viewModelShowSearchBarViewVISIBLEViewGONE = ((viewModelShowSearchBarGetValue) ? (View.VISIBLE) : (View.GONE));
    }

    // Listeners and the text watcher are attached only when bit 0x800 is set, which happens on the
    // constructor's pass or on any later invalidateAll, and never for a presenter change alone.
    if ((dirtyFlags & 0x800L) != 0) {
        this.backButton.setOnClickListener(mClearSearchClickListener);
        this.clearButton.setOnClickListener(mClearClickListener);
        this.confirmButton.setOnClickListener(mListClickListener);
        this.micButton.setOnClickListener(mSelectGridClickListener);
        this.menuButton.setOnClickListener(mSelectListClickListener);
        this.mboundView13.setOnClickListener(mReorderToggleClickListener);
        this.mboundView2.setOnClickListener(mReorderClickListener);
        this.mboundView3.setOnClickListener(mSelectSearchClickListener);
        // Hands edtSearch both the edit callback and the inverse listener that writes its text
        // into filterText.
        BindingAdapters.setTextWatcher(this.edtSearch, mEditTextListener, searchFieldandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0xe20L) != 0) {
        // Each setter runs only when its group's mask is set, so an unrelated change leaves these
        // views untouched.
        this.backButton.setVisibility(viewModelShowBackButtonViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xe00L) != 0) {
        this.clearButton.setVisibility(viewModelUiModeSearchViewVISIBLEViewGONE);
        this.confirmButton.setVisibility(viewModelUiModeReorderViewVISIBLEViewGONE);
        this.mboundView13.setVisibility(viewModelUiModeGridViewVISIBLEViewGONE);
        this.mboundView2.setVisibility(viewModelUiModeGridViewVISIBLEViewGONE);
        this.edtSearch.setVisibility(viewModelUiModeSearchViewVISIBLEViewGONE);
        this.searchLogo.setVisibility(viewModelUiModeRecentlyPlayedViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xe40L) != 0) {
        this.micButton.setVisibility(viewModelShowProgressViewModelUiModeListViewVISIBLEViewGONE);
        this.menuButton.setVisibility(viewModelShowProgressViewModelUiModeGridViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xc40L) != 0) {
        this.mboundView3.setVisibility(viewModelShowProgressViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xe80L) != 0) {
        this.mboundView4.setVisibility(viewModelCastButtonShownViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xc01L) != 0) {
        // The search field's hint comes from titleText and is null when there is no presenter or
        // no value.
        this.edtSearch.setHint(viewModelTitleTextGetValue);
    }
    if ((dirtyFlags & 0xc08L) != 0) {
        BindingAdapters.setText(this.edtSearch, viewModelFilterTextGetValue);
    }
    if ((dirtyFlags & 0xc02L) != 0) {
        this.settingsLayout.setVisibility(viewModelIsRefreshingViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xc10L) != 0) {
        // Passes the search logo view and the header logo URL, which is null when there is no
        // station item.
        com.google.android.gms.internal.measurement.w1_2.Y(this.searchLogo, viewModelStationItemGetHeaderLogoUrl);
    }
    if ((dirtyFlags & 0xc04L) != 0) {
        // The title view shows the searchQuery value, and its visibility is set separately from
        // the ui mode and showSearchBar result.
        BindingAdapters.setText(this.titleView, viewModelSearchQueryGetValue);
    }
    if ((dirtyFlags & 0xf00L) != 0) {
        this.titleView.setVisibility(viewModelShowSearchBarViewVISIBLEViewGONE);
    }
  }
    // Callback Impls
    // Each edit of the search field is submitted to the view, which filters its list by it.
    @Override
    public final void afterTextChanged(android.text.Editable callbackArg_0) {
        // Does nothing when the presenter or its view is null. The text is submitted with false as
        // the second argument, whereas the clear actions in onClick submit an empty string with
        // true.
        app.presenter.MainPresenter viewModel = this.viewModel;
        if (viewModel != null && viewModel.getView() != null) {
            viewModel.getView().submitSearch(callbackArg_0.toString(), false);
        }
    }
    @Override
    public final void onClick(int sourceId) {
        // sourceId is the id given to each ClickListener in the constructor, and an id with no
        // case does nothing. Each case acts only when a presenter is bound. Changing uiMode
        // reaches O through slot 9 and sets bit 0x200, so the next pass recomputes the toolbar's
        // visibilities.
        switch(sourceId) {
            case 1: {
                // viewModel
                app.presenter.MainPresenter viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Setting REORDER shows the confirm button and, with cast devices present,
                    // hides the cast button on the next pass.
                    viewModel.uiMode.setValue((app.presenter.UiMode.REORDER));
                }
                break;
            }
            case 2: {
                // viewModel
                app.presenter.MainPresenter viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.uiMode.setValue((app.presenter.UiMode.REORDER));
                }
                break;
            }
            case 3: {
                // viewModel
                app.presenter.MainPresenter viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // The mode switches to LIST first, and then the view, if any, clears its
                    // focus.
                    viewModel.uiMode.setValue((app.presenter.UiMode.LIST));
                    app.presenter.MainPresenter.View2 view = viewModel.getView();
                    if (view != null) {
                        view.clearFocus();
                    }

                }
                break;
            }
            case 7: {
                // viewModel
                app.presenter.MainPresenter viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.uiMode.setValue((app.presenter.UiMode.LIST));
                }
                break;
            }
            case 4: {
                // viewModel
                app.presenter.MainPresenter viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Order: any dialog is dismissed, filterText is cleared (the next pass then
                    // empties edtSearch), and an empty search is submitted with true. The view is
                    // fetched again before the submit.
                    app.presenter.MainPresenter.View2 view = viewModel.getView();
                    if (view != null) {
                        view.dismissDialog();
                    }
                    viewModel.filterText.setValue("");
                    app.presenter.MainPresenter.View2 view1 = viewModel.getView();
                    if (view1 != null) {
                        view1.submitSearch("", true);
                    }

                }
                break;
            }
            case 5: {
                // viewModel
                app.presenter.MainPresenter viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Same clearing as case 4 but without dismissing a dialog: filterText becomes
                    // empty, then the view, if present, receives an empty search with true.
                    viewModel.filterText.setValue("");
                    app.presenter.MainPresenter.View2 view = viewModel.getView();
                    if (view != null) {
                        view.submitSearch("", true);
                    }

                }
                break;
            }
            case 8: {
                // viewModel
                app.presenter.MainPresenter viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Setting GRID shows mboundView13 and mboundView2, and shows the menu button
                    // when progress is on.
                    viewModel.uiMode.setValue((app.presenter.UiMode.GRID));
                }
                break;
            }
            case 9: {
                // viewModel
                app.presenter.MainPresenter viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Setting SEARCH shows the search field, the clear button and the back button
                    // on the next pass.
                    viewModel.uiMode.setValue((app.presenter.UiMode.SEARCH));
                }
                break;
            }
        }
    }
}
