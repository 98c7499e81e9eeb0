// Stand-in for ReceiverDelegate, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

/**
 * Handles the restart alarm: a "START" broadcast schedules the registry job (id 786) again, in
 * the background mode the alarm carries.
 */
final class ReceiverDelegate {

    static final int REGISTRY_JOB_ID = 786;

    void onReceive(Context context, Intent intent) {
        if (intent == null || !"START".equals(intent.getAction())) return;
        final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) return;
        final PersistableBundle extras = new PersistableBundle();
        extras.putBoolean("restartMode", intent.getBooleanExtra("background_mode", false));
        final JobInfo job = new JobInfo.Builder(REGISTRY_JOB_ID, new ComponentName(context, BDJobRegistryService.class))
                .setExtras(extras)
                .build();
        scheduler.schedule(job);
        DebugLogger.log("ReceiverDelegate: registry job scheduled", context, true, true);
    }
}
