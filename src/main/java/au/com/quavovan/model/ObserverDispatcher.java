/*
 * Routes a LiveData change to one of three handlers, chosen by the type fixed at construction, and
 * casts the target to whatever that handler needs. Type 0 forwards the value to a wrapped
 * Observer. Type 1 reads an on-air response and publishes the current show for the fragment's
 * selected station into the view model's LiveData. Any other type checks a four-character code and
 * either closes the controller's view or shows an error on it.
 */
package au.com.quavovan.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import au.com.quavovan.model.onair.OnAirResponse;
import au.com.quavovan.model.onair.OnAirStation;

import app.databinding.PlayerBindingBase;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.lifecycle.BoundController;
import app.player.PlayerPresenter;

import player.BaseService;

import app.recent.RecentTracksViewModel;

import recentplayed.RecentlyPlayedFragment;

// One observer class for several lambdas; the type picks which one runs.
public final class ObserverDispatcher implements Observer {
    /**
     * Selects the branch in onChanged: 0, 1, or any other value for the default branch.
     */
    public final int type;
    /**
     * Its runtime class must match the branch for type, or the cast throws ClassCastException on
     * the first change.
     */
    public final Object target;

    public ObserverDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                ((Observer) this.target).onChanged(obj);
                return;
            case 1: {
                RecentlyPlayedFragment fragment = (RecentlyPlayedFragment) this.target;
                OnAirResponse response = (OnAirResponse) obj;
                // Throws if the fragment is null, before any binding access.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerBindingBase binding = fragment.binding;
                OnAirStation.OnAirShow show = null;
                // Intrinsics throws here, so an uninitialized binding never reaches the lookup
                // below.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                RecentTracksViewModel viewModel = binding.viewModel;
                // With no view model or no onAirShow LiveData, nothing is published at all.
                MutableLiveData<OnAirStation.OnAirShow> currentShow = viewModel != null ? viewModel.onAirShow : null;
                if (currentShow != null) {
                    // A null response or null list leaves show null, so the LiveData is cleared
                    // rather than left stale.
                    if (response != null) {
                        List<OnAirStation> onAirList = response.getOnAirList();
                        if (onAirList != null) {
                            // First station with the selected id that has shows on air
                            OnAirStation playingStation = null;
                            for (OnAirStation station : onAirList) {
                                // The binding is read again on each pass, and the same
                                // uninitialized check applies.
                                PlayerBindingBase currentBinding = fragment.binding;
                                if (currentBinding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                RecentTracksViewModel currentViewModel = currentBinding.viewModel;
                                BaseService service;
                                // The id is null when the view model or station item is missing;
                                // areEqual then matches only a station whose id is also null.
                                String id = currentViewModel != null && (service = currentViewModel.stationItem) != null ? service.getId() : null;
                                if (Intrinsics.areEqual(id, station.getId())) {
                                    List<OnAirStation.OnAirShow> onAir = station.getOnAir();
                                    // A matching station with a null or empty on-air list is
                                    // skipped and the search goes on, e.g. ids [x, x] with lists
                                    // [[], [A, B]] pick the second.
                                    if (onAir != null && !onAir.isEmpty()) {
                                        playingStation = station;
                                        break;
                                    }
                                }
                            }
                            if (playingStation != null) {
                                List<OnAirStation.OnAirShow> onAir = playingStation.getOnAir();
                                if (onAir != null) {
                                    // The loop only picks a station with a non-empty list, so
                                    // index 0 exists; in the example above A is published.
                                    show = onAir.get(0);
                                }
                            }
                        }
                    }
                    // setValue is the main-thread LiveData setter, so this observer must be called
                    // on the main thread.
                    currentShow.setValue(show);
                }
                return;
            }
            default: {
                BoundController controller = (BoundController) this.target;
                String code = (String) obj;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Codes of any other length are ignored, with no close and no error.
                if (code.length() == 4) {
                    // Only this exact value closes the view; any other four-character code shows
                    // an error.
                    if (Intrinsics.areEqual(code, "1928")) {
                        PlayerPresenter.PlayerView view = (PlayerPresenter.PlayerView) controller.getView();
                        // With no attached view, the code is consumed silently.
                        if (view != null) {
                            view.close();
                        }
                    } else {
                        PlayerPresenter.PlayerView view = (PlayerPresenter.PlayerView) controller.getView();
                        if (view != null) {
                            view.showError();
                        }
                    }
                }
                return;
            }
        }
    }
}
