/*
 * Shows a data-use figure for the current station on two lines: the cellular line uses its
 * low-quality stream rate and the Wi-Fi line its high-quality rate. The figures are computed in
 * onResume, so they refresh each time the page comes back. getFileSize turns them into readable
 * sizes, and with no current station both lines show "0".
 */
package au.com.quavovan.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.HomeActivity;
import au.com.quavovan.model.data.StationItem;

import java.text.DecimalFormat;

public class DataUsageFragment extends RadioAppFragment {
    private static final String TAG = DataUsageFragment.class.getSimpleName();
    private ViewGroup rootView = null;

    private TextView txtDataUsageRadioWiFi;
    private TextView txtDataUsageRadioCellular;

    /**
     * Attaches an empty arguments bundle; nothing in this fragment reads from it.
     */
    public static DataUsageFragment newInstance() {
        DataUsageFragment fragment = new DataUsageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public DataUsageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fetched here when null; onResume reads currentStation from radioApp later.
        if (radioApp == null) {
            radioApp = RadioAppMainApplication.getInstance();
        }

        rootView = (ViewGroup) inflater.inflate(R.layout.page_data_usage, container, false);

        txtDataUsageRadioCellular = rootView.findViewById(R.id.txtDataUsageRadioCellular);
        txtDataUsageRadioWiFi = rootView.findViewById(R.id.txtDataUsageRadioWiFi);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((HomeActivity) getActivity()).onBackMoreChildClick();

        // Each rate is multiplied by 60 * 60 and divided by 8. For example, a rate of 64000 gives
        // 28,800,000, which getFileSize shows as 27.5 MB.
        StationItem currentStation = radioApp.currentStation;
        long usageCellular = 0;
        long usageWiFi = 0;
        if(currentStation != null) {
            usageCellular = Long.valueOf(radioApp.currentStation.lowQualitystreamRate) * 60 * 60 / 8;
            usageWiFi = Long.valueOf(radioApp.currentStation.highQualitystreamRate) * 60 * 60 / 8;
        }

        txtDataUsageRadioCellular.setText(String.format(getString(R.string.data_usage_radio_cellular), getFileSize(usageCellular)));
        txtDataUsageRadioWiFi.setText(String.format(getString(R.string.data_usage_radio_wifi), getFileSize(usageWiFi)));

    }

    /**
     * Formats with 1024-based steps, where digitGroups is floor(log base 1024 of size). For
     * example, 28,800,000 gives group 2 and 28,800,000 / 1,048,576 ≈ 27.47, shown as "27.5 MB".
     * Zero or negative sizes return "0" with no unit. Sizes must stay below 1024^5 to keep the
     * index inside units.
     */
    public static String getFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
