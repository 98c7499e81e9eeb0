/*
 * One class serves many callback interfaces. Field c holds the captured object, and each method
 * casts it to the type that callback needs. The methods handle, execute and onComplete use field a
 * to pick a case, so the kind and the target must be created as a matching pair. A target of the
 * wrong type only fails, with ClassCastException, when the callback fires. The largest path,
 * onDownloaded, parses a downloaded weights file, renames its tensors, builds a model, and then
 * fetches or opens one rule file per registry entry.
 */
package androidx.car.app;

import android.content.ClipData;
import android.database.Cursor;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.car.app.constraints.IConstraintHost;
import androidx.car.app.utils.RemoteUtils;

import au.com.quavovan.model.login.LoginRepo;
import au.com.quavovan.model.login.LoginRepo$reloadUser$2;
import au.com.quavovan.model.login.LoginSignupCallback;
import au.com.quavovan.model.login.RuleFileCallback;
import au.com.quavovan.view.activity.home.HomeActivity;

import com.cyvinex.s2s.collector.Collector;
import com.cyvinex.s2s.s2sagent.StreamPositionCallback;
import com.cyvinex.s2s.utils.IHttpClientFullCallback;
import com.cyvinex.s2s.utils.http.Response;
import com.google.android.exoplayer2.v;
import com.google.android.gms.internal.measurement.w1_2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lambdas.Wrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import scheduling.UploadCoordinator;

import transport.Item;

import viewcompat.ContentReceiver;
import viewcompat.WindowInsetsWrapper;

