/*
 * Shows one radio button per entry of items, checked from the entry at the same index of enabled,
 * and sends every button's click to one listener the caller supplies.
 */
package au.com.quavovan.controller.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import au.com.quavovan.R;

public class AlarmDayItemAdapter extends RecyclerView.Adapter<AlarmDayItemAdapter.BaseViewHolder> {

    /**
     * items and enabled are parallel arrays read by position; enabled needs at least as many
     * entries as items, or binding a later row throws.
     */
    private String[] items;
    private boolean[] enabled;
    private View.OnClickListener onAlarmRowClickListener;

    public AlarmDayItemAdapter(String[] items, boolean[] enabled) {
        this.items = items;
        this.enabled = enabled;
    }

    /**
     * Only rows bound after this call get the listener; rows already on screen keep the one they
     * were bound with until they are rebound.
     */
    public void setOnAlarmRowClickListener(View.OnClickListener onAlarmRowClickListener) {
        this.onAlarmRowClickListener = onAlarmRowClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.alarm_day_row, viewGroup, false);

        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder viewHolder, final int position) {
        // The position is stored as the tag so the shared listener can tell from the clicked view
        // which day it belongs to.
        viewHolder.radDay.setTag(position);
        viewHolder.radDay.setOnClickListener(this.onAlarmRowClickListener);
        viewHolder.radDay.setText(items[position]);
        viewHolder.radDay.setChecked(enabled[position]);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null array counts as empty, so the list shows no rows instead of failing.
        if (items == null || items.length == 0)
            return 0;

        return items.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // base view holder for all item types
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radDay;

        public BaseViewHolder(View itemView) {
            super(itemView);
            radDay = itemView.findViewById(R.id.radDay);
        }

    }
}
