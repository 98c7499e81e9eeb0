/*
 * Binds a now-playing panel to a RecentTracksViewModel: six MutableLiveData fields (current track,
 * subscribed, favourite, loading, station name, on-air show) and the view model itself feed three
 * text lines, an art image, a play button, a visualizer, and the loading and list views. Each
 * LiveData change or setViewModel call sets a bit in mDirtyFlags under the object lock and
 * requests a rebind. executeBindings later takes and clears those bits, reads only the values the
 * set bits touch, and writes only the views they affect. Clicks on the art image and the play
 * button come back through onClick, which hands the view model's station to its repository.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quavovan.R;
import au.com.quavovan.model.onair.OnAirStation;
import au.com.quavovan.model.recent.RecentTracks;
import au.com.quavovan.model.recent.RecentTracksRepo;
import au.com.quavovan.model.stations.StationItem;
import au.com.quavovan.view.view.VisualizerView;

import com.renvolia.framework.mvvvm.view.AimTextView;

import callback.ClickListener;
import playback.MediaService;
import app.recent.RecentTracksViewModel;

public final class NowPlayingBindingImpl extends PlayerBindingBase implements ClickListener.ClickHandler {

    /**
     * Maps the layout ids of views that need finding but carry no bindings to slots 9-16 of the
     * array that mapBindings fills; only slots 0-8 are handed to the base constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Built in the constructor with ids 1 and 2, the values onClick switches on; both are attached
     * only when a full rebind (bit 0x80) runs.
     */
    public final ClickListener mPlayCallback;
    public final ClickListener mSkipCallback;
    // Bits 0x01-0x20 mark the observed LiveData fields, 0x40 the view model and 0x80 a full rebind.
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.lytPlaying, 9);
        sViewsWithIds.put(R.id.lytPlayingImage, 10);
        sViewsWithIds.put(R.id.lytPlayingInfo, 11);
        sViewsWithIds.put(R.id.txtNowPlaying, 12);
        sViewsWithIds.put(R.id.lytStationRecentlyPlayed, 13);
        sViewsWithIds.put(R.id.imgFallback, 14);
        sViewsWithIds.put(R.id.txtNoInfo, 15);
        sViewsWithIds.put(R.id.txtCheckBackLater, 16);
    }

    public NowPlayingBindingImpl(
            DataBindingComponent bindingComponent,
            View root) {
        // Asks for 17 slots, enough for tagged views 0-8 plus the id-only views 9-16 listed in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private NowPlayingBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Slot order matters: 3 is the play button, 2 the art image, 8 the layout kept in root, 7
        // the list, 1 the visualizer and 5, 4, 6 the three text views. Slot 0 is the outer layout
        // and is not kept as a field.
        super(
                bindingComponent,
                root,
                (ImageButton) bindings[3],
                (ImageView) bindings[2],
                (RelativeLayout) bindings[8],
                (RecyclerView) bindings[7],
                (VisualizerView) bindings[1],
                (AimTextView) bindings[5],
                (AimTextView) bindings[4],
                (AimTextView) bindings[6]);
        // All bits set marks everything pending until invalidateAll, a few lines down, replaces
        // the value with the single full-rebind bit.
        mDirtyFlags = -1;
        // Clears the tags that mapBindings used to locate these views.
        this.playButton.setTag(null);
        this.artImage.setTag(null);
        this.root.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.recyclerView.setTag(null);
        this.visualizer.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        // Stores the binding on its root view so it can be looked up from that view later.
        root.setTag(R.id.dataBinding, this);
        this.mPlayCallback = new ClickListener(this, 1);
        this.mSkipCallback = new ClickListener(this, 2);

        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return (mDirtyFlags != 0);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x80 is part of every mask tested in executeBindings, so
            // one pass recomputes every view and also attaches the click listeners, which only
            // this bit does.
            mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {
        boolean isMod = false;
        switch (localFieldId) {
            case 0:
                {
                    isMod = this.onCurrentTrackChange((androidx.lifecycle.MutableLiveData) object, fieldId);
                    break;
                }
            case 1:
                {
                    isMod = this.onIsSubscribedChange((androidx.lifecycle.MutableLiveData) object, fieldId);
                    break;
                }
            case 2:
                {
                    isMod = this.onIsFavouriteChange((androidx.lifecycle.MutableLiveData) object, fieldId);
                    break;
                }
            case 3:
                {
                    isMod = this.onLoadingChange((androidx.lifecycle.MutableLiveData) object, fieldId);
                    break;
                }
            case 4:
                {
                    isMod = this.onStationNameChange((androidx.lifecycle.MutableLiveData) object, fieldId);
                    break;
                }
            case 5:
                {
                    isMod = this.onOnAirShowChange((androidx.lifecycle.MutableLiveData) object, fieldId);
                    break;
                }
        }
        return isMod;
    }

    /**
     * This and the five handlers below react only to fieldId 0, which then sets one dirty bit
     * (track 1, subscribed 2, favourite 4, loading 8, station name 16, on-air show 32) and reports
     * true; any other fieldId leaves the flags alone and reports false.
     */
    private boolean onCurrentTrackChange(androidx.lifecycle.MutableLiveData data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onIsSubscribedChange(androidx.lifecycle.MutableLiveData data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onIsFavouriteChange(androidx.lifecycle.MutableLiveData data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onLoadingChange(androidx.lifecycle.MutableLiveData data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onStationNameChange(androidx.lifecycle.MutableLiveData data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 16;
        }
        return true;
    }

    private boolean onOnAirShowChange(androidx.lifecycle.MutableLiveData data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 32;
        }
        return true;
    }

    @Override
    public final void setViewModel(RecentTracksViewModel data) {
        this.viewModel = data;
        synchronized (this) {
            mDirtyFlags |= 64;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long bindableFlag;
        // Snapshot and reset happen under the same lock the handlers use, so a change arriving
        // mid-pass sets a fresh bit for the next pass instead of being wiped.
        synchronized (this) {
            bindableFlag = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        RecentTracksViewModel viewModel = this.viewModel;
        int trackMissing = 0;
        int playButtonVisibility = 8;
        RecentTracks.Track currentTrack;
        boolean favourite;
        int visualizerVisibility;
        int recyclerVisibility;
        int loadingVisibility;
        String stationName;
        MediaService mediaItem;
        String logoUrl;
        androidx.lifecycle.MutableLiveData<String> stationNameData;
        String recentlyPlayedTitle;
        // 0xff covers all six LiveData bits plus the view-model and full-rebind bits; when none of
        // them is set, the defaults in the else branch leave every view write below skipped.
        if ((0xffL & bindableFlag) != 0L) {
            StationItem stationItem;
            // 0xc1 is track, view model or full rebind: the station logo is reread whenever the
            // track changes because it is the image shown when there is no track.
            if ((bindableFlag & 0xc1L) != 0L) {
                if (viewModel != null) {
                    stationItem = viewModel.stationItem;
                } else {
                    stationItem = null;
                }
                logoUrl = stationItem != null ? stationItem.getWatchLogoUrl() : null;
            } else {
                stationItem = null;
                logoUrl = null;
            }
            // 0xf1 adds the on-air show and station-name bits to the track mask, because both text
            // lines fall back to those values when the track is absent.
            long trackFlags = bindableFlag & 0xf1L;
            if (trackFlags != 0L) {
                androidx.lifecycle.MutableLiveData<RecentTracks.Track> currentTrackData;
                if (viewModel != null) {
                    currentTrackData = viewModel.currentTrack;
                } else {
                    currentTrackData = null;
                }
                // Re-registers slot 0 on every pass so that a replaced view model stops feeding
                // this binding through its old LiveData.
                updateLiveDataRegistration(0, currentTrackData);
                if (currentTrackData != null) {
                    currentTrack = currentTrackData.getValue();
                } else {
                    currentTrack = null;
                }
                // A null track, including the case of no view model, is treated as missing and
                // drives the fallback to show or station text and to the logo image.
                if (currentTrack == null) {
                    trackMissing = 1;
                }
                // The bits set from here on exceed 0xff and exist only inside this pass: a missing
                // track sets 0x2000, 0x80000 and 0x800000, a present track sets 0x1000, 0x40000
                // and 0x400000, and later steps read them to choose which values to fetch.
                if (trackFlags != 0L) {
                    if (trackMissing != 0) {
                        bindableFlag |= 0x2000L;
                    } else {
                        bindableFlag |= 0x1000L;
                    }
                }
                if ((bindableFlag & 0xc1L) != 0L) {
                    if (trackMissing != 0) {
                        bindableFlag |= 0x80000L;
                    } else {
                        bindableFlag |= 0x40000L;
                    }
                }
                if ((bindableFlag & 0xe1L) != 0L) {
                    if (trackMissing != 0) {
                        bindableFlag |= 0x800000L;
                    } else {
                        bindableFlag |= 0x400000L;
                    }
                }
            } else {
                currentTrack = null;
            }
            long favouriteFlags = bindableFlag & 0xc6L;
            // 0xc6 is favourite, subscribed, view model or full rebind; a null favourite value
            // unboxes to false. The 0x400 bit set for a non-favourite later triggers reading the
            // subscription.
            if (favouriteFlags != 0L) {
                androidx.lifecycle.MutableLiveData<Boolean> isFavouriteData;
                if (viewModel != null) {
                    isFavouriteData = viewModel.isFavourite;
                } else {
                    isFavouriteData = null;
                }
                updateLiveDataRegistration(2, isFavouriteData);
                favourite = ViewDataBinding.safeUnbox(isFavouriteData != null ? isFavouriteData.getValue() : null);
                if (favouriteFlags != 0L) {
                    if (favourite) {
                        bindableFlag |= 0x800L;
                    } else {
                        bindableFlag |= 0x400L;
                    }
                }
                if ((bindableFlag & 0xc4L) != 0L) {
                    bindableFlag |= favourite ? 32768L : 16384L;
                }
                // Only a non-favourite makes the visualizer INVISIBLE (4); a favourite leaves it
                // VISIBLE.
                if ((bindableFlag & 0xc4L) != 0L && !favourite) {
                    visualizerVisibility = 4;
                } else {
                    visualizerVisibility = 0;
                }
            } else {
                favourite = false;
                visualizerVisibility = 0;
            }
            long loadingFlags = 0xc8L & bindableFlag;
            if (loadingFlags != 0L) {
                androidx.lifecycle.MutableLiveData<Boolean> isLoadingLiveData;
                if (viewModel != null) {
                    isLoadingLiveData = viewModel.loading;
                } else {
                    isLoadingLiveData = null;
                }
                updateLiveDataRegistration(3, isLoadingLiveData);
                boolean isLoading = ViewDataBinding.safeUnbox(isLoadingLiveData != null ? isLoadingLiveData.getValue() : null);
                if (loadingFlags != 0L) {
                    long recyclerFlag;
                    long layoutFlag;
                    if (isLoading) {
                        recyclerFlag = bindableFlag | 0x20000L;
                        layoutFlag = 2097152L;
                    } else {
                        recyclerFlag = bindableFlag | 0x10000L;
                        layoutFlag = 1048576L;
                    }
                    bindableFlag = recyclerFlag | layoutFlag;
                }
                // While loading, the layout in root is VISIBLE and the list GONE; otherwise the
                // reverse. A null loading value counts as not loading.
                recyclerVisibility = isLoading ? 8 : 0;
                if (!isLoading) {
                    loadingVisibility = 8;
                } else {
                    loadingVisibility = 0;
                }
            } else {
                recyclerVisibility = 0;
                loadingVisibility = 0;
            }
            // 0xd0 is station name, view model or full rebind; the heading text below is derived
            // from the station name and the literal suffix.
            if ((0xd0L & bindableFlag) != 0L) {
                if (viewModel != null) {
                    stationNameData = viewModel.stationName;
                } else {
                    stationNameData = null;
                }
                updateLiveDataRegistration(4, stationNameData);
                if (stationNameData != null) {
                    stationName = stationNameData.getValue();
                } else {
                    stationName = null;
                }
                recentlyPlayedTitle = androidx.activity.result.d_2.h(stationName, " Recently Played");
            } else {
                stationNameData = null;
                stationName = null;
                recentlyPlayedTitle = null;
            }
            mediaItem = stationItem;
        } else {
            favourite = false;
            loadingVisibility = 0;
            recyclerVisibility = 0;
            visualizerVisibility = 0;
            trackMissing = 0;
            logoUrl = null;
            currentTrack = null;
            stationNameData = null;
            stationName = null;
            recentlyPlayedTitle = null;
            mediaItem = null;
        }
        // Track fields are read only when the present-track bits were set, so they stay null when
        // the track is missing.
        String artist = (bindableFlag & 0x400000L) != 0L && currentTrack != null ? currentTrack.getArtist() : null;
        String trackImageUrl = (bindableFlag & 0x40000L) != 0L && currentTrack != null ? currentTrack.getImageUrl() : null;
        String title;
        if ((bindableFlag & 0x1000L) != 0L && currentTrack != null) {
            title = currentTrack.getTitle();
        } else {
            title = null;
        }
        boolean subscribed;
        OnAirStation.OnAirShow onAirShow;
        int showMissing;
        // 0x802400 combines not-favourite (0x400) with the two missing-track bits (0x800000,
        // 0x2000); with none of them set, the subscription and show stay unread.
        if ((bindableFlag & 0x802400L) != 0L) {
            // Subscription is read only for a non-favourite, because a favourite hides the play
            // button regardless of subscription.
            if ((bindableFlag & 0x400L) != 0L) {
                androidx.lifecycle.MutableLiveData<Boolean> isSubscribedData;
                if (viewModel != null) {
                    isSubscribedData = viewModel.isSubscribed;
                } else {
                    isSubscribedData = null;
                }
                updateLiveDataRegistration(1, isSubscribedData);
                subscribed = ViewDataBinding.safeUnbox(isSubscribedData != null ? isSubscribedData.getValue() : null);
            } else {
                subscribed = false;
            }
            // The on-air show is needed only when the track is missing; its absence then sets
            // 0x200 and 0x8000000 to fall back further to the station's own text, and its presence
            // sets 0x100 and 0x4000000.
            if ((bindableFlag & 0x802000L) != 0L) {
                androidx.lifecycle.MutableLiveData<OnAirStation.OnAirShow> onAirShowLiveData;
                if (viewModel != null) {
                    onAirShowLiveData = viewModel.onAirShow;
                } else {
                    onAirShowLiveData = null;
                }
                updateLiveDataRegistration(5, onAirShowLiveData);
                if (onAirShowLiveData != null) {
                    onAirShow = onAirShowLiveData.getValue();
                } else {
                    onAirShow = null;
                }
                if (onAirShow == null) {
                    showMissing = 1;
                } else {
                    showMissing = 0;
                }
                if ((bindableFlag & 0x800000L) != 0L) {
                    if (showMissing != 0) {
                        bindableFlag |= 0x200L;
                    } else {
                        bindableFlag |= 0x100L;
                    }
                }
                if ((bindableFlag & 0x2000L) != 0L) {
                    if (showMissing != 0) {
                        bindableFlag |= 0x8000000L;
                    } else {
                        bindableFlag |= 0x4000000L;
                    }
                }
            } else {
                showMissing = 0;
                onAirShow = null;
            }
        } else {
            subscribed = false;
            showMissing = 0;
            onAirShow = null;
        }
        // Play button visibility example: favourite true forces subscribed true and keeps GONE
        // (8); favourite false with subscribed true keeps GONE; both false gives VISIBLE (0).
        long buttonFlags = bindableFlag & 0xc6L;
        if (buttonFlags != 0L) {
            if (favourite) {
                subscribed = true;
            }
            if (buttonFlags != 0L) {
                bindableFlag |= subscribed ? 33554432L : 16777216L;
            }
            if (!subscribed) {
                playButtonVisibility = 0;
            }
        } else {
            playButtonVisibility = 0;
        }
        long imageFlags = bindableFlag & 0xc1L;
        String imageUrl;
        // A missing track shows the station logo URL, otherwise the track's image URL.
        if (imageFlags != 0L) {
            imageUrl = trackMissing != 0 ? logoUrl : trackImageUrl;
        } else {
            imageUrl = null;
        }
        String firstLine;
        // The first line's last fallback, used when both the track and the show are missing, is
        // the station item's description.
        if ((bindableFlag & 0x200L) != 0L) {
            if (viewModel != null) {
                mediaItem = viewModel.stationItem;
            }
            if (mediaItem != null) {
                firstLine = mediaItem.getDescription();
            } else {
                firstLine = null;
            }
        } else {
            firstLine = null;
        }
        String showTitle = (bindableFlag & 0x100L) != 0L && onAirShow != null ? onAirShow.getTitle() : null;
        String showDescription;
        if ((bindableFlag & 0x4000000L) != 0L && onAirShow != null) {
            showDescription = onAirShow.getDescription();
        } else {
            showDescription = null;
        }
        // Rereads the station name because the second line may fall back to it even when the 0xd0
        // branch did not run; for example, a pass with only bit 0x01 skips that branch and would
        // otherwise leave stationName null.
        if ((bindableFlag & 0x8000000L) != 0L) {
            if (viewModel != null) {
                stationNameData = viewModel.stationName;
            }
            updateLiveDataRegistration(4, stationNameData);
            if (stationNameData != null) {
                stationName = stationNameData.getValue();
            }
        }
        // Resolution order for the first line: station description, replaced by the show title
        // when a show exists, and replaced below by the artist when a track exists.
        if ((bindableFlag & 0x800000L) != 0L) {
            if (showMissing == 0) {
                firstLine = showTitle;
            }
        } else {
            firstLine = null;
        }
        // Worked example: no track and no show gives first line = station description and second
        // line = station name; a show but no track gives show title and show description; a track
        // gives artist and title.
        String secondLine = (bindableFlag & 0x2000L) != 0L ? showMissing != 0 ? stationName : showDescription : null;
        long titleFlags = bindableFlag & 0xf1L;
        if (titleFlags != 0L) {
            if (trackMissing == 0) {
                secondLine = title;
            }
        } else {
            secondLine = null;
        }
        long artistFlags = bindableFlag & 0xe1L;
        if (artistFlags != 0L) {
            if (trackMissing == 0) {
                firstLine = artist;
            }
        } else {
            firstLine = null;
        }
        // Listeners are attached only on a full rebind; the play button receives the listener
        // built with id 2 and the art image the one built with id 1.
        if ((0x80L & bindableFlag) != 0L) {
            this.playButton.setOnClickListener(this.mSkipCallback);
            this.artImage.setOnClickListener(this.mPlayCallback);
        }
        if ((bindableFlag & 0xc6L) != 0L) {
            this.playButton.setVisibility(playButtonVisibility);
        }
        if (imageFlags != 0L) {
            ImageView view = this.artImage;
            app.kotlin.j_2.f(view, "<this>");
            // When the track is missing, imageUrl and logoUrl are the same value here.
            com.google.android.gms.internal.measurement.w1_2.X(view, imageUrl, logoUrl, false);
        }
        // Both views are written together so that exactly one of the loading layout and the list
        // is visible.
        if ((0xc8L & bindableFlag) != 0L) {
            this.root.setVisibility(loadingVisibility);
            this.recyclerView.setVisibility(recyclerVisibility);
        }
        if ((bindableFlag & 0xc4L) != 0L) {
            this.visualizer.setVisibility(visualizerVisibility);
        }
        if (artistFlags != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, firstLine);
        }
        if (titleFlags != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, secondLine);
        }
        if ((bindableFlag & 0xd0L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdText, recentlyPlayedTitle);
        }
    }

    @Override
    public final void onClick(int viewId) {
        int hasViewModel = 0;
        switch (viewId) {
            case 1:
                {
                    RecentTracksViewModel viewModel = this.viewModel;
                    if (viewModel != null) {
                        hasViewModel = 1;
                    }

                    if (hasViewModel != 0) {
                        StationItem stationItem = viewModel.stationItem;
                        if (stationItem != null) {
                            RecentTracksRepo repo = viewModel.getRecentTracksRepo();
                            if (repo != null) {
                                repo.handleClickFor(stationItem);
                            } else {
                                app.kotlin.j_2.l("recentTracksRepoPrivate");
                                throw null;
                            }
                        }
                    }

                    break;
                }
            case 2:
                {
                    RecentTracksViewModel viewModel = this.viewModel;
                    if (viewModel != null) {
                        hasViewModel = 1;
                    }
                    if (hasViewModel != 0) {
                        StationItem stationItem = viewModel.stationItem;
                        if (stationItem != null) {
                            RecentTracksRepo repo = viewModel.getRecentTracksRepo();
                            if (repo != null) {
                                repo.handleClickFor(stationItem);
                            } else {
                                app.kotlin.j_2.l("recentTracksRepoPrivate");
                                throw null;
                            }
                        }
                    }
                }
        }
    }
}
