/*
 * Binds a sleep-timer repository to a title text, an options layout and six radio options. The
 * title shows the remaining time, the options layout follows the running flag, and one option is
 * checked to match the repo's current action. Clicking an option starts the timer with the
 * matching action through SleepTimerController, but only once a view model has been set. Changes
 * from the repo's live data and from the two setters set bits in mDirtyFlags under the lock. F
 * takes and clears them and refreshes only the views whose mask matches. K marks a full rebind,
 * which also attaches the six click listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.BindingAdapters;
import app.adapters.CheckedBindingAdapter;
import callback.ClickListener;
import app.elderix.SleepTimerController;
import au.com.quavovan.model.sleep.SleepActionType;
import au.com.quavovan.model.sleep.SleepRepo;

import com.renvolia.framework.mvvvm.view.AIMRadioButton;
import com.renvolia.framework.mvvvm.view.AimTextView;

public final class SleepTimerBinding2 extends SleepTimerBinding implements ClickListener.Listener {

    /**
     * Only radGroup is found by id, landing at index 9 of the ten-slot array that mapBindings
     * fills; the other views are located by their tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 0x1 means running changed, 0x2 the time changed, 0x4 the repo was replaced, 0x8 the view
     * model was replaced, and 0x10 a full rebind from K.
     */
    public long mDirtyFlags = -1L;
    /**
     * Six callbacks, each created with the sourceId in its name; F pairs them with the option
     * views on a full rebind.
     */
    public final ClickListener mCallback5;
    public final ClickListener mCallback3;
    public final ClickListener mCallback1;
    public final ClickListener mCallback6;
    public final ClickListener mCallback4;
    public final ClickListener mCallback2;

    static {
        sViewsWithIds.put(au.com.quavovan.R.id.radGroup, 9);
    }

    public SleepTimerBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private SleepTimerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (LinearLayout) bindings[1],
            (AIMRadioButton) bindings[5],
            (AIMRadioButton) bindings[4],
            (AIMRadioButton) bindings[6],
            (AIMRadioButton) bindings[7],
            (AIMRadioButton) bindings[8],
            (AIMRadioButton) bindings[3],
            (AimTextView) bindings[2]
        );
        this.optionsLayout.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.option1.setTag(null);
        this.option2.setTag(null);
        this.option3.setTag(null);
        this.option4.setTag(null);
        this.option5.setTag(null);
        this.option6.setTag(null);
        this.titleText.setTag(null);
        root.setTag(au.com.quavovan.R.id.dataBinding, this);
        // listeners
        mCallback5 = new ClickListener(this, 5);
        mCallback3 = new ClickListener(this, 3);
        mCallback1 = new ClickListener(this, 1);
        mCallback6 = new ClickListener(this, 6);
        mCallback4 = new ClickListener(this, 4);
        mCallback2 = new ClickListener(this, 2);
        K();
    }

    @Override
    public final void K() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        Q();
    }

    @Override
    public final boolean J() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    // localFieldId 0 is the repo's running flag, 1 is its remaining time text
    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {
        switch (localFieldId) {
            case 0:
                return onChangeSleepRepoRunning((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeSleepRepoTime((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSleepRepoRunning(androidx.lifecycle.MutableLiveData<Boolean> sleepRepoRunning, int fieldId) {
        // Only fieldId 0 counts as a change; any other id returns false without marking anything.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSleepRepoTime(androidx.lifecycle.MutableLiveData<String> sleepRepoTime, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void F() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock, so changes that arrive during F set
            // fresh bits for the next pass.
            mDirtyFlags = 0L;
        }
        String sleepRepoTimeValue = null;
        int optionsLayoutVisibility = View.VISIBLE;
        boolean buttonRadioChecked1m = false;
        boolean buttonRadioChecked30m = false;
        boolean buttonRadioChecked15m = false;
        boolean buttonRadioChecked60m = false;
        boolean buttonRadioChecked45m = false;
        boolean buttonRadioCheckedOff = false;
        SleepRepo sleepRepo = this.sleepRepo;

        // 0x17 leaves out 0x8, so setting only the view model changes no views; the view model is
        // read only in onClick.
        if ((dirtyFlags & 0x17L) != 0L) {
            // 0x15 is 0x10|0x4|0x1, so the running flag is re-read and re-registered under local
            // id 0 on a full rebind, a new repo, or a running change.
            if ((dirtyFlags & 0x15L) != 0L) {
                androidx.lifecycle.MutableLiveData<Boolean> sleepRepoRunning = null;
                if (sleepRepo != null) {
                    sleepRepoRunning = sleepRepo.getRunning();
                }
                updateLiveDataRegistration(0, sleepRepoRunning);

                // safeUnbox maps a missing repo, live data or value to false.
                boolean running = ViewDataBinding.safeUnbox(sleepRepoRunning != null ? sleepRepoRunning.getValue() : null);
                if (running) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
                // the options are only shown while the timer is running
                optionsLayoutVisibility = running ? View.VISIBLE : View.GONE;
            }
            // 0x14 is 0x10|0x4. The action is read through a plain getter with no registration, so
            // the checks refresh only on a full rebind or a new repo, not when the running flag or
            // the time alone changes.
            if ((dirtyFlags & 0x14L) != 0L) {
                SleepActionType sleepRepoActionValue = null;
                if (sleepRepo != null) {
                    sleepRepoActionValue = sleepRepo.getAction();
                }
                // At most one of the six is true, and a null action leaves every option unchecked.
                buttonRadioChecked15m = sleepRepoActionValue == SleepActionType.SLEEP_15M;
                buttonRadioChecked60m = sleepRepoActionValue == SleepActionType.SLEEP_60M;
                buttonRadioChecked1m = sleepRepoActionValue == SleepActionType.SLEEP_1M;
                buttonRadioChecked30m = sleepRepoActionValue == SleepActionType.SLEEP_30M;
                buttonRadioCheckedOff = sleepRepoActionValue == SleepActionType.SLEEP_OFF;
                buttonRadioChecked45m = sleepRepoActionValue == SleepActionType.SLEEP_45M;
            }
            // 0x16 is 0x10|0x4|0x2, so the time text is re-read and registered under local id 1 on
            // a full rebind, a new repo, or a time change.
            if ((dirtyFlags & 0x16L) != 0L) {
                androidx.lifecycle.MutableLiveData<String> sleepRepoTime = null;
                if (sleepRepo != null) {
                    sleepRepoTime = sleepRepo.getTime();
                }
                updateLiveDataRegistration(1, sleepRepoTime);

                if (sleepRepoTime != null) {
                    sleepRepoTimeValue = sleepRepoTime.getValue();
                }
            }
        }

        if ((dirtyFlags & 0x15L) != 0L) {
            this.optionsLayout.setVisibility(optionsLayoutVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0L) {
            // Option views map to actions in a fixed order: option1 is 15m, option2 1m, option3
            // 30m, option4 45m, option5 60m, and option6 off.
            CheckedBindingAdapter.setChecked(this.option1, buttonRadioChecked15m);
            CheckedBindingAdapter.setChecked(this.option2, buttonRadioChecked1m);
            CheckedBindingAdapter.setChecked(this.option3, buttonRadioChecked30m);
            CheckedBindingAdapter.setChecked(this.option4, buttonRadioChecked45m);
            CheckedBindingAdapter.setChecked(this.option5, buttonRadioChecked60m);
            CheckedBindingAdapter.setChecked(this.option6, buttonRadioCheckedOff);
        }
        if ((dirtyFlags & 0x10L) != 0L) {
            // Callback ids follow the same mapping as the checks above: option1 uses id 3, which
            // onClick turns into SLEEP_15M, and option6 uses id 1 for SLEEP_OFF.
            this.option1.setOnClickListener(mCallback3);
            this.option2.setOnClickListener(mCallback2);
            this.option3.setOnClickListener(mCallback4);
            this.option4.setOnClickListener(mCallback5);
            this.option5.setOnClickListener(mCallback6);
            this.option6.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x16L) != 0L) {
            BindingAdapters.setText(this.titleText, sleepRepoTimeValue);
        }
    }

    /**
     * A new repo sets 0x4, which falls inside the 0x15, 0x14 and 0x16 masks, so the next F
     * refreshes the visibility, the checks and the title.
     */
    @Override
    public final void setSleepRepo(SleepRepo sleepRepo) {
        this.sleepRepo = sleepRepo;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        o(17);
        Q();
    }

    /**
     * The stored view model gates onClick; 0x8 by itself triggers no view update in F.
     */
    @Override
    public final void setViewModel(SleepTimerController viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        o(20);
        Q();
    }

    @Override
    public final void onClick(int sourceId) {
        SleepTimerController viewModel = this.viewModel;

        // A null view model makes every click a no-op. The action goes to the static
        // startWithAction, and ids outside 1 to 6 do nothing.
        if (viewModel != null) {
            switch (sourceId) {
                case 1: {
                    SleepActionType type = SleepActionType.SLEEP_OFF;
                    SleepTimerController.startWithAction(type);
                    break;
                }
                case 2: {
                    SleepActionType type = SleepActionType.SLEEP_1M;
                    SleepTimerController.startWithAction(type);
                    break;
                }
                case 3: {
                    SleepActionType type = SleepActionType.SLEEP_15M;
                    SleepTimerController.startWithAction(type);
                    break;
                }
                case 4: {
                    SleepActionType type = SleepActionType.SLEEP_30M;
                    SleepTimerController.startWithAction(type);
                    break;
                }
                case 5: {
                    SleepActionType type = SleepActionType.SLEEP_45M;
                    SleepTimerController.startWithAction(type);
                    break;
                }
                case 6: {
                    SleepActionType type = SleepActionType.SLEEP_60M;
                    SleepTimerController.startWithAction(type);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
