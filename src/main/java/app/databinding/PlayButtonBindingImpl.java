/*
 * Binds a play/progress button to the playback state of an ItemViewModel and turns clicks on its
 * container into player commands. The seekable and playback-state LiveData, reached through the
 * view model's player and playback view models, each set a dirty bit when they change.
 * executeBindings then redraws the button's icon and chooses between showing the play button and
 * the progress bar. onClick reads the same playback view model to pause, stop, resume or restart
 * playback depending on whether the item is active, failed or in which state.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import au.com.quavovan.R;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AIMPlayButton;
import callback.ClickListener;
import app.playback.PlaybackViewModel;
import item.ItemViewModel;
import app.player.viewmodel.PlayerViewModel;
import playback.AudioEvent;
import playback.MediaService;
import playback.MediaSource;
import playback.Player;

import java.util.List;

public final class PlayButtonBindingImpl extends PlayButtonBindingBase implements ClickListener.ClickHandler {
    /**
     * Built with id 1 and attached to the container only on a full rebind; onClick does not check
     * the id it receives.
     */
    public final ClickListener mPlayCallback;
    public long mDirtyFlags;

    public PlayButtonBindingImpl(DataBindingComponent bindingComponent,
                                 View root) {
        // Two slots: 0 is the container layout, 1 the play-and-progress button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private PlayButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] object) {
        super(bindingComponent, root, (AIMPlayAndProgressButton) object[1], (RelativeLayout) object[0]);
        mDirtyFlags = -1;
        this.playButton.setTag(null);
        this.container.setTag(null);
        root.setTag(R.id.dataBinding, this);
        mPlayCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bits are 1 seekable, 2 playback state, 4 view model and 8 full rebind; only the
            // full-rebind bit attaches the click listener.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {
        boolean bool = false;
        switch (localFieldId) {
            case 0:
                bool = this.onSeekableChange((androidx.lifecycle.MutableLiveData) object, fieldId);
                break;
            case 1:
                bool = this.onPlaybackStateChange((androidx.lifecycle.MutableLiveData) object, fieldId);
                break;
        }
        return bool;
    }

    /**
     * Only fieldId 0 sets the dirty bit and returns true; the state handler below follows the same
     * rule with bit 2.
     */
    private boolean onSeekableChange(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        boolean bool = true;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
        } else {
            bool = false;
        }
        return bool;
    }

    private boolean onPlaybackStateChange(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        boolean bool = true;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
        }
        else {
            bool = false;
        }
        return bool;
    }

    @Override
    public final void setViewModel(ItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        boolean boolean0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = ((long) 0);
        }

        ItemViewModel viewModel = this.viewModel;
        // Any of the four bits recomputes the whole button, since both LiveData values feed the
        // one widget.
        boolean changed = (dirtyFlags & 15) != 0;
        AudioEvent.PlaybackState stubState;

        if (changed) {
            // Each step of the view model chain tolerates null, which leaves both LiveData null
            // and their slots unregistered.
            PlayerViewModel stubViewmodel = (viewModel == null) ? null : viewModel.playerViewModel;
            androidx.lifecycle.MutableLiveData<Boolean> seekableLive;
            androidx.lifecycle.MutableLiveData<AudioEvent.PlaybackState> stateLive;
            PlaybackViewModel playBackViewModel;
            if (stubViewmodel != null) {
                playBackViewModel = stubViewmodel.playbackViewModel;
            } else {
                playBackViewModel = null;
            }
            if (playBackViewModel != null) {
                seekableLive = playBackViewModel.getSeekable();
                stateLive = playBackViewModel.getState();
            } else {
                seekableLive = null;
                stateLive = null;
            }

            this.updateLiveDataRegistration(0, seekableLive);
            this.updateLiveDataRegistration(1, stateLive);

            Boolean seekable = seekableLive != null ? seekableLive.getValue() : null;
            stubState = stateLive != null ? stateLive.getValue() : null;
            // A null seekable value unboxes to false.
            boolean0 = ViewDataBinding.safeUnbox(seekable);
        } else {
            stubState = null;
            boolean0 = false;
        }

        if (changed) {
            AIMPlayAndProgressButton playAndProgressButton = this.playButton;

            AudioEvent.PlaybackState pState = stubState;
            Boolean boolean1 = boolean0;
            app.kotlin.j_2.f(playAndProgressButton, "<this>");
            // A missing state is treated as UNKNOWN, which lands in the default branches below:
            // play drawable, play button VISIBLE, progress bar GONE.
            if (pState == null) {
                pState = AudioEvent.PlaybackState.UNKNOWN;
            }

            app.kotlin.j_2.f(pState, "playbackState");
            AIMPlayButton aIMPlayButton = playAndProgressButton.playButton;
            if (aIMPlayButton != null) {
                if (boolean1 != null) {
                    boolean1.booleanValue();
                }
                AudioEvent.PlaybackState playing = AudioEvent.PlaybackState.PLAYING;
                // Icon choice: PLAYING or BUFFERING shows pauseDrawable when the j_2.a test of the
                // seekable flag against Boolean.TRUE holds and stopDrawable when it does not;
                // every other state shows playDrawable.
                if (pState != playing && pState != AudioEvent.PlaybackState.BUFFERING
                        || !app.kotlin.j_2.a(boolean1, Boolean.TRUE)) {
                    if (pState != playing && pState != AudioEvent.PlaybackState.BUFFERING) {
                        aIMPlayButton.setImageDrawable(aIMPlayButton.playDrawable);
                    } else {
                        aIMPlayButton.setImageDrawable(aIMPlayButton.stopDrawable);
                    }
                } else {
                    aIMPlayButton.setImageDrawable(aIMPlayButton.pauseDrawable);
                }
                if (pState == playing || pState == AudioEvent.PlaybackState.BUFFERING) {
                    app.kotlin.j_2.a(boolean1, Boolean.TRUE);
                }
                String string = null;
                aIMPlayButton.setContentDescription((CharSequence)string);
            }
            AudioEvent.PlaybackState buffering = AudioEvent.PlaybackState.BUFFERING;
            // While buffering, the progress bar is always shown, and the play button is hidden
            // only when hidePlayButtonWhenBuffering passes the same test; any other state shows
            // the play button and hides the progress bar.
            if (pState == buffering && app.kotlin.j_2.a(playAndProgressButton.hidePlayButtonWhenBuffering, Boolean.TRUE)) {
                View view = playAndProgressButton.playButton;
                if (view != null) {
                    view.setVisibility(8);
                }
                View view2 = playAndProgressButton.progressBar;
                if (view2 != null) {
                    view2.setVisibility(0);
                }
            } else if (pState == buffering) {
                View view3 = playAndProgressButton.progressBar;
                if (view3 != null) {
                    view3.setVisibility(0);
                }
            } else {
                View view4 = playAndProgressButton.playButton;
                if (view4 != null) {
                    view4.setVisibility(0);
                }
                View view5 = playAndProgressButton.progressBar;
                if (view5 != null) {
                    view5.setVisibility(8);
                }
            }
        }
        if ((dirtyFlags & 8L) != 0L) {
            this.container.setOnClickListener(mPlayCallback);
        }
    }

    @Override
    public final void onClick(int viewId) {
        ItemViewModel viewModel = this.viewModel;
        int pausable = 1;
        if ((viewModel != null ? 1 : 0) != 0) {
            PlaybackViewModel playback = viewModel.playerViewModel.playbackViewModel;
            // An active item that has not failed is toggled: PLAYING or BUFFERING pauses or stops
            // it, STOPPED or PAUSED calls prepare, and any other state, including null, returns
            // without acting.
            if (PlaybackViewModel.isItemActive(playback.getMediaItem())) {
                MediaService source = playback.getMediaItem();
                if ((source != null && source.hasFailed() ? 1 : 0) == 0) {
                    LiveData state = playback.getState();
                    if (state.getValue() != AudioEvent.PlaybackState.PLAYING
                            && state.getValue() != AudioEvent.PlaybackState.BUFFERING) {
                        if (state.getValue() != AudioEvent.PlaybackState.STOPPED
                                && state.getValue() != AudioEvent.PlaybackState.PAUSED) {
                            return;
                        }
                        Player player = playback.player;
                        if (player != null) {
                            player.prepare();
                        }
                        return;
                    }
                    Player player = playback.player;
                    MediaSource service;
                    // Pauses only when the player's current source reports isSelected; a missing
                    // player or source, or an unselected source, stops instead.
                    if (player == null || (service = player.getCurrentSource()) == null || !service.isSelected()) {
                        pausable = 0;
                    }
                    if (pausable != 0) {
                        Player currentPlayer = playback.player;
                        if (currentPlayer != null) {
                            currentPlayer.pause();
                        }
                        return;
                    }
                    Player currentPlayer = playback.player;
                    if (currentPlayer != null) {
                        currentPlayer.stop();
                    }
                    return;
                }
            }
            // An inactive or failed item is restarted: its failed flag is cleared first, then it
            // is queued by its position in the getEventListeners list, or played directly when
            // that list is null. If the item is not found in the list, nothing is queued.
            MediaService source = playback.getMediaItem();
            if (source != null) {
                source.setAllSourcesFailedSate(false);
            }
            List sources = playback.getEventListeners();
            if (sources != null) {
                int indexOf = sources.indexOf(playback.getMediaItem());
                if (indexOf >= 0) {
                    Player player = playback.player;
                    if (player != null) {
                        player.setQueue(indexOf, sources);
                    }
                }
            } else {
                MediaService currentSource = playback.getMediaItem();
                if (currentSource != null) {
                    currentSource.play(null);
                }
            }
        }
    }
}
