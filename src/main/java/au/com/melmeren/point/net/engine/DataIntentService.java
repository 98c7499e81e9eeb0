/*
 * Runs the HTTPS requests handed to this IntentService and reports each outcome to the caller's
 * ResultReceiver. onHandleIntent reads a RequestData and a receiver from the intent. If the action
 * is "DataLogger" or a network is up, it sends a GET (request type 1) or a JSON POST; otherwise,
 * on API 23 and later, it registers a JobScheduler job keyed by the request type and reports a
 * network error. Each request holds the partial wake lock created in onCreate and releases it in
 * finally. Success sends the body with RESULT_OK under "JSONResponse"; failure sends a message
 * with RESULT_CANCELED under "NetworkError".
 */
package au.com.melmeren.point.net.engine;

import android.app.Activity;
import android.app.IntentService;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import au.com.melmeren.point.net.engine.logging.LogDispatcher;
import au.com.melmeren.point.net.engine.logging.LogEntry;
import au.com.melmeren.point.net.engine.logging.LogEntryFactory;
import au.com.melmeren.point.net.engine.logging.LogInfoType;
import au.com.melmeren.point.net.engine.logging.LogLevel;
import au.com.melmeren.point.net.engine.tls.TlsSocketFactory;

public class DataIntentService extends IntentService {

    Context context;
    /**
     * Set again for every intent in onHandleIntent and read by sendJsonResponse and
     * sendNetworkError. IntentService handles intents one at a time on a single worker thread, so
     * it always holds the receiver of the intent being processed.
     */
    ResultReceiver resultReceiver;
    // Wakelock
    private PowerManager.WakeLock wakeLock;

