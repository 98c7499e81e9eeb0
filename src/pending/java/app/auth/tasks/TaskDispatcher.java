/*
 * Packs many unrelated callback roles into one class whose behaviour depends on the integer type
 * fixed at construction and on the object held in target. The constructors either take a
 * caller-supplied target or build one, such as a latch, map, sparse array, main-looper handler,
 * EAN-13 writer or queue. Each interface method casts target to the class it expects, so it works
 * only for instances whose type and target match; a mismatch fails with ClassCastException. The
 * sign-in helpers send a token request through target and hand the reply to a continuation that
 * reports to the sender. The task continuations turn status codes and result bundles into values
 * or exceptions, and the media-index methods return fixed constants.
 */
package app.auth.tasks;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.widget.a0_2;

import auth.AppLog;

import client.ServiceClient;

import com.google.android.gms.internal.firebase_auth_api.b0_2;
import com.google.android.gms.internal.firebase_auth_api.dg_2;
import com.google.android.gms.internal.firebase_auth_api.jf_2;
import com.google.android.gms.internal.firebase_auth_api.l6_2;
import com.google.android.gms.internal.firebase_auth_api.r2_2;
import com.google.android.gms.internal.firebase_auth_api.re_2;
import com.google.android.gms.internal.firebase_auth_api.sb_2;
import com.google.android.gms.internal.firebase_auth_api.v7_2;
import com.google.android.gms.internal.firebase_auth_api.vf_2;
import com.google.android.gms.internal.firebase_auth_api.xf_2;
import com.google.android.gms.internal.firebase_auth_api.xg_2;
import com.google.android.gms.internal.firebase_auth_api.ye_2;
import com.google.android.gms.internal.firebase_auth_api.zg_2;
import com.google.android.gms.internal.measurement.f4_2;

import common.TaskRunnable;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import lookup.Features;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared callback object; which behaviour applies is chosen by {@code type}.
 */