public final class b_2 implements RemoteUtils.a_2, RemoteUtils.b_2, inputmethod.CommitContentListener,
        viewcompat.InsetsListener, features.FeatureCheck.Callback, downloads.DownloadTask.Callback,
        IHttpClientFullCallback, sync.Guard.Section, eventstore.EventStore.CursorFunction,
        listeners.ListenerGroup.Action, com.google.android.exoplayer2.l_2.e,
        com.google.android.exoplayer2.source.l_2.a_2, deferred.DeferredValue.Handler, StreamPositionCallback,
        tasks.CompletionListener {
    // Selects the callback body; c holds the captured object.
    public final int a;
    public final Object c;

    public b_2(Object target, int kind) {
        a = kind;
        c = target;
    }

    @Override
    public void handle(deferred.ValueSource source) {
        // Kind 15 wires Crashlytics to an analytics connector, kind 16 stores a connector, and
        // every other kind stores a plugin; each reads the resolved value from source.
        switch (a) {
            case 15:
                {
                    crashlytics.AnalyticsProxy proxy = (crashlytics.AnalyticsProxy) c;
                    analytics.ConnectorService connector = (analytics.ConnectorService) source.get();
                    Wrapper wrapper = new Wrapper(connector, 19);
                    crashlytics.AnalyticsListener listener = new crashlytics.AnalyticsListener();
                    // Registration tries the "clx" origin first and falls back to "crash"; a null
                    // handle from both means a listener already exists under those origins.
                    analytics.ListenerHandle handle = connector.registerListener("clx", listener);
                    if (handle == null) {
                        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                            Log.d("FirebaseCrashlytics",
                                    "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
                        }
                        handle = connector.registerListener("crash", listener);
                        if (handle != null) {
                            Log.w("FirebaseCrashlytics",
                                    "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                                    null);
                        }
                    }
                    if (handle != null) {
                        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics listener.", null);
                        }
                        receivers.BreadcrumbReceiver receiver = new receivers.BreadcrumbReceiver(18);
                        logging.TimedEventLogger logger = new logging.TimedEventLogger(wrapper, TimeUnit.MILLISECONDS);
                        // The proxy lock keeps the hand-over whole: pending handlers are replayed
                        // into the new receiver, and the receiver and logger are installed on both
                        // listener and proxy before anyone else sees the proxy.
                        synchronized (proxy) {
                            // Handlers queued before analytics became available are registered
                            // now, so none are lost.
                            for (breadcrumbs.BreadcrumbHandler pending : (ArrayList<breadcrumbs.BreadcrumbHandler>) proxy.pendingHandlers) {
                                receiver.register(pending);
                            }
                            listener.breadcrumbReceiver = receiver;
                            listener.eventLogger = logger;
                            proxy.breadcrumbReceiver = receiver;
                            proxy.eventLogger = logger;
                        }
                    } else {
                        Log.w("FirebaseCrashlytics",
                                "Could not register Firebase Analytics listener; a listener is already registered.",
                                null);
                    }
                    return;
                }
            case 16:
                {
                    providers.ConnectorSlot slot = (providers.ConnectorSlot) c;
                    interop.Connector connector = (interop.Connector) source.get();
                    // Publishes the resolved connector into the slot's holder for later readers.
                    slot.value.set(connector);
                    return;
                }
            default:
                {
                    providers.PluginSlot slot = (providers.PluginSlot) c;
                    plugins.Plugin plugin = (plugins.Plugin) source.get();
                    slot.value.set(plugin);
                    return;
                }
        }
    }

    @Override
    public Object apply(Object o) {
        // Groups the cursor rows by the id in column 0, building a metadata pair from columns 1
        // and 2 and adding it to the caller's map in c. For example, rows (5,a,b) and (5,c,d)
        // leave one set of two entries under 5. The result is null because the work is the map
        // mutation.
        Map groups = (Map) c;
        Cursor cursor = (Cursor) o;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            // The long id is boxed to Long, so the map's keys must be Long for lookups to match.
            Set set = (Set) groups.get(id);
            if (set == null) {
                set = new HashSet<>();
                groups.put(id, set);
            }
            set.add(new eventstore.EventStore.Metadata(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    @Override
    public void onDownloaded(File file) {
        // The file is read into weights, keys are renamed through the mapping, and a model is
        // built from them. Each rule entry in c then gets its rule file, downloaded first when
        // needed. A failure at any stage leaves a null result, and no rule is processed.
        List rules = (List) c;
        int keyIndex = 0;
        HashMap weights;
        // File layout: 4-byte little-endian header length, a JSON header of tensor shapes, then float data.
        l1: {
            // When the guard has disabled the file helpers, parsing is skipped and weights end up
            // null.
            if (!app.crash.ExceptionGuard.isDisabled(models.ModelFiles.class)) {
                try {
                    InputStream stream = new FileInputStream(file);
                    // available() serves as the file size; the whole file is then read into memory
                    // in one pass.
                    int available = stream.available();
                    DataInputStream dataStream = new DataInputStream(stream);
                    byte[] bytes = new byte[available];
                    dataStream.readFully(bytes);
                    dataStream.close();
                    // At least the 4-byte length prefix must be present, or nothing is parsed.
                    if (available >= 4) {
                        ByteBuffer header = ByteBuffer.wrap(bytes, 0, 4);
                        header.order(ByteOrder.LITTLE_ENDIAN);
                        int headerLength = header.getInt();
                        int offset = headerLength + 4;
                        // The header must fit inside the bytes read; offset then points at the
                        // first float after it.
                        if (available >= offset) {
                            String headerText = new String(bytes, 4, headerLength, jj.a_2.b);
                            JSONObject object = new JSONObject(headerText);
                            JSONArray names = object.names();
                            int length = names.length();
                            String[] keys = new String[length];
                            int last = length - 1;
                            // Copies the JSON property names into an array; an empty header leaves
                            // length 0 and the loop is skipped.
                            if (last >= 0) {
                                int index = 0;
                                while (true) {
                                    int next = index + 1;
                                    keys[index] = names.getString(index);
                                    if (next > last) {
                                        break;
                                    }
                                    index = next;
                                }
                            }
                            // Sorting fixes the read order: the float data is laid out tensor
                            // after tensor in ascending key order.
                            if (length > 1) {
                                Arrays.sort(keys);
                            }
                            weights = new HashMap<>();
                            int dim = 0;
                            while (true) {
                                // All keys consumed: leaving l1 here skips the null assignment, so
                                // the finished weights map survives.
                                if (keyIndex >= length) {
                                    break l1;
                                }
                                String key = keys[keyIndex];
                                keyIndex++;
                                if (key == null) {
                                    continue;
                                }
                                JSONArray shapeArray = object.getJSONArray(key);
                                int rank = shapeArray.length();
                                int[] shape = new int[rank];
                                int lastDim = rank - 1;
                                int size;
                                if (lastDim >= 0) {
                                    size = 1;
                                    while (true) {
                                        int nextDim = dim + 1;
                                        // Stores each dimension while multiplying it into size; a
                                        // shape [2,3] gives size 6, and an empty shape counts as
                                        // one scalar.
                                        size *= shape[dim] = shapeArray.getInt(dim);
                                        if (nextDim > lastDim) {
                                            break;
                                        }
                                        dim = nextDim;
                                    }
                                } else {
                                    size = 1;
                                }
                                // Each float takes 4 bytes, so shape [2,3] consumes 24 bytes from
                                // offset.
                                int byteCount = size * 4;
                                int end = offset + byteCount;
                                // A tensor that runs past the end stops the loop and falls through
                                // to the null assignment, so a truncated file gives no weights at
                                // all.
                                if (end > available) {
                                    break;
                                }
                                ByteBuffer data = ByteBuffer.wrap(bytes, offset, byteCount);
                                data.order(ByteOrder.LITTLE_ENDIAN);
                                models.Tensor tensor = new models.Tensor(shape);
                                data.asFloatBuffer().get(tensor.data, 0, size);
                                weights.put(key, tensor);
                                // dim is shared across keys, so it is reset before the next
                                // tensor's shape is read.
                                dim = 0;
                                offset = end;
                            }
                        }
                    }
                } catch (Exception e1) {} catch (Throwable e1) {
                    app.crash.ExceptionGuard.handle(models.ModelFiles.class, e1);
                }
            }
            // Reached on every path that did not break out of l1, including short files, missing
            // headers and failures.
            weights = null;
        }
        HashMap renamed;
        l5: {
            l6: {
                if (weights != null) {
                    renamed = new HashMap<>();
                    Map mapping;
                    if (!app.crash.ExceptionGuard.isDisabled(models.ModelWeights.class)) {
                        try {
                            mapping = models.ModelWeights.KEY_MAPPING;
                        } catch (Throwable e1) {
                            app.crash.ExceptionGuard.handle(models.ModelWeights.class, e1);
                            mapping = null;
                        }
                    } else {
                        mapping = null;
                    }
                    // Keys found in the mapping are renamed and all others keep their name; a key
                    // mapped to null abandons the whole map through l6.
                    for (Map.Entry entry : (Set<Map.Entry>) weights.entrySet()) {
                        String key = (String) entry.getKey();
                        if (mapping.containsKey(entry.getKey())) {
                            key = (String) mapping.get(entry.getKey());
                            if (key == null) {
                                break l6;
                            }
                        }
                        renamed.put(key, entry.getValue());
                    }
                    break l5;
                }
            }
            renamed = null;
        }
        models.ModelWeights model;
        if (renamed != null) {
            try {
                // If the constructor rejects the weights, the model stays null and no rule files
                // are touched.
                model = new models.ModelWeights(renamed);
            } catch (Exception e1) {
                model = null;
            }
        } else {
            model = null;
        }
        if (model != null) {
            for (models.ModelRegistry.Entry rule : (List<models.ModelRegistry.Entry>) rules) {
                // The name is built from the rule's use case, an underscore, its version and the
                // "_rule" suffix.
                String fileName = androidx.activity.result.d_2.i(new StringBuilder().append(rule.useCase).append('_'), rule.version, "_rule");
                RuleFileCallback callback = new RuleFileCallback(rule, 0, model);
                File ruleFile = new File(models.ModelFiles.getDirectory(), fileName);
                String assetUri = rule.assetUri;
                // A download happens only when an asset URI exists and the file is missing.
                // Otherwise the callback runs at once on the local path, which may not exist when
                // there is no URI.
                if (assetUri != null && !ruleFile.exists()) {
                    new downloads.DownloadTask(assetUri, ruleFile, callback).execute(new String[0]);
                    continue;
                }
                callback.onDownloaded(ruleFile);
            }
        }
    }

    @Override
    public WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper insets) {
        HomeActivity activity = (HomeActivity) c;
        // Uses the bottom of the type-2 insets as bottom padding while keeping the view's other
        // padding.
        int bottom = insets.getInsets(2).bottom;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
        app.databinding.MainNavBinding binding = activity.binding;
        // Passes the top of the type-1 insets, as a float, to the binding.
        binding.setAlpha((float) insets.getInsets(1).top);
        // Returns the insets unchanged, so they are not consumed for other views.
        return insets;
    }

    @Override
    public Object call() {
        ICarHost carHost = ((m_2) c).a;
        // Throws NullPointerException if the car host has not been set on the holder yet.
        Objects.requireNonNull(carHost);
        return IConstraintHost.Stub.asInterface(carHost.getHost("constraints"));
    }

    @Override
    public Object d() {
        ScreenManager screenManager = (ScreenManager) c;
        androidx.car.app.utils.l_2.a();
        androidx.car.app.utils.l_2.a();
        throw null;
    }

    @Override
    public void onResult(boolean z) {
        String path = (String) c;
        // Nothing happens on a false result; on true the path is parsed and only recorded when
        // both label and body are present.
        if (z) {
            instrument.ReportData parsedDeeplink;
            try {
                parsedDeeplink = new instrument.ReportData(path);
                if (parsedDeeplink.label != null && parsedDeeplink.body != null) {
                    w1_2.f0(parsedDeeplink.fileName, parsedDeeplink.toString());
                    return;
                }
                return;
            } catch (Exception e) {
                // Any parse or write failure is swallowed, so the caller never sees an error.
                return;
            }
        }
    }

    @Override
    public Object execute() {
        int kind = a;
        Object target = c;
        // Kinds 7 and 9 return the result of their store operation, kind 8 resets upload metrics,
        // and every other kind reschedules stored items.
        switch (kind) {
            case 7:
                return ((eventstore.StoreAction) target).perform();
            case 8:
                ((UploadCoordinator) target).metrics.reset();
                return null;
            case 9:
                return ((eventstore.StoreQuery) target).perform();
            default:
                {
                    scheduling.RescheduleTask task = (scheduling.RescheduleTask) target;
                    // Every item the store loads is handed to the scheduler again, each with 1 as
                    // the second argument.
                    for (Item item : task.eventStore.loadItems()) {
                        task.scheduler.schedule(item, 1);
                    }
                    return null;
                }
        }
    }

    public boolean onCommitContent(inputmethod.InputContent content, int flags, Bundle bundle) {
        View view = (View) c;
        int sdk = Build.VERSION.SDK_INT;
        // On API 25 and later, when the lowest flag bit is set, read permission is requested
        // before the content is used; if that fails, the content is refused.
        if (sdk >= 25 && (flags & 1) != 0) {
            try {
                content.impl.requestPermission();
            } catch (Exception e1) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e1);
                return false;
            }
            InputContentInfo info = (InputContentInfo) content.impl.unwrap();
            // Works on a copy, so the caller's bundle is never changed by the added entry.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        inputmethod.InputContent.Impl impl;
        // The ClipData carries the content description and a single item for the content URI; impl
        // is captured here for the link URI below.
        ClipData data = new ClipData(content.impl.getDescription(), new ClipData.Item((impl = content.impl).getContentUri()));
        viewcompat.ContentPayload.Builder builder;
        // API 31 and later use the platform-backed builder, and older versions use the compat
        // builder; both get source value 2.
        if (sdk >= 31) {
            builder = new viewcompat.ContentPayload.Api31Builder(data, 2);
        } else {
            builder = new viewcompat.ContentPayload.CompatBuilder(data, 2);
        }
        builder.setLinkUri(impl.getLinkUri());
        builder.setExtras(bundle);
        // A null return means the receiver used all of the payload, which counts as success; any
        // leftover content reports false.
        if (ContentReceiver.performReceiveContent(view, builder.build()) == null) {
            return true;
        }
        return false;
    }

    @Override
    public void invoke(Object o) {
        com.google.android.exoplayer2.q_2 state = (com.google.android.exoplayer2.q_2) c;
        v.b_2 listener = (v.b_2) o;
        // Delivers the captured player state to each listener the group passes in.
        listener.r(state);
    }

    @Override
    public Integer onCallback() {
        app.gfk.GfkAnalyticsProvider provider = (app.gfk.GfkAnalyticsProvider) c;
        playback.Player player = provider.config.player;
        // A missing player reports position 0; the long position is cast to int and truncates
        // beyond the int range.
        return (int) (player != null ? player.getPosition() : 0L);
    }

    @Override
    public void onComplete(tasks.TaskResult task) {
        int kind = a;
        Object target = c;
        switch (kind) {
            // Kinds 0 and 1 delegate to the login handlers; every other kind delivers a location
            // result.
            case 0:
                LoginRepo.onEmailLinkResult((LoginSignupCallback) target, task);
                return;
            case 1:
                LoginRepo$reloadUser$2.onReloadTaskComplete((app.function.Thunk) target, task);
                return;
            default:
                {
                    geo.LocationProvider provider = (geo.LocationProvider) target;
                    Location lastLocation = (Location) task.getResult();
                    // A successful task that still yields a null location is reported as a
                    // failure, with the task's exception and cancel state.
                    if (task.isSuccessful() && lastLocation != null) {
                        provider.notifyLocation(lastLocation);
                    } else {
                        boolean canceled = task.isCanceled();
                        provider.notifyFailure(task.getException(), canceled);
                    }
                    return;
                }
        }
    }

    @Override
    public void onCompletion(Object o) {
        // Forwards the captured response and the completed one to Collector.c.
        Collector.c((Response) c, (Response) o);
    }
}
