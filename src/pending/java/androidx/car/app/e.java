/*
 * A callback holding two objects: field a picks a case, fields c and d hold the captured values,
 * and each interface method casts them to the types it needs. It relays permission results to a
 * remote listener, asks the event store whether an item is pending, null-checks events, and
 * forwards collector config results to Processor.a.
 */
package androidx.car.app;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;

import com.cyvinex.s2s.collector.Config;
import com.cyvinex.s2s.collector.ICollectorConfigCallback;
import com.cyvinex.s2s.processor.Processor;

import events.Event;

import features.Gate;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import scheduling.UploadCoordinator;

import transport.Item;

public final class e implements androidx.activity.result.b_2, Gate.Callback, ICollectorConfigCallback, sync.Guard.Section,
        listeners.ListenerGroup.Action {
    public final int a;
    public final Object c;
    public final Object d;

    public e(Object first, int kind, Object second) {
        a = kind;
        c = first;
        d = second;
    }

    @Override
    public final void a(Object obj) {
        Activity activity = (CarAppPermissionActivity) this.c;
        IOnRequestPermissionsListener listener = (IOnRequestPermissionsListener) d;
        Map map = (Map) obj;
        ArrayList granted = new ArrayList<>();
        ArrayList rejected = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Boolean value = (Boolean) entry.getValue();
            // Null and false values both count as rejected, so every requested permission lands in
            // exactly one of the two lists.
            if (value != null && value) {
                granted.add((String) entry.getKey());
                continue;
            }
            rejected.add((String) entry.getKey());
        }
        try {
            // Both arrays go across the binder; if the service is gone, the failure is only
            // logged.
            listener.onRequestPermissionsResult((String[]) granted.toArray(new String[0]),
                    (String[]) rejected.toArray(new String[0]));
        } catch (RemoteException e) {
            Log.e("CarApp", "CarAppService dead when accepting/rejecting permissions", e);
        }
        // The activity finishes whether or not the remote call succeeded.
        activity.finish();
    }

    @Override
    public final Object execute() {
        UploadCoordinator coordinator = (UploadCoordinator) this.c;
        Item item = (Item) d;
        return coordinator.eventStore.hasPending(item);
    }

    @Override
    public final void invoke(Object obj) {
        // Every kind does only a null check: calling getClass() on a null event throws
        // NullPointerException.
        switch (a) {
            case 4:
                {
                    ((Event) obj).getClass();
                    return;
                }
            case 5:
                {
                    ((Event) obj).getClass();
                    return;
                }
            case 6:
                {
                    ((Event) obj).getClass();
                    return;
                }
            case 7:
                {
                    ((Event) obj).getClass();
                    return;
                }
            default:
                {
                    ((Event) obj).getClass();
                    return;
                }
        }
    }

    @Override
    public final void onCompletion(Config config, boolean z) {
        // Passes the processor, the captured string and the received config and flag to
        // Processor.a.
        Processor.a((Processor) c, (String) d, config, z);
    }
}