public final class TaskDispatcher
        implements media.SegmentIndex,
                imaging.BitmapListener,
                async.ResultMapper,
                dg_2,
                async.CancelListener,
                remote.ServiceCall,
                async.ResultListener,
                async.FailureListener,
                async.CompletionListener,
                barcode.BarcodeWriter {

    /**
     * Selects the branch taken in run, onResult and then; being final, an instance keeps one role
     * for its whole life.
     */
    public final int type;
    /**
     * Public and reassignable, so whatever is stored here must stay castable to the class that the
     * role's methods expect.
     */
    public Object target;

    public TaskDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Same effect as the other two-argument constructor; only the parameter order differs.
     */
    public TaskDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public TaskDispatcher(xf_2 fragment) {
        this.type = 11;
        target = fragment;
    }

    /**
     * The argument is not stored; the instance gets type 16 and a one-count latch that run
     * releases with a single countDown.
     */
    public TaskDispatcher(Object condition) {
        this.type = 16;
        target = new CountDownLatch(1);
    }

    /**
     * Types 2 and 8 get a HashMap, 4 a SparseArray, 20 a Handler on the main looper and 23 the
     * EAN-13 writer that encode needs; every other type gets an ArrayDeque.
     */
    public TaskDispatcher(int type) {
        this.type = type;
        switch (type) {
            case 2:
                target = new HashMap();
                break;
            case 4:
                target = new android.util.SparseArray();
                break;
            case 8:
                target = new HashMap();
                break;
            // Type 18 leaves target null until it is assigned through the public field.
            case 18:
                break;
            case 20:
                target = new Handler(Looper.getMainLooper());
                break;
            case 23:
                target = new encoders.Ean13Writer(0);
                break;
            default:
                target = new ArrayDeque();
                break;
        }
    }

    /**
     * Delegates with tenantId and metadata both null; the error string fills the providerId slot
     * and is forwarded to the continuation.
     */
    public static void completeSignIn(TaskDispatcher dispatcher, a0_2 context,
                                      dg_2 callback, zg_2 user,
                                      Boolean requiresReauth, String error) {
        dispatcher.signInWithToken(user, null, error, requiresReauth,
                null, context, callback);
    }

    /**
     * A response with neither the flag a nor a non-empty m is a success: its fields become a
     * "Bearer" token user that is signed in. Otherwise a failure Status is built together with the
     * response's metadata and strings and sent through the sender's remote callback.
     */
    public static void handleSignInResponse(
            TaskDispatcher dispatcher,
            com.google.android.gms.internal.firebase_auth_api.p_2 request,
            a0_2 sender,
            dg_2 callback) {
        // Starts true and turns false only when a is false and m is empty; either one alone keeps
        // the failure branch.
        boolean hasContext = true;
        if (!request.a
                && android.text.TextUtils.isEmpty(request.m)) {
            hasContext = false;
        }

        if (!hasContext) {
            dispatcher.signInWithToken(
                    new zg_2(
                            request.d,
                            request.c,
                            Long.valueOf(request.e),
                            "Bearer"),
                    request.h,
                    request.g,
                    request.i,
                    request.b(),
                    sender,
                    callback);
        } else {
            AppLog metadata = request.b();
            String method = request.f;
            String inputProps = request.o;

            com.google.android.gms.common.api.Status status;
            // The flag takes precedence: when a is set, the fixed code 17012 is used and m is
            // ignored even if non-empty.
            if (request.a) {
                status = new com.google.android.gms.common.api.Status(
                        17012,
                        null);
            } else {
                status = errors.StatusCodes.toStatus(request.m);
            }

            re_2 noCredential = new re_2(
                    status, metadata, method, inputProps);

            // Acts as a null check, throwing NullPointerException before anything is sent if
            // sender is null.
            sender.getClass();
            // A RemoteException is logged through the sender's logger and not propagated, so the
            // caller gets no signal that delivery failed.
            try {
                ((jf_2) sender.c).o(noCredential);
            } catch (android.os.RemoteException e) {
                ((logging.ErrorLogger) sender.d).log(e, "RemoteException when sending failure result with credential");
            }
        }
    }

    @Override
    public final void a(String errorMessage) {
        com.google.android.gms.common.api.Status result =
                errors.StatusCodes.toStatus(errorMessage);
        ((a0_2) target).s(result);
    }

    @Override
    public final void accept(Object service, Object resultDelegate) {
        ServiceClient serviceImpl = (ServiceClient) service;
        async.ResultSource callback = (async.ResultSource) resultDelegate;
        lookup.RequestOptions discoveryOptions = new lookup.RequestOptions(Long.MAX_VALUE, 0, false);
        lookup.ResultDelegate resultDelegateImpl = new lookup.ResultDelegate(callback);

        serviceImpl.getClass();

        if (serviceImpl.hasFeature(Features.FETCH)) {
            ((client.RemoteService) serviceImpl.getService())
                    .fetch(discoveryOptions, resultDelegateImpl);
        } else {
            resultDelegateImpl.deliver(
                    com.google.android.gms.common.api.Status.k,
                    ((client.RemoteService) serviceImpl.getService()).getCached());
        }
    }

    @Override
    public final long adjustTimestamp(long argDummy) {
        return 0;
    }

    @Override
    public final void run() {
        switch (type) {
            case 12: {
                com.google.android.gms.common.internal.k_2 callback =
                        (com.google.android.gms.common.internal.k_2) target;
                try {
                    callback.cancel();
                } catch (android.os.RemoteException ignored) {
                }
                break;
            }
            case 16: {
                ((CountDownLatch) target).countDown();
                break;
            }
            default:
                ((async.ResultSource) target).result.cancel();
                break;
        }
    }

    @Override
    public final long selectValue(long reselect, long extrapolate) {
        return extrapolate;
    }

    @Override
    public final long getDefaultValue(long intExtP0, long timeSec) {
        return 0;
    }

    // Returns the "unset" time marker.
    @Override
    public final long getMinTimeUs(long extreme, long delta) {
        // Equals Long.MIN_VALUE + 1, which is one above the smallest long.
        return -9223372036854775807L;
    }

    @Override
    public final samples.Sample getSample(long index) {
        return (samples.Sample) target;
    }

    @Override
    public final void h(vf_2 response) {
        xg_2 request = (xg_2) response;
        a0_2 sender = (a0_2) target;
        sender.getClass();
        try {
            ((jf_2) sender.c).e();
        } catch (android.os.RemoteException e) {
            ((logging.ErrorLogger) sender.d).log(e, "RemoteException when sending password reset response.");
        }
    }

    @Override
    public final void onResult(Object result) {
        switch (type) {
            case 15: {
                Void voidResult = (Void) result;
                ((async.CancelListener) target).run();
                break;
            }
            default:
                ((CountDownLatch) target).countDown();
                break;
        }
    }

    @Override
    public final void saveBitmap(Bitmap bitmap) {
        imaging.BitmapTarget art = (imaging.BitmapTarget) target;
        common.LogWriter calc = imaging.BitmapTarget.LOGGER;
        art.setBitmap(bitmap, 3);
    }

    @Override
    public final long getSeekPosition(long result, long bytes_read) {
        return 0;
    }

    /**
     * Together with the neighbouring constants this reports a seekable source of zero duration,
     * seek position 0 and a speed and rate of 1.
     */
    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long getDuration() {
        return 0;
    }

    @Override
    public final long getPlaybackSpeed(long timeMs) {
        return 1;
    }

    @Override
    public final long getPlaybackRate(long resultId, long intRateDef) {
        return 1;
    }

    @Override
    public final void onFailure(Exception e) {
        ((CountDownLatch) target).countDown();
    }

    /**
     * A missing settings_version throws JSONException. Version 3 uses SettingsV3Parser and any
     * other version an sb_2 built with 7; both parse the JSON against target.
     */
    public final settings.SettingsData parseSettings(JSONObject json) throws JSONException {
        int version = json.getInt("settings_version");
        return (version != 3 ? new sb_2(7) : new parsing.SettingsV3Parser())
                .b((v7_2) target, json);
    }

    /**
     * A token that passes a0 on the parsed user goes straight to the callback with no request.
     * Otherwise a request built from the user's field f is sent through target, and the reply goes
     * to a type-9 dispatcher wrapping the callback.
     */
    public final void checkToken(String accessToken, dg_2 callback) {
        com.google.android.gms.common.internal.q_2.f(accessToken);
        zg_2 firebaseUser = zg_2.Y(accessToken);
        if (firebaseUser.a0()) {
            callback.h(firebaseUser);
            return;
        }

        String email = firebaseUser.f;
        r2_2 request = new r2_2(email);
        b0_2 authApi = (b0_2) target;
        authApi.f(request,
                new callbacks.CallbackDispatcher(9, callback));
    }

    /**
     * Both callback and sender are checked before any work. The request carries the user's token g
     * with the constant 1, and the continuation receives all the other arguments so it can report
     * the outcome to the sender.
     */
    public final void signInWithToken(zg_2 user, String tenantId, String providerId,
                                      Boolean requiresReauth, AppLog metadata,
                                      a0_2 sender, dg_2 callback) {
        com.google.android.gms.common.internal.q_2.i(callback);
        com.google.android.gms.common.internal.q_2.i(sender);
        String accessToken = user.g;
        l6_2 request = new l6_2(accessToken, 1);
        ((b0_2) target).g(request,
                new ye_2(sender, callback, user, metadata, requiresReauth, providerId, tenantId));
    }

    /**
     * Reads two string columns, key then value, from the query on target's fields. A null cursor
     * and a zero-row cursor both yield an empty map. For 300 rows, a HashMap(300, 1.0f) is built
     * whose capacity covers the rows, so filling it never resizes; 256 rows or fewer use
     * CompactMap.
     */
    public final Object readMap() {
        f4_2 source = (f4_2) target;
        android.database.Cursor cursor = source.a.query(source.b, f4_2.i,
                null, null, null);

        Map emptyMap;

        if (cursor == null) {
            emptyMap = java.util.Collections.emptyMap();
        } else {
            emptyMap = null;
            try {
                int count = cursor.getCount();
                if (count == 0) {
                    emptyMap = java.util.Collections.emptyMap();
                } else {
                    emptyMap = count > 256
                            ? new HashMap(count, 1.0f)
                            : new collection.CompactMap(count);

                    // In the HashMap case, a later row with the same key overwrites the earlier
                    // value.
                    while (cursor.moveToNext()) {
                        emptyMap.put(cursor.getString(0), cursor.getString(1));
                    }
                }
            } finally {
                // Runs even if reading throws, so the cursor is never left open.
                cursor.close();
            }
        }
        return emptyMap;
    }

    @Override
    public final Object then(async.AsyncResult task) {
        try {
            switch (type) {
                // Only failed, non-cancelled tasks whose exception is an ApiException are
                // remapped. Codes 43001 to 43003 and 17 switch to the fallback, 43000 and 15
                // become descriptive exceptions, and every other task is returned unchanged.
                case 7: {
                    appset.AppSetClient strategy = (appset.AppSetClient) target;
                    if (!task.isSuccessful() && !task.isCanceled()) {
                        Exception e = task.getException();
                        if (e instanceof com.google.android.gms.common.api.ApiException) {
                            int statusCode = ((com.google.android.gms.common.api.ApiException) e).a.g;
                            if (statusCode == 43001 || statusCode == 43002 || statusCode == 43003
                                    || statusCode == 17) {
                                appset.AppSetFallback fallback = strategy.fallback;
                                async.ResultSource source = new async.ResultSource<>();
                                // The fallback runs on its own executor, and returning its task
                                // lets the chain continue with the fallback's outcome instead of
                                // the failure.
                                TaskRunnable fallbackRun = new TaskRunnable(fallback, 3, source);
                                fallback.executor.execute(fallbackRun);
                                task = source.result;
                            } else if (statusCode == 43000) {
                                task = async.AsyncResults.forException(new Exception(
                                        "Failed to get app set ID due to an internal error. Please try again later."));
                            } else if (statusCode == 15) {
                                task = async.AsyncResults.forException(new Exception(
                                        "The operation to get app set ID timed out. Please try again later."));
                            }
                        }
                    }
                    return task;
                }
                default: {
                    messaging.MessagingRpc instanceId = (messaging.MessagingRpc) target;
                    // getResult rethrows an IOException held by the task directly, and a null
                    // bundle is treated as the service being unavailable.
                    Bundle extras = (Bundle) task.getResult(IOException.class);
                    if (extras == null) {
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                    // The keys are checked in order, so a bundle holding both registration_id and
                    // error returns the registration id and never reports the error.
                    String result = extras.getString("registration_id");
                    if (result != null) {
                        return result;
                    }

                    String errorResult = extras.getString("unregistered");
                    if (errorResult != null) {
                        return errorResult;
                    }

                    String error = extras.getString("error");
                    // "RST" is mapped to INSTANCE_ID_RESET; any other error string becomes the
                    // exception message as it is.
                    if ("RST".equals(error)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    }

                    if (error != null) {
                        throw new IOException(error);
                    }

                    String extrasString = String.valueOf(extras);
                    // A bundle with none of the three keys is logged with a stack trace and then
                    // reported as SERVICE_NOT_AVAILABLE.
                    Log.w("FirebaseMessaging",
                            extrasString.length() != 0
                                    ? "Unexpected response: ".concat(extrasString)
                                    : new String("Unexpected response: "),
                            new Throwable());
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @Override
    public final grid.BitGrid encode(String input, barcode.BarcodeType format,
                                     EnumMap hints) {
        // Any format other than UPC_A is rejected, and target must be the writer created by the
        // type-23 constructor.
        if (format != barcode.BarcodeType.UPC_A) {
            throw new IllegalArgumentException(
                    "Can only encode UPC-A, but got ".concat(
                            String.valueOf(format)));
        }
        encoders.Ean13Writer writer = (encoders.Ean13Writer) target;
        // A UPC-A code is an EAN-13 with a leading zero, so "12345678901" is encoded as
        // "012345678901" with the hints passed through unchanged.
        String ean13Input = "0".concat(String.valueOf(input));
        return writer.encode(ean13Input, barcode.BarcodeType.EAN_13, hints);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler requires no
        // declaration; the method never returns, and the caller's throw exists only to satisfy
        // flow analysis.
        throw (T) thrown;
    }
}
