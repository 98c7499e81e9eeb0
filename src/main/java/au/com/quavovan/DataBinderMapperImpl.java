/*
 * Turns a layout resource id plus its inflated root view, or several root views, into the
 * generated binding object for that layout, and lists the binding mappers of the modules this one
 * depends on. A static SparseIntArray, filled once when the class loads and only read after that,
 * maps each known resource id to a small internal index from 1 to 46. Both getDataBinder overloads
 * look up that index, check that the root view's tag equals the exact "layout/<name>_0" string for
 * that layout, and then construct the matching binding class. An id missing from the table gives
 * null. A known id whose view has a missing or different tag throws.
 */
package au.com.quavovan;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import app.databinding.ProfileEditBinding;
import app.databinding.MainBinding;
import app.databinding.SplashBinding;
import app.databinding.StepFragmentBinding;
import app.databinding.ErrorBinding;
import app.databinding.FavouriteButtonBinding;
import app.databinding.TitleButtonBinding;
import app.databinding.AuthFormBinding;
import app.databinding.TextBindingImpl;
import app.databinding.ActivationBinding;
import app.databinding.WebViewBinding;
import app.databinding.BrowseSearchBindingImpl;
import app.databinding.NowPlayingBinding;
import app.databinding.EmailPasswordBinding;
import app.databinding.FavouritesBinding;
import app.databinding.FavouritesListBinding;
import app.databinding.SettingsBinding;
import app.databinding.DataUsageBinding;
import app.databinding.SleepTimerBinding2;
import app.databinding.ToggleRowBinding;
import app.databinding.PickerBinding;
import app.databinding.NowPlayingBindingImpl;
import app.databinding.ListBinding2;
import app.databinding.SearchResultsBinding;
import app.databinding.ProfileGenderBinding;
import app.databinding.NameEntryBinding;
import app.databinding.SetPasswordBinding;
import app.databinding.LocationBindingImpl;
import app.databinding.YearOfBirthBinding;
import app.databinding.TitleSubtitleBinding;
import app.databinding.StationFavouriteBinding;
import app.databinding.EmailBinding;
import app.databinding.ImageFallbackBinding;
import app.databinding.SectionBinding;
import app.databinding.PlayButtonBindingImpl;
import app.databinding.StationItemBinding;
import app.databinding.StationPlayerBinding;
import app.databinding.StationImageBinding;
import app.databinding.ImageRowItemBinding;
import app.databinding.ItemTextBinding;
import app.databinding.RadioButtonBinding;
import app.databinding.CardBindingImpl;
import app.databinding.TabLayoutBinding;
import app.databinding.SingleButtonBinding;
import app.databinding.ForgotPasswordBinding;
import app.databinding.BrowserLinkBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The class keeps no instance state; all lookups go through the static table, so separate
 * instances act the same. Every public method is final.
 */
public class DataBinderMapperImpl extends androidx.databinding.c_2 {
  /**
   * The internal indices run without gaps from 1 to 46. Zero is never used because
   * SparseIntArray.get returns 0 for a key it lacks, and getDataBinder reads any value that is not
   * above 0 as "not one of this module's layouts". To add a layout, pick a new unused positive
   * number, add a put in the static block, and add a case to the single-view switch. Also add one
   * to the View[] switch if the layout can have more than one root.
   */
  private static final int LAYOUT_ACTIVITYEDITPROFILE = 1;

  private static final int LAYOUT_ACTIVITYHOME = 2;

  private static final int LAYOUT_ACTIVITYINTRO = 3;

  private static final int LAYOUT_ACTIVITYLOGIN = 4;

  private static final int LAYOUT_ACTIVITYNONETWORK = 5;

  private static final int LAYOUT_ACTIVITYSTATIONDIALOG = 6;

  private static final int LAYOUT_ACTIVITYWELCOME = 7;

  private static final int LAYOUT_BOTTOMLAYOUTLOGIN = 8;

  private static final int LAYOUT_BOTTOMLAYOUTSOCIALCONVERSION = 9;

  private static final int LAYOUT_FRAGMENTACTIVATEACCOUNT = 10;

  private static final int LAYOUT_FRAGMENTBROWSER = 11;

  private static final int LAYOUT_FRAGMENTCHILDCONTAINER = 12;

  private static final int LAYOUT_FRAGMENTCONTAINER = 13;

  private static final int LAYOUT_FRAGMENTEMAILPASSWORD = 14;

  private static final int LAYOUT_FRAGMENTFAVOURITEGRID = 15;

  private static final int LAYOUT_FRAGMENTFAVOURITELIST = 16;

