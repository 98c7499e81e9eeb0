// Stand-in for JobTasks, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.threeten.bp.Instant;

/**
 * Work run by the jobs {@link DataJobScheduler} gets: job 1 retries the rule download that failed
 * for lack of network, job 24 resumes paused location updates.
 */
public final class JobTasks {

    /**
     * On a connectivity change that brings the network back, starts the first rule download if
     * none has been done yet.
     */
    public static final class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) return;
            final SyncTasks syncTasks = SyncTasks.getInstance(context);
            if (Instant.EPOCH.equals(syncTasks.getRulesLastUpdatedAt())) {
                syncTasks.handleSyncJob();
            }
        }
    }

    private static JobTasks instance;

    private final Context context;
    private final NetworkStatusReceiver networkReceiver = new NetworkStatusReceiver();

    private JobTasks(Context context) {
        this.context = context;
    }

    public static synchronized JobTasks getInstance(Context context) {
        if (instance == null) {
            instance = new JobTasks(context.getApplicationContext());
        }
        return instance;
    }

    public NetworkStatusReceiver getNetworkReceiver() {
        return networkReceiver;
    }

    /** Job 1: the rule download (request type 1) again. */
    public void handleScheduledJob() {
        SyncTasks.getInstance(context).handleSyncJob();
    }

    /** Job 24: resumes location updates while the engine runs. */
    public void handleDelayedJob() {
        if (PointLocationManager.isRunning) {
            PointService.getInstance(context).resumeLocationUpdates();
        }
    }
}