    public DataIntentService() {
        super("data-service");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();

        // Creating our wake lock
        PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off. It is created once
        // per service instance and reused for every request. Wake locks are reference-counted by
        // default, so each acquire in a request must be matched by the release in its finally
        // block.
        wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DataService::wakelock");

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {

            // "RequestData" and "receiver" are the extra keys a sender must use to start this
            // service.
            RequestData requestData = (RequestData) intent.getSerializableExtra("RequestData");
            resultReceiver = intent.getParcelableExtra("receiver");

            // The "DataLogger" action skips the connectivity check and goes straight to a request.
            if (intent.getAction().equals("DataLogger") || isNetworkAvailable()) {

                // Type 1 means GET; any other value means POST of requestData. The same integer
                // becomes the job ID in scheduleJob2.
                if (requestData.getRequestType() == 1) {

                    sendGetRequest(intent);
                } else {
                    sendPostRequest(intent, requestData);
                }
            } else {

                // No network: schedule a job for this request type and report the error

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // M Version

                    // Since the job ID is the request type, isJobScheduled keeps this to at most
                    // one pending job per type. Below API 23 nothing is scheduled and only the
                    // error below is sent.
                    scheduleJob2(requestData.getRequestType());
                }
                sendNetworkError("Network is not available");

            }

        } catch (Exception e) {

            // Exceptions raised here, such as a failed cast of the extra, are only logged, and the
            // receiver gets no result.
            DebugLogger.log("Exception occured :  " + "intent" + intent + " " + e.getMessage(), context, true, true);

        }
    }

    private void sendGetRequest(Intent intent) {

        // This recheck matters for the "DataLogger" path, which reaches here without the check in
        // onHandleIntent. The early return comes before acquireWakeLock2, so no release is left
        // unmatched.
        if (!isNetworkAvailable()) {    //check again
            sendNetworkError("Network is not available");
            return;
        }

        acquireWakeLock2();

        ApiConfig apiConfig = ApiConfigProvider.getInstance(context);
        String GET_URL;

        // A custom URL is used verbatim. Otherwise the URL is built as base URL + API key +
        // ".json"; for example, base B and key K give B + K + ".json".
        if (apiConfig.getCustomUrl() != null) {   // if there is a user defined URL
            GET_URL = apiConfig.getCustomUrl();
        } else {
            GET_URL = getBaseUrl()
                    + apiConfig.getApiKey()
                    + ".json";
        }

        // Stays null unless the status is 200, so null marks failure in the check below.
        StringBuffer jsonString = null;
        HttpsURLConnection conn = null;

        try {
            URL urlObj = new URL(GET_URL);
            conn = (HttpsURLConnection) urlObj.openConnection();
            // Same connect and read timeouts as the POST.
            conn.setConnectTimeout(60 * 1000);      // 1 minute time out
            conn.setReadTimeout(2 * 60 * 1000);      // 2 minute time out
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setSSLSocketFactory(new TlsSocketFactory());

            // getResponseCode opens the connection and sends the request. Connection failures
            // surface here as IOException subclasses and are caught below.
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpsURLConnection.HTTP_OK) { //success
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        (conn.getInputStream())));

                String output;

                jsonString = new StringBuffer();
                // readLine drops line terminators, so a multi-line body is joined into one line
                // without newlines.
                while ((output = br.readLine()) != null) {
                    jsonString.append(output);
                }

                br.close();
                conn.getInputStream().close();
            }

            // A 200 with an empty body gives an empty string, which still counts as success.
            if (jsonString != null) {

                sendJsonResponse(jsonString.toString());
                DebugLogger.log("DS sendGet() Success:  " , context, true, true);

            } else {

                // 404 and 403 get their own messages. Other non-200 codes get the same message as
                // the POST.
                if (responseCode == 404) {

                    sendNetworkError("API Key Not Found");
                } else if (responseCode == 403) {

                    sendNetworkError("Access Denied");
                } else {

                    sendNetworkError("Zero respond from backend");
                }

                DebugLogger.log("DS sendGet() Fail with:  " + responseCode, context, true, true);
            }

        } catch (OutOfMemoryError e) {

            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; reading a
            // very large body is one way to get here.
            sendNetworkError("Out of Memory");

        } catch (SocketTimeoutException e) {

            // This catch must come before IOException, because SocketTimeoutException is a
            // subclass of it and would otherwise be unreachable.
            sendNetworkError("Http socket Time out");

        } catch (SecurityException e) {

            sendNetworkError("Exception: " + e.getMessage());

        } catch (IOException e) {

            // Only the exception's class name goes to the receiver; its message goes to logcat
            // below. MalformedURLException from a bad URL also lands here.
            sendNetworkError("IOError: " + e.getClass().getSimpleName()+ " in communication with backend");

            // This is debug for LogCat
            String message = "";

            if (e.getMessage() != null) {
                message = e.getMessage();
            }

            Log.e(BlueDotPointService.TAG, "Exception: " + e.getClass().getSimpleName() + message);

        } catch (Exception e) {

            sendNetworkError("Exception: " + e.getClass().getSimpleName());

            // This is debug for LogCat
            String message = "";

            if (e.getMessage() != null) {
                message = e.getMessage();
            }

            Log.e(BlueDotPointService.TAG, "Exception: " + e.getClass().getSimpleName() + message);

        } finally {

            // Runs on every path, including after a caught exception, so the wake lock is released
            // and the connection is closed once per request.
            releaseWakeLock2();

            if (conn != null) {
                conn.disconnect();
            }

        }
    }

    private void sendPostRequest(Intent intent, RequestData requestData) {

        acquireWakeLock2();

        JsonMapper jsonMapper = new JsonMapper();

        ApiConfig apiConfig = ApiConfigProvider.getInstance(context);

        String postUrl;
        // A custom data URL is used verbatim; otherwise the POST goes to the bare base URL, with
        // no API key or ".json" suffix.
        if (apiConfig.getCustomDataUrl() != null) {  // if there is user defined URL
            postUrl = apiConfig.getCustomDataUrl();
        } else {
            postUrl = getBaseUrl();
        }

        StringBuffer jsonString = null;
        HttpsURLConnection conn = null;

        try {

            //Convert request data to Json String
            String postData = jsonMapper.toJson(requestData.getData()).toString();
            // Content-Length must count bytes, not chars, so the byte array's length is used;
            // multi-byte characters make the two differ.
            byte[] data = postData.getBytes();

            URL urlObj = new URL(postUrl);
            conn = (HttpsURLConnection) urlObj.openConnection();
            conn.setConnectTimeout(60 * 1000);      // 1 minute time out
            conn.setReadTimeout(2 * 60 * 1000);      // 2 minute time out
            conn.setDoOutput(true);     //Set for POST
            // Fixed-length streaming sends the body without buffering it. Writing a different
            // number of bytes than data.length makes the request fail with an IOException.
            conn.setFixedLengthStreamingMode(data.length);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setSSLSocketFactory(new TlsSocketFactory());

            //send POST data
            OutputStream os = conn.getOutputStream();
            os.write(data);

            if (os != null) {
                os.close();
            }

            int responseCode = conn.getResponseCode();

            // Any status other than 200, including other 2xx codes, leaves jsonString null and is
            // reported as failure.
            if (responseCode == 200) {
                InputStream inputStream = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

                String output;
                jsonString = new StringBuffer();
                while ((output = br.readLine()) != null) {
                    jsonString.append(output);
                }

                br.close();

                if (inputStream != null) {
                    inputStream.close();
                }
            }

            if (jsonString != null) {

                sendJsonResponse(jsonString.toString());
                DebugLogger.log("DS sendPost() Sucess:  ", context, true, true);

            } else {

                // Unlike the GET, every failing status gets this same message.
                sendNetworkError("Zero respond from backend");

                DebugLogger.log("DS sendPost() Fail:  ", context, true, true);
            }

        } catch (OutOfMemoryError e) {

            sendNetworkError("Out of Memory");

        } catch (SocketTimeoutException e) {

            sendNetworkError("Http socket Time out");

        } catch (SecurityException e) {

            sendNetworkError("Exception: " + e.getMessage());

        } catch (IOException e) {

            sendNetworkError("IOError: " + e.getClass().getSimpleName()+ " in communication with backend");
            // This is debug for LogCat
            String message = "";

            if (e.getMessage() != null) {
                message = e.getMessage();
            }

            Log.e(BlueDotPointService.TAG, "Exception: " + e.getClass().getSimpleName() + message);

        } catch (Exception e) {

            sendNetworkError("Exception: " + e.getClass().getSimpleName());

            // This is debug for LogCat
            String message = "";

            if (e.getMessage() != null) {
                message = e.getMessage();
            }

            Log.e(BlueDotPointService.TAG, "Exception: " + e.getClass().getSimpleName() + message);

        } finally {

            releaseWakeLock2();

            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so both the null
        // check and isConnected are needed.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void acquireWakeLock2() {

        try {
            // The lock is acquired without a timeout, so it stays held until releaseWakeLock2. A
            // failed acquire is only logged and does not stop the request.
            wakeLock.acquire();
        } catch (Exception e) {

            // This is debug for LogCat
            String message = "";

            if (e.getMessage() != null) {
                message = e.getMessage();
            }

            Log.e("DataIntentService", "acquireWakeLock(): " + e.getClass().getSimpleName() + message);
        }

    }

    private String getBaseUrl() {

        BaseUrlProvider provider = new BaseUrlProvider();
        return provider.getBaseUrl();
    }

    private boolean isJobScheduled(int jobID) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        boolean hasBeenScheduled = false;

        // getAllPendingJobs lists only this app's pending jobs; the scan stops at the first ID
        // match.
        for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
            if (jobInfo.getId() == jobID) {
                hasBeenScheduled = true;
                break;
            }
        }

        return hasBeenScheduled;
    }


    private void scheduleJob2(int JOB_ID) {

        if (!isJobScheduled(JOB_ID)) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            ComponentName jobService = new ComponentName(context, DataJobScheduler.class);

            // The only constraint is any network type, so the job becomes runnable once
            // connectivity returns.
            JobInfo.Builder builder = new JobInfo.Builder((JOB_ID), jobService);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            jobScheduler.schedule(builder.build());

            DebugLogger.log("DS run() Adding Job ID:  " + JOB_ID, context, true, true);

            try {
                // The job is already scheduled at this point. A failure while building or
                // dispatching this log entry is swallowed so it cannot affect scheduling.
                LogEntry logJobId = new LogEntry(LogLevel.log, LogEntryFactory.create(LogInfoType.info, ("Adding Job ID:  " + JOB_ID), null, "DataIntentService", null, "scheduleJob()", 208));
                LogDispatcher logDispatcher = LogDispatcher.getInstance(context);
                logDispatcher.dispatch(logJobId);
            } catch (Exception e) {

            }
        }
    }

    private void releaseWakeLock2() {
        try {
            // Releasing a lock that is not held throws a RuntimeException. Catching it here keeps
            // the finally blocks that call this method from throwing.
            wakeLock.release();
        } catch (Exception e) {

            // This is debug for LogCat
            String message = "";

            if (e.getMessage() != null) {
                message = e.getMessage();
            }

            Log.e("DataIntentService", "releaseWakeLock(): " + e.getClass().getSimpleName() + message);
        }
    }


    private void sendJsonResponse(String jsonString) {

        Bundle data_Bundle = new Bundle();
        data_Bundle.putString("JSONResponse", jsonString);

        // The receiver tells the outcomes apart by result code, RESULT_OK here, and reads the body
        // under "JSONResponse".
        resultReceiver.send(Activity.RESULT_OK, data_Bundle);
    }


    private void sendNetworkError(String errorString) {

        Bundle data_Bundle = new Bundle();
        data_Bundle.putString("NetworkError", errorString);

        // Every failure path reports through here with RESULT_CANCELED and a text message under
        // "NetworkError".
        resultReceiver.send(Activity.RESULT_CANCELED, data_Bundle);
    }

}