  private static final int LAYOUT_FRAGMENTMORE = 17;

  private static final int LAYOUT_FRAGMENTMOREDATAUSAGE = 18;

  private static final int LAYOUT_FRAGMENTMORESLEEP = 19;

  private static final int LAYOUT_FRAGMENTNEWSLETTER = 20;

  private static final int LAYOUT_FRAGMENTPICKER = 21;

  private static final int LAYOUT_FRAGMENTRECENTLYPLAYED = 22;

  private static final int LAYOUT_FRAGMENTSEARCHGRID = 23;

  private static final int LAYOUT_FRAGMENTSEARCHLIST = 24;

  private static final int LAYOUT_FRAGMENTSETGENDER = 25;

  private static final int LAYOUT_FRAGMENTSETNAME = 26;

  private static final int LAYOUT_FRAGMENTSETPASSWORD = 27;

  private static final int LAYOUT_FRAGMENTSETPOSTCODE = 28;

  private static final int LAYOUT_FRAGMENTSETYOB = 29;

  private static final int LAYOUT_FRAGMENTSTARTADDEMAILCREDS = 30;

  private static final int LAYOUT_FRAGMENTSTATIONS = 31;

  private static final int LAYOUT_LAYOUTFORGOTPASSWORD = 32;

  private static final int LAYOUT_LAYOUTNOFAVOURITES = 33;

  private static final int LAYOUT_LAYOUTNOSEARCHRESULTS = 34;

  private static final int LAYOUT_PLAYERPLAYBAR = 35;

  private static final int LAYOUT_ROWGRIDSTATION = 36;

  private static final int LAYOUT_ROWLISTSTATION = 37;

  private static final int LAYOUT_ROWONBOARDINGFAVOURITESTATION = 38;

  private static final int LAYOUT_ROWONBOARDINGSTATION = 39;

  private static final int LAYOUT_ROWRECENTTRACKS = 40;

  private static final int LAYOUT_ROWSLEEP = 41;

  private static final int LAYOUT_ROWSTATION = 42;

  private static final int LAYOUT_TABINDICATORSCREATEACCOUNT = 43;

  /**
   * Indices 44 to 46 are the only ones the View[] overload also handles. The single-view overload
   * builds them through their array constructors.
   */
  private static final int LAYOUT_TOOLBARCREATEACCOUNT = 44;

  private static final int LAYOUT_TOOLBARFORGOTPASSWORD = 45;

  private static final int LAYOUT_TOOLBARLOGIN = 46;

  // Maps layout resource ids to this module's internal layout index.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(46);

  static {
    // The block adds exactly 46 entries, the same as the capacity the table was created with, so
    // it does not have to grow while loading. Keys are resource ids and values are the constants
    // above. If two keys were equal, the later put would replace the earlier one and that layout's
    // case could no longer be reached.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_profile, LAYOUT_ACTIVITYEDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro, LAYOUT_ACTIVITYINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_no_network, LAYOUT_ACTIVITYNONETWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_station_dialog, LAYOUT_ACTIVITYSTATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_layout_login, LAYOUT_BOTTOMLAYOUTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_layout_social_conversion, LAYOUT_BOTTOMLAYOUTSOCIALCONVERSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_activate_account, LAYOUT_FRAGMENTACTIVATEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_browser, LAYOUT_FRAGMENTBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_child_container, LAYOUT_FRAGMENTCHILDCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_container, LAYOUT_FRAGMENTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_email_password, LAYOUT_FRAGMENTEMAILPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favourite_grid, LAYOUT_FRAGMENTFAVOURITEGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favourite_list, LAYOUT_FRAGMENTFAVOURITELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more, LAYOUT_FRAGMENTMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more_data_usage, LAYOUT_FRAGMENTMOREDATAUSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more_sleep, LAYOUT_FRAGMENTMORESLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_newsletter, LAYOUT_FRAGMENTNEWSLETTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_picker, LAYOUT_FRAGMENTPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recently_played, LAYOUT_FRAGMENTRECENTLYPLAYED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_grid, LAYOUT_FRAGMENTSEARCHGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_list, LAYOUT_FRAGMENTSEARCHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_set_gender, LAYOUT_FRAGMENTSETGENDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_set_name, LAYOUT_FRAGMENTSETNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_set_password, LAYOUT_FRAGMENTSETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_set_postcode, LAYOUT_FRAGMENTSETPOSTCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_set_yob, LAYOUT_FRAGMENTSETYOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_start_add_email_creds, LAYOUT_FRAGMENTSTARTADDEMAILCREDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_stations, LAYOUT_FRAGMENTSTATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_forgot_password, LAYOUT_LAYOUTFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_favourites, LAYOUT_LAYOUTNOFAVOURITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_search_results, LAYOUT_LAYOUTNOSEARCHRESULTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_playbar, LAYOUT_PLAYERPLAYBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_grid_station, LAYOUT_ROWGRIDSTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_list_station, LAYOUT_ROWLISTSTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_on_boarding_favourite_station, LAYOUT_ROWONBOARDINGFAVOURITESTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_on_boarding_station, LAYOUT_ROWONBOARDINGSTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_recent_tracks, LAYOUT_ROWRECENTTRACKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_sleep, LAYOUT_ROWSLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_station, LAYOUT_ROWSTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_indicators_create_account, LAYOUT_TABINDICATORSCREATEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_create_account, LAYOUT_TOOLBARCREATEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_forgot_password, LAYOUT_TOOLBARFORGOTPASSWORD);
    // This must stay the last entry, or stay in step with whatever comes last, so that the count
    // still matches the declared capacity of 46.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_login, LAYOUT_TOOLBARLOGIN);
  }

