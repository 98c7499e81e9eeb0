/*
 * Lists the repeat-days array in a RecyclerView and toggles a day on each tap. A day is on when
 * its "AlarmRepeat" plus day-name key exists in radioApp.settings, so a toggle sets or deletes
 * that key. The repeatEnabled array is shared with AlarmDayItemAdapter, so flipping an entry and
 * then notifying the adapter redraws the row.
 */
package au.com.quavovan.controller.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.HomeActivity;
import au.com.quavovan.controller.adapter.AlarmDayItemAdapter;

public class AlarmRepeatFragment extends RadioAppFragment {
    private static final String TAG = RadioAppFragment.class.getSimpleName();

    private View rootView = null;

    private String[] days;
    /**
     * Indexed like days and sized for seven entries, so the days array must not be longer than
     * seven.
     */
    private boolean[] repeatEnabled;

    private RecyclerView recItems;
    private AlarmDayItemAdapter adapter;

    public AlarmRepeatFragment() {
        // Required empty public constructor
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows carry their position as an Integer tag. A missing or non-Integer tag leaves
            // position at 0, which toggles the first day.
            int position = 0;
            try{
                position = (Integer) v.getTag();
            } catch (Exception e) {

            }

            String[] repeatDays = getResources().getStringArray(R.array.alarm_clock_repeat_days);

            Log.e(TAG, "onitemclick day = " + repeatDays[position]);

            // Off is stored by deleting the key, because readers test only whether the key exists.
            if (repeatEnabled[position]) {
                repeatEnabled[position] = false;
                radioApp.settings.delete("AlarmRepeat" + repeatDays[position]);
            } else {
                repeatEnabled[position] = true;
                radioApp.settings.set("AlarmRepeat" + repeatDays[position], true);
            }

            radioApp.settings.save();
            postAndNotifyAdapter(handler, recItems, adapter);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (radioApp == null) {
            radioApp = RadioAppMainApplication.getInstance();
        }

        rootView = inflater.inflate(R.layout.page_alarm_repeat, container, false);

        // initialise recycler
        recItems = rootView.findViewById(R.id.recItems);

        days = getResources().getStringArray(R.array.alarm_clock_repeat_days);
        repeatEnabled = new boolean[7];
        for (int day = 0; day < days.length; day++) {
            // Fills the array the adapter shares, so it must be set before the adapter is created
            // below.
            repeatEnabled[day] =  radioApp.settings.contains("AlarmRepeat" + days[day]);
        }

        recItems.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recItems.setVisibility(View.VISIBLE);

        adapter = new AlarmDayItemAdapter(days, repeatEnabled);
        adapter.setOnAlarmRowClickListener(onClickListener);

        recItems.setAdapter(adapter);

        return rootView;
    }


    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        
        super.onResume();

        ((HomeActivity)getActivity()).onBackMoreChildClick();
    }

    /**
     * notifyDataSetChanged is not allowed while the RecyclerView is computing layout. The call is
     * therefore posted and, if layout is still running when it executes, posted again until it is
     * not.
     */
    protected void postAndNotifyAdapter(final Handler handler, final RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        handler.post(() -> {
            if (!recyclerView.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            } else {
                postAndNotifyAdapter(handler, recyclerView, adapter);
            }
        });
    }
}
