/*
 * Runs JobScheduler jobs, such as those DataJobIntentService schedules for offline requests, by
 * dispatching on the job ID to a JobTasks or SyncTasks handler. The handler runs synchronously
 * inside onStartJob, with log entries before and after it. The job is then marked finished with no
 * retry.
 */
package au.com.melmeren.point.net.engine;

import android.app.job.JobParameters;
import android.app.job.JobService;

import au.com.melmeren.point.net.engine.logging.LogDispatcher;
import au.com.melmeren.point.net.engine.logging.LogEntry;
import au.com.melmeren.point.net.engine.logging.LogEntryFactory;
import au.com.melmeren.point.net.engine.logging.LogInfoType;
import au.com.melmeren.point.net.engine.logging.LogLevel;

public class DataJobScheduler extends JobService {

    /**
     * Refreshed at the start of each job and used only to gate and send the start and finish log
     * entries.
     */
    private LogDispatcher eventLogger;
    @Override
    public boolean onStartJob(JobParameters params) {

        eventLogger = LogDispatcher.getInstance(this);

        DebugLogger.log("DJS onStartJob() Job: " + params.getJobId(), getApplicationContext(), true, true);

        try{

            if(eventLogger.isEnabled(LogLevel.log)){
                LogEntry log = new LogEntry(
                        LogLevel.log,
                        LogEntryFactory.create(
                                LogInfoType.info,
                                "Starting scheduled job of type:  " + params.getJobId(),
                                null,
                                DataJobScheduler.class.getSimpleName(),
                                null,
                                "onStartJob()",
                                31
                        )
                );

                eventLogger.dispatch(log);
            }
        }catch (Exception ex){
            // Logging failures are ignored
        }


        // Job IDs 1 and 24 go to JobTasks and ID 2 goes to SyncTasks. Any other ID runs no handler
        // but is still finished and logged.
        switch (params.getJobId()) {
            case 1:
                JobTasks.getInstance(getApplicationContext()).handleScheduledJob();
                break;

            case 2:
                SyncTasks.getInstance(getApplicationContext()).handleSyncJob();
                break;

            case 24:
                JobTasks.getInstance(getApplicationContext()).handleDelayedJob();
                break;
        }

        // The handler's work is complete by this point, so the job is finished with no reschedule
        // requested.
        jobFinished(params, false);
        DebugLogger.log("DJS onStartJob() Finished Job: " + params.getJobId(), getApplicationContext(), true, true);

        try{

            if(eventLogger.isEnabled(LogLevel.log)){
                LogEntry log = new LogEntry(
                        LogLevel.log,
                        LogEntryFactory.create(
                                LogInfoType.info,
                                "Finished scheduled job of type:  " + params.getJobId(),
                                null,
                                DataJobScheduler.class.getSimpleName(),
                                null,
                                "onStartJob()",
                                59
                        )
                );

                eventLogger.dispatch(log);
            }
        }catch (Exception ex){
            // Logging failures are ignored
        }

        // Returning false tells JobScheduler that no work continues after this method returns.
        return false;
    }

    /**
     * Nothing runs asynchronously, so a stop has nothing to cancel, and false asks that the job
     * not be rescheduled.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
