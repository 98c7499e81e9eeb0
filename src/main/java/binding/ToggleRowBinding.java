/*
 * Wires three clickable rows to click handlers and shows or hides a status row from the
 * playingState LiveData of a PlayerViewModel. setState and LiveData changes reported through O set
 * bits in mDirtyFlags. F takes and clears those bits under the lock and recomputes the status
 * row's visibility; on a full rebind it also attaches the three handlers. Each row gets its own
 * ClickHandler, numbered 1 to 3.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import au.com.quavovan.R;

import handler.ClickHandler;

import player2.PlayerViewModel;

public final class ToggleRowBinding extends StateBinding implements ClickHandler.ClickListener {


  /**
   * Bits: 0x1 means playingState changed, 0x2 the view model was replaced, and 0x4 a full rebind
   * was asked for by K; F adds 0x8 or 0x10 to its local copy only.
   */
  public long mDirtyFlags = -1;


  public final LinearLayout firstRow;
  public final LinearLayout secondRow;
  public final LinearLayout statusRow;
  public final LinearLayout thirdRow;


  public final ClickHandler mCallback1;
  public final ClickHandler mCallback2;
  public final ClickHandler mCallback3;


  public ToggleRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, M(bindingComponent, root, 5, null, null));
  }

  // the views are mapped once, before the base constructor runs
  private ToggleRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(root, bindingComponent);
    ((LinearLayout) bindings[0]).setTag(null);
    this.firstRow = (LinearLayout) bindings[1];
    this.firstRow.setTag(null);
    this.secondRow = (LinearLayout) bindings[2];
    this.secondRow.setTag(null);
    this.statusRow = (LinearLayout) bindings[3];
    this.statusRow.setTag(null);
    this.thirdRow = (LinearLayout) bindings[4];
    this.thirdRow.setTag(null);
    root.setTag(R.id.dataBinding, this);
    mCallback2 = new ClickHandler(this, 2);
    mCallback3 = new ClickHandler(this, 3);
    mCallback1 = new ClickHandler(this, 1);
    K();
  }


  @Override
  public final void K() {
    synchronized (this) {
      // Assigning 4 discards pending bits and asks for a full pass, which both the 0x7 and 0x4
      // masks in F match.
      mDirtyFlags = 4;
    }
    Q();
  }


  @Override
  public final boolean J() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }


  @Override
  public final boolean O(int localFieldId, int fieldId, Object object) {
    switch (localFieldId) {
      case 0: {
        // Only local field 0, the playingState LiveData, is tracked; other ids report no change.
        return onChangeStatePlayingState((MutableLiveData<Boolean>) object, fieldId);
      }
    }
    return false;
  }


  private boolean onChangeStatePlayingState(MutableLiveData<Boolean> StatePlayingState, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }


  @Override
  public final void F() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and clearing under one lock keeps a change flagged during this pass pending for
      // the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PlayerViewModel state = mState;
    boolean androidxDatabindingViewDataBindingSafeUnboxStatePlayingState = false;
    int statePlayingStateBooleanVisibleGone = 0;

    if ((dirtyFlags & 0x7L) != 0) {

        // read state.playingState
        MutableLiveData<java.lang.Boolean>
            statePlayingState = null;
        // read state.playingState.getValue()
        java.lang.Boolean statePlayingStateGetValue = null;
        // read state.playingState
        if (state != null) {
          statePlayingState = state.playingState;
        }
        V(0, statePlayingState);


        // read state.playingState.getValue()
        statePlayingStateGetValue = statePlayingState != null ? statePlayingState.getValue() : null;
        // read androidx.databinding.ViewDataBinding.safeUnbox(state.playingState.getValue())
        androidxDatabindingViewDataBindingSafeUnboxStatePlayingState = ViewDataBinding.safeUnbox(
            statePlayingStateGetValue);
      if((dirtyFlags & 0x7L) != 0) {
        if(androidxDatabindingViewDataBindingSafeUnboxStatePlayingState) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }


        // read androidx.databinding.ViewDataBinding.safeUnbox(state.playingState.getValue()) ? View.VISIBLE : View.GONE
        statePlayingStateBooleanVisibleGone = ((androidxDatabindingViewDataBindingSafeUnboxStatePlayingState) ? (View.VISIBLE) : (View.GONE));
    }
    // Listeners are attached only on a full rebind; after setState alone the flags are 0x2, 0x2 &
    // 0x4 is zero, and this block is skipped.
    if ((dirtyFlags & 0x4L) != 0) {

      this.firstRow.setOnClickListener(mCallback1);
      this.secondRow.setOnClickListener(mCallback2);
      this.thirdRow.setOnClickListener(mCallback3);
    }
    // safeUnbox turns a null value into false, so the row is hidden unless the value is TRUE: a
    // null state gives GONE, and TRUE gives VISIBLE.
    if ((dirtyFlags & 0x7L) != 0) {

      this.statusRow.setVisibility(statePlayingStateBooleanVisibleGone);
    }
  }


  @Override
  public final void setState(PlayerViewModel State) {
    this.mState = State;
    synchronized (this) {
      // Bit 0x2 lies inside the 0x7 mask, so the next pass recomputes visibility but leaves the
      // listeners alone.
      mDirtyFlags |= 0x2L;
    }
    o(20);
    Q();
  }
}
