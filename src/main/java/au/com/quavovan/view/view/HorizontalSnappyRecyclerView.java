/*
 * A horizontal list that snaps items into place with a LinearSnapHelper over a
 * SnappyLayoutManager, and reports the snapped station once scrolling stops. On idle,
 * onScrollStateChanged records the snapped adapter position. When that position differs from
 * lastNotifiedPosition, it looks up that index in StationRepo's current list and passes the item
 * to the listener. scrollToPosition and setInitialPosition update lastNotifiedPosition first, so
 * stopping later at that same position does not notify again. smoothScrollToPosition shortens long
 * smooth scrolls by jumping near the target and finishing smoothly after the next layout.
 */
package au.com.quavovan.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import au.com.quavovan.model.stations.StationItem;
import au.com.quavovan.model.stations.StationRepo;

import java.util.List;

import layout.SnappyLayoutManager;

import app.stations.StationRecentTracksPresenter;

public class HorizontalSnappyRecyclerView extends RecyclerView {
    public static final int INITIAL_POSITION = 0;
    /**
     * Last position passed to the listener or set by code; it is compared on idle to suppress
     * repeat notifications.
     */
    public int lastNotifiedPosition;
    public PositionListener positionListener;
    public LinearSnapHelper snapHelper;
    public SnappyLayoutManager snappyLayoutManager;
    /**
     * Adapter position of the item snapped at the last idle, returned by getCurrentPosition.
     */
    public int snappedPosition;

    /**
     * onScrollStateChanged casts the listener to StationRecentTracksPresenter, so any other
     * implementation throws ClassCastException.
     */
    public interface PositionListener {
    }

    public HorizontalSnappyRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setNestedScrollingEnabled(false);
        LinearSnapHelper helper = new LinearSnapHelper();
        this.snapHelper = helper;
        // Attaching makes flings settle on the nearest item; findSnapView on idle relies on this
        // helper.
        helper.attachToRecyclerView(this);
        getContext();
        this.snappyLayoutManager = new SnappyLayoutManager(getContext());
        setLayoutManager(this.snappyLayoutManager);
    }

    @Override
    public final void onScrollStateChanged(int state) {
        // Only the idle state is handled; other states leave the positions unchanged.
        if (state == SCROLL_STATE_IDLE) {
            SnappyLayoutManager layoutManager = this.snappyLayoutManager;
            if (layoutManager == null) {
                return;
            }
            View snapView = this.snapHelper.findSnapView(layoutManager);
            RecyclerView.ViewHolder holder;
            // Gives -1 when no view is snapped or its holder has no adapter position (NO_POSITION
            // is -1), and the check below then ignores it.
            int position = snapView != null && (holder = getChildViewHolder(snapView)) != null ? holder.getAbsoluteAdapterPosition() : -1;
            if (position >= 0) {
                this.snappedPosition = position;
                if (position != this.lastNotifiedPosition) {
                    PositionListener listener = this.positionListener;
                    // StationRepo's current list must be set and hold an item at the snapped
                    // index, or get throws.
                    if (listener != null) {
                        ((StationRecentTracksPresenter) listener).setStation((StationItem) ((List) StationRepo.INSTANCE.getCurrentList().getValue()).get(position));
                    }
                    // Updated even without a listener, so a listener set later is not told about
                    // the station already shown.
                    this.lastNotifiedPosition = this.snappedPosition;
                }
            }
        }
    }

    @Override
    public final void scrollToPosition(int i) {
        RecyclerView.LayoutManager layoutManager = this.snappyLayoutManager;
        // Targets at or past the item count are ignored, leaving both the scroll and
        // lastNotifiedPosition unchanged.
        if (layoutManager != null && i < layoutManager.getItemCount()) {
            // Set before the jump, so stopping at i afterwards does not notify the listener.
            this.lastNotifiedPosition = i;
            // Offset 0 aligns the item with the start edge instead of scrolling it merely into
            // view.
            this.snappyLayoutManager.scrollToPositionWithOffset(i, 0);
        }
    }

    @Override
    public final void smoothScrollToPosition(final int i) {
        // Within 10 positions of findFirstVisibleItemPosition(), the default scroll is used directly.
        if (getLayoutManager() == null || Math.abs(getLayoutManager().findFirstVisibleItemPosition() - i) <= 10) {
            // Also the path for the follow-up call made after layout, since by then the gap is at
            // most 5.
            super.smoothScrollToPosition(i);
            return;
        }
        // Far targets: jump close to the target first, then scroll smoothly once laid out
        int firstVisible = getLayoutManager().findFirstVisibleItemPosition();
        if (i > firstVisible) {
            // Example: first visible 20, target 100: scroll toward 25 (capped at the last index),
            // jump to 95, then after layout smoothScrollToPosition(100) runs again with a gap of 5.
            firstVisible += 5;
            // Caps at the last index; with no adapter the uncapped value is used.
            super.smoothScrollToPosition(Math.min(firstVisible, getAdapter() == null ? firstVisible : getAdapter().getItemCount() - 1));
            // This overridden jump also sets lastNotifiedPosition to i - 5, floored at 0.
            scrollToPosition(Math.max(i - 5, 0));
        } else {
            // Example: first visible 100, target 20: smooth scroll toward 95, jump to 25, then
            // finish smoothly to 20 after layout.
            firstVisible -= 5;
            super.smoothScrollToPosition(Math.max(firstVisible, 0));
            scrollToPosition(Math.max(i + 5, 0));
        }
        // Registered after the jump, so the next layout pass sees the new first visible item.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener fires once; each far call to smoothScrollToPosition adds a new one.
                HorizontalSnappyRecyclerView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                HorizontalSnappyRecyclerView.this.smoothScrollToPosition(i);
            }
        });
    }

    public int getCurrentPosition() {
        return this.snappedPosition;
    }

    /**
     * Setting both fields means the starting station is not reported until the user snaps
     * somewhere else.
     */
    public void setInitialPosition(int i) {
        this.snappedPosition = i;
        this.lastNotifiedPosition = i;
        scrollToPosition(i);
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return this.snappyLayoutManager;
    }
}