  /**
   * The override gives back the mappers of the other modules whose layouts this module does not
   * resolve itself.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // A new list and a new mapper instance for each module are created on every call; nothing is
    // cached. The capacity of 31 equals the number of add calls below, so the list never resizes.
    // The caller gets a mutable ArrayList; changing it has no effect on later calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(31);
    // The base-adapters mapper is added first and the framework module mappers follow in a fixed
    // order. That order is also the order of the returned list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.analytics.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.analytics.firebase.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.analytics.gfk.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.androidauto.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.appupdater.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.audioplayer.exo.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.authentication.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.authentication.database.firebase.realtime.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.authentication.idp.facebook.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.authentication.idp.google.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.authentication.provider.firebase.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.base.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.cast.v3.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.core.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.debug.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.download.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.download.android.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.feed.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.feed.okhttp.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.fragments.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.imageutils.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.lifecycle.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.location.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.location.googleservices.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.mvvvm.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.player.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.player.common.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.player.exo.common.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.resource.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.utils.DataBinderMapperImpl());
    return result;
  }

  /**
   * This handles a layout inflated to a single root view. It returns a binding for the 46 layouts
   * in the table, null for any other id, and throws if a known layout's view carries a missing or
   * wrong tag.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.row_sleep gives 41 and R.layout.toolbar_login gives 46. An id from
    // another module's layout is absent, so get returns 0 and the method goes straight to the
    // final return of null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so views of other modules'
      // layouts never need a tag to pass through this method. For a known layout, a null tag is a
      // RuntimeException rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case compares its string constant with equals against the tag. A tag of another
      // type, or any string other than the expected "_0" form, fails the check and leads to an
      // IllegalArgumentException. The received tag is passed to the helper that builds the
      // message. Each of the 46 indices has a case, and every case either returns or throws.
      switch(localizedLayoutId) {
        // Worked trace: R.layout.activity_edit_profile gives index 1, and a root view tagged
        // "layout/activity_edit_profile_0" gives a new ProfileEditBinding built from the component
        // and that view.
        case  LAYOUT_ACTIVITYEDITPROFILE: {
          if("layout/activity_edit_profile_0".equals(tag)) {
            return new ProfileEditBinding(bindingComponent, view);
          }
          // The exception is thrown both when the tag is a different string and when it is not a
          // String at all, because equals on the constant is false in both cases.
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for activity_edit_profile is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYHOME: {
          if("layout/activity_home_0".equals(tag)) {
            return new MainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for activity_home is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYINTRO: {
          if("layout/activity_intro_0".equals(tag)) {
            return new SplashBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for activity_intro is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new StepFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for activity_login is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYNONETWORK: {
          if("layout/activity_no_network_0".equals(tag)) {
            return new ErrorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for activity_no_network is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYSTATIONDIALOG: {
          if("layout/activity_station_dialog_0".equals(tag)) {
            return new FavouriteButtonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for activity_station_dialog is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if("layout/activity_welcome_0".equals(tag)) {
            return new TitleButtonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for activity_welcome is invalid. Received: ", tag));
        }
        case  LAYOUT_BOTTOMLAYOUTLOGIN: {
          if("layout/bottom_layout_login_0".equals(tag)) {
            return new AuthFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for bottom_layout_login is invalid. Received: ", tag));
        }
        case  LAYOUT_BOTTOMLAYOUTSOCIALCONVERSION: {
          if("layout/bottom_layout_social_conversion_0".equals(tag)) {
            return new TextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for bottom_layout_social_conversion is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTACTIVATEACCOUNT: {
          if("layout/fragment_activate_account_0".equals(tag)) {
            return new ActivationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_activate_account is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTBROWSER: {
          if("layout/fragment_browser_0".equals(tag)) {
            return new WebViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_browser is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTCHILDCONTAINER: {
          if("layout/fragment_child_container_0".equals(tag)) {
            return new BrowseSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_child_container is invalid. Received: ", tag));
        }
        // Index 13 needs the exact tag "layout/fragment_container_0". A view inflated from this
        // layout but tagged differently never gets a binding and throws instead of falling back.
        case  LAYOUT_FRAGMENTCONTAINER: {
          if("layout/fragment_container_0".equals(tag)) {
            return new NowPlayingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_container is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTEMAILPASSWORD: {
          if("layout/fragment_email_password_0".equals(tag)) {
            return new EmailPasswordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_email_password is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTFAVOURITEGRID: {
          if("layout/fragment_favourite_grid_0".equals(tag)) {
            return new FavouritesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_favourite_grid is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTFAVOURITELIST: {
          if("layout/fragment_favourite_list_0".equals(tag)) {
            return new FavouritesListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_favourite_list is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTMORE: {
          if("layout/fragment_more_0".equals(tag)) {
            return new SettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_more is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTMOREDATAUSAGE: {
          if("layout/fragment_more_data_usage_0".equals(tag)) {
            return new DataUsageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_more_data_usage is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTMORESLEEP: {
          if("layout/fragment_more_sleep_0".equals(tag)) {
            return new SleepTimerBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_more_sleep is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTNEWSLETTER: {
          if("layout/fragment_newsletter_0".equals(tag)) {
            return new ToggleRowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_newsletter is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTPICKER: {
          if("layout/fragment_picker_0".equals(tag)) {
            return new PickerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_picker is invalid. Received: ", tag));
        }
        // Index 22 follows the same pattern: a matching tag gives a new binding built from the
        // given component and root view, and nothing else on the view is checked here.
        case  LAYOUT_FRAGMENTRECENTLYPLAYED: {
          if("layout/fragment_recently_played_0".equals(tag)) {
            return new NowPlayingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_recently_played is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTSEARCHGRID: {
          if("layout/fragment_search_grid_0".equals(tag)) {
            return new ListBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_search_grid is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTSEARCHLIST: {
          if("layout/fragment_search_list_0".equals(tag)) {
            return new SearchResultsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_search_list is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTSETGENDER: {
          if("layout/fragment_set_gender_0".equals(tag)) {
            return new ProfileGenderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_set_gender is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTSETNAME: {
          if("layout/fragment_set_name_0".equals(tag)) {
            return new NameEntryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_set_name is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTSETPASSWORD: {
          if("layout/fragment_set_password_0".equals(tag)) {
            return new SetPasswordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_set_password is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTSETPOSTCODE: {
          if("layout/fragment_set_postcode_0".equals(tag)) {
            return new LocationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_set_postcode is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTSETYOB: {
          if("layout/fragment_set_yob_0".equals(tag)) {
            return new YearOfBirthBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_set_yob is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTSTARTADDEMAILCREDS: {
          if("layout/fragment_start_add_email_creds_0".equals(tag)) {
            return new TitleSubtitleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_start_add_email_creds is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTSTATIONS: {
          if("layout/fragment_stations_0".equals(tag)) {
            return new StationFavouriteBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for fragment_stations is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTFORGOTPASSWORD: {
          if("layout/layout_forgot_password_0".equals(tag)) {
            return new EmailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for layout_forgot_password is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTNOFAVOURITES: {
          if("layout/layout_no_favourites_0".equals(tag)) {
            return new ImageFallbackBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for layout_no_favourites is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTNOSEARCHRESULTS: {
          if("layout/layout_no_search_results_0".equals(tag)) {
            return new SectionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for layout_no_search_results is invalid. Received: ", tag));
        }
        case  LAYOUT_PLAYERPLAYBAR: {
          if("layout/player_playbar_0".equals(tag)) {
            return new PlayButtonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for player_playbar is invalid. Received: ", tag));
        }
        case  LAYOUT_ROWGRIDSTATION: {
          if("layout/row_grid_station_0".equals(tag)) {
            return new StationItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for row_grid_station is invalid. Received: ", tag));
        }
        case  LAYOUT_ROWLISTSTATION: {
          if("layout/row_list_station_0".equals(tag)) {
            return new StationPlayerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for row_list_station is invalid. Received: ", tag));
        }
        case  LAYOUT_ROWONBOARDINGFAVOURITESTATION: {
          if("layout/row_on_boarding_favourite_station_0".equals(tag)) {
            return new StationImageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for row_on_boarding_favourite_station is invalid. Received: ", tag));
        }
        case  LAYOUT_ROWONBOARDINGSTATION: {
          if("layout/row_on_boarding_station_0".equals(tag)) {
            return new ImageRowItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for row_on_boarding_station is invalid. Received: ", tag));
        }
        case  LAYOUT_ROWRECENTTRACKS: {
          if("layout/row_recent_tracks_0".equals(tag)) {
            return new ItemTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for row_recent_tracks is invalid. Received: ", tag));
        }
        // Trace: R.layout.row_sleep gives 41, the tag "layout/row_sleep_0" matches, and a
        // RadioButtonBinding is returned. With the tag "layout/row_station_0" instead, the check
        // fails and IllegalArgumentException is thrown, even though that string is valid for
        // another layout.
        case  LAYOUT_ROWSLEEP: {
          if("layout/row_sleep_0".equals(tag)) {
            return new RadioButtonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for row_sleep is invalid. Received: ", tag));
        }
        case  LAYOUT_ROWSTATION: {
          if("layout/row_station_0".equals(tag)) {
            return new CardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for row_station is invalid. Received: ", tag));
        }
        case  LAYOUT_TABINDICATORSCREATEACCOUNT: {
          if("layout/tab_indicators_create_account_0".equals(tag)) {
            return new TabLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for tab_indicators_create_account is invalid. Received: ", tag));
        }
        // The three toolbar layouts are built through their View[] constructors, so the single
        // root view is wrapped in a new one-element array. The multi-view overload passes its
        // whole array to the same constructors.
        case  LAYOUT_TOOLBARCREATEACCOUNT: {
          if("layout/toolbar_create_account_0".equals(tag)) {
            return new SingleButtonBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for toolbar_create_account is invalid. Received: ", tag));
        }
        case  LAYOUT_TOOLBARFORGOTPASSWORD: {
          if("layout/toolbar_forgot_password_0".equals(tag)) {
            return new ForgotPasswordBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for toolbar_forgot_password is invalid. Received: ", tag));
        }
        // Index 46 is the highest internal value. Any later layout needs a new constant above it
        // and a case here.
        case  LAYOUT_TOOLBARLOGIN: {
          if("layout/toolbar_login_0".equals(tag)) {
            return new BrowserLinkBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for toolbar_login is invalid. Received: ", tag));
        }
      }
    }
    // This is reached only when the id is not in the table. Every known index has a case that
    // returns or throws, so a known layout never gets null from this overload.
    return null;
  }

  /**
   * This handles layouts whose binding spans several root views. Only the first view's tag is
   * checked; the tags of the other views are not looked at here.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // An empty array gives null before any lookup. Without this check, reading views[0] below
    // would throw ArrayIndexOutOfBoundsException.
    if(views.length == 0) {
      return null;
    }
    // The lookup works as in the single-view overload. An unknown id gives 0 and the method
    // returns null without reading any tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // This null-tag check runs for every known layout, including the 43 that have no case below.
      // So an untagged first view of, say, row_sleep throws here, while a tagged one goes on and
      // returns null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only indices 44, 45 and 46 have cases. For example, R.layout.row_sleep gives 41, which
      // matches no case, leaves the switch and gets null even though the id is known.
      switch(localizedLayoutId) {
        // Trace: R.layout.toolbar_create_account gives 44, and a first view tagged
        // "layout/toolbar_create_account_0" gives a SingleButtonBinding built over the whole
        // array, not just views[0].
        case  LAYOUT_TOOLBARCREATEACCOUNT: {
          if("layout/toolbar_create_account_0".equals(tag)) {
            return new SingleButtonBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for toolbar_create_account is invalid. Received: ", tag));
        }
        case  LAYOUT_TOOLBARFORGOTPASSWORD: {
          if("layout/toolbar_forgot_password_0".equals(tag)) {
            return new ForgotPasswordBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for toolbar_forgot_password is invalid. Received: ", tag));
        }
        case  LAYOUT_TOOLBARLOGIN: {
          if("layout/toolbar_login_0".equals(tag)) {
            return new BrowserLinkBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for toolbar_login is invalid. Received: ", tag));
        }
      }
    }
    // Null comes back in three cases: an empty array, an id not in the table, or a known id with a
    // non-null first tag that has no case in this switch.
    return null;
  }
}
