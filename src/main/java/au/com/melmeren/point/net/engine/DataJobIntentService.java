/*
 * Runs queued network work for the engine as a JobIntentService. onHandleWork reads a RequestData
 * and a ResultReceiver from each intent, then sends a GET for request type 1 or a JSON POST for
 * any other type over HTTPS. Each outcome reaches the caller through the receiver: a body under
 * "JSONResponse" with RESULT_OK, or a message under "NetworkError" with RESULT_CANCELED. A partial
 * wake lock made in onCreate is held around each request and released in a finally block. When the
 * device is offline, work other than the "DataLogger" action becomes a JobScheduler job keyed by
 * request type, which DataJobScheduler runs once a network returns.
 */
package au.com.melmeren.point.net.engine;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.core.app.JobIntentService;

import au.com.melmeren.point.net.engine.logging.LogDispatcher;
import au.com.melmeren.point.net.engine.logging.LogEntry;
import au.com.melmeren.point.net.engine.logging.LogEntryFactory;
import au.com.melmeren.point.net.engine.logging.LogInfoType;
import au.com.melmeren.point.net.engine.logging.LogLevel;
import au.com.melmeren.point.net.engine.tls.TlsSocketFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class DataJobIntentService extends JobIntentService {

    /**
     * Set from each work intent in onHandleWork before any request runs. sendError and
     * sendResponse report through it, so it must be assigned before either is called.
     */
    ResultReceiver receiver;
    /**
     * The application context, set in onCreate and used for system services, configuration and
     * logging.
     */
    Context context;

    /**
     * Created once in onCreate, acquired at the start of each request and released in that
     * request's finally block.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Acquires without a timeout, so only the matching release in the request's finally block ends
     * the hold. A failure here is only logged, and the request goes on without the lock.
     */
    private void acquireWakeLock3() {
        try {

            wakeLock.acquire();
        } catch (Exception e) {
            Log.e(DataJobIntentService.class.getSimpleName(),
                    "acquireWakeLock(): " +
                            e.getClass().getSimpleName() +
                            (e.getMessage() != null ? e.getMessage() : ""));
        }
    }

    /**
     * Queues the intent under the fixed job ID given here, so all work for this service shares one
     * JobIntentService queue and is handled one intent at a time in onHandleWork.
     */
    static void enqueue(Context context, Intent intent) {
        enqueueWork(context, DataJobIntentService.class, 412011015,
                intent);

    }

    /**
     * Sends the GET used for request type 1. Only a 200 body reaches the receiver. 404 and 403
     * send their own errors, and any other non-200 code is reported as "Zero response from
     * backend".
     */
    private void sendGet2(Intent workIntent) {
        if (!isNetworkAvailable()) {
            sendError("Network is not available");
            return;
        }

        // Taken only after the network check, so the early return above never runs the
        // finally-block release without a matching acquire.
        this.acquireWakeLock3();
        ApiConfig apiConfig = ApiConfig.Companion.getInstance(context);
        // A configured URL wins. Otherwise the URL is the base URL, then the API key, then
        // ".json", so base B and key K give B + K + ".json".
        String serverUrl = apiConfig.getConfigUrl() != null ? apiConfig.getConfigUrl() : getServerUrl() + apiConfig.getApiKey() + ".json";

        HttpsURLConnection connection = null;
        StringBuffer response = null;
        try {
            URL url = new URL(serverUrl);
            connection = (HttpsURLConnection) url.openConnection();
            // Same connect and read timeouts as the POST.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(120000);

            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            if(PointServiceConstants.USE_TLS12_SOCKET_FACTORY){
                connection.setSSLSocketFactory(new TlsSocketFactory());
            }
            // Reading the response code sends the request and waits for the reply, bounded by the
            // 60 s connect and 120 s read timeouts above.
            int responseCode = connection.getResponseCode();

            if (responseCode == HttpsURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                response = new StringBuffer();

                // readLine strips line endings, so a multi-line body arrives as one string with
                // its lines joined. A 200 with an empty body still gives a non-null empty string
                // and is reported as success.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                connection.getInputStream().close();
            }


            // response stays null for every code except 200, so this test alone separates success
            // from failure.
            if (response != null) {
                sendResponse(response.toString());
                DebugLogger.log("DJS sendGet() Success:  ", context, true, true);
            } else {
                if (responseCode == HttpsURLConnection.HTTP_NOT_FOUND) {
                    sendError("API Key Not Found");
                }
                else if (responseCode == HttpsURLConnection.HTTP_FORBIDDEN) {
                    sendError("Access Denied");
                } else {
                    sendError("Zero response from backend");
                }

                DebugLogger.log("DJS sendGet() Fail:  ", context, true, true);
            }


        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to be
            // reported to the receiver.
            sendError("Out of Memory");
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so this catch must come before the
            // IOException one for timeouts to get their own message.
            sendError("Http socket Time out");
        } catch (java.lang.SecurityException e) {
            sendError("Exception: " + e.getMessage());
        } catch (IOException e) {
            sendError("IOError: " + e.getClass().getSimpleName() + " in communication with backend");

            Log.e(BlueDotPointService.TAG,
                    "Exception: " + e.getClass().getSimpleName() +
                            (e.getMessage() != null ? e.getMessage() : ""));
        } catch (Exception e) {

            sendError("Exception: " + e.getClass().getSimpleName());

            Log.e(BlueDotPointService.TAG,
                    "Exception: " + e.getClass().getSimpleName() +
                            (e.getMessage() != null ? e.getMessage() : ""));
        } finally {
            // Runs on every path out of the try, success or failure, so the lock and the
            // connection are always let go.
            releaseWakeLock3();

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Posts the payload of requestData as JSON and reports a 200 body through the receiver. Unlike
     * the GET, it does no network check of its own, and it treats every non-200 code, 404 and 403
     * included, as "Zero response from backend".
     */
    private void sendPost2(Intent workIntent, RequestData requestData) {
        this.acquireWakeLock3();

        JsonMapper jsonMapper = new JsonMapper();
        ApiConfig apiConfig = ApiConfig.Companion.getInstance(context);
        // Uses the configured POST URL if set, otherwise the bare base URL with nothing appended.
        String serverUrl = apiConfig.getPostUrl() != null ? apiConfig.getPostUrl() : getServerUrl();

        HttpsURLConnection connection = null;
        OutputStream oStream;
        StringBuffer response = null;

        try {
            // The body is serialized before any connection opens, so a mapping failure ends in the
            // generic Exception catch without network traffic.
            byte[] data = (jsonMapper.toJson(requestData.getPayload())).toString().getBytes();

            URL url = new URL(serverUrl);
            connection = (HttpsURLConnection) url.openConnection();

            connection.setConnectTimeout(60000);
            connection.setReadTimeout(120000);
            connection.setDoOutput(true);
            // Fixed-length streaming declares the exact byte count up front, so exactly
            // data.length bytes must be written below.
            connection.setFixedLengthStreamingMode(data.length);
            connection.setRequestProperty("Content-Type", "application/json");
            if(PointServiceConstants.USE_TLS12_SOCKET_FACTORY){
                connection.setSSLSocketFactory(new TlsSocketFactory());
            }

            oStream = connection.getOutputStream();
            oStream.write(data);

            if (oStream != null) {
                oStream.close();
            }
            // The output stream is closed before the response code is read, which completes the
            // request body first.
            int serverResponse = connection.getResponseCode();
            if (serverResponse == HttpsURLConnection.HTTP_OK) {
                InputStream stream = connection.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(stream));
                String inputLine;
                response = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                if (stream != null) {
                    stream.close();
                }
            }

            if (response != null) {
                sendResponse(response.toString());

                DebugLogger.log("DJS sendPost() Sucess:  ", context, true, true);
            } else {
                sendError("Zero response from backend");
                DebugLogger.log("DJS sendPost() Fail:  ", context, true, true);
            }

        } catch (OutOfMemoryError e) {
            sendError("Out of Memory");
        } catch (SocketTimeoutException e) {
            sendError("Http socket Time out");
        } catch (java.lang.SecurityException e) {
            sendError("Exception: " + e.getMessage());
        } catch (IOException e) {
            sendError("IOError: " + e.getClass().getSimpleName() + " in communication with backend");

            Log.e(BlueDotPointService.TAG,
                    "Exception: " + e.getClass().getSimpleName() +
                            (e.getMessage() != null ? e.getMessage() : ""));
        } catch (Exception e) {
            sendError("Exception: " + e.getClass().getSimpleName());

            Log.e(BlueDotPointService.TAG,
                    "Exception: " + e.getClass().getSimpleName() +
                            (e.getMessage() != null ? e.getMessage() : ""));
        } finally {
            releaseWakeLock3();

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Puts the message under "NetworkError" and reports RESULT_CANCELED. It is used for offline,
     * HTTP and exception failures alike.
     */
    private void sendError(String err) {
        Bundle bund = new Bundle();
        bund.putString("NetworkError", err);
        receiver.send(Activity.RESULT_CANCELED, bund);
    }

    /**
     * Scans all pending jobs of this app for a matching ID and returns false when none are
     * pending.
     */
    private boolean isJobScheduled(int id) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);

        for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
            if (jobInfo.getId() == id)
                return true;
        }

        return false;
    }

    private String getServerUrl() {
        BaseUrlProvider baseUrlProvider = new BaseUrlProvider();
        return baseUrlProvider.getBaseUrl();
    }

    /**
     * Schedules at most one pending job per ID: if a job with this ID is already pending, nothing
     * is scheduled or logged. The ID is the request type, so an offline type 1 request becomes job
     * 1, which DataJobScheduler maps to JobTasks.handleScheduledJob.
     */
    private void scheduleJob3(int jobID) {

        if (!isJobScheduled(jobID)) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
            ComponentName serviceName = new ComponentName(context,
                    DataJobScheduler.class);
            // Run the job once any network is available
            JobInfo.Builder builder = new JobInfo.Builder(jobID, serviceName);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            jobScheduler.schedule(builder.build());

            DebugLogger.log("DS run() Adding Job ID:  " + jobID, context, true, true);

            try{
                LogEntry log = new LogEntry(
                        LogLevel.log,
                        LogEntryFactory.create(
                                LogInfoType.info,
                                "Adding Job ID:  " + jobID,
                                null,
                                DataJobIntentService.class.getSimpleName(),
                                null,
                                "scheduleJob()",
                                208
                        )
                );
                LogDispatcher.getInstance(context).dispatch(log);
            }catch (Exception ex){
                // Logging failures are ignored
            }
        }
    }

    /**
     * Counterpart of sendError: the raw body goes under "JSONResponse" with RESULT_OK.
     */
    private void sendResponse(String response) {
        Bundle bund = new Bundle();
        bund.putString("JSONResponse", response);
        receiver.send(Activity.RESULT_OK, bund);
    }

    /**
     * Looks only at the active network. No active network, or one that is not connected, both
     * count as unavailable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Any exception thrown by the release is logged and swallowed, so it cannot replace the
     * outcome the request has already reported.
     */
    private void releaseWakeLock3() {
        try {
            wakeLock.release();
        } catch (Exception e) {
            Log.e(DataJobIntentService.class.getSimpleName(),
                    "releaseWakeLock(): " +
                            e.getClass().getSimpleName() +
                            (e.getMessage() != null ? e.getMessage() : ""));
        }
    }

    /**
     * Runs before any work is handled, so context and wakeLock are ready for every onHandleWork
     * call.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        //Obtain instance of context
        context = getApplicationContext();

        //Get instance of the power manager
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        //Create a partial wake lock
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DataJobIntentService::wakelock");
    }

    /**
     * Runs on the JobIntentService worker thread, once for each queued intent.
     */
    @Override
    protected void onHandleWork(Intent workIntent) {
        try {
            // Gets data from the incoming Intent
            RequestData requestData = (RequestData) workIntent.getSerializableExtra("RequestData");
            receiver = workIntent.getParcelableExtra("receiver");

            // Work with the "DataLogger" action skips this connectivity check and goes straight to
            // a request. Other work found offline is scheduled as a job on API 23 and up, and
            // reported as an error on all versions.
            if (!workIntent.getAction().equals("DataLogger") && !isNetworkAvailable()) {
                if (Build.VERSION.SDK_INT >= 23) {
                    scheduleJob3(requestData.getRequestType());
                }
                sendError("Network is not available");
                return;
            }


            //Type 1 requests are sent as GET
            if (requestData.getRequestType() == 1) {
                sendGet2(workIntent);
            } else {
                sendPost2(workIntent, requestData);
            }
        } catch (Exception e) {
            // Any exception escaping the steps above is only logged, and this path sends nothing
            // to the receiver.
            DebugLogger.log("Exception occured :  intent" + workIntent + " " + e.getMessage(), context, true, true);

            return;
        }
    }
}
