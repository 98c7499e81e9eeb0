/*
 * Implements several single-method callback interfaces in one class; each method unpacks the
 * target and the extra argument captured at construction. onResult and invoke switch on the type.
 * The other methods ignore the type and run one fixed handler: the Response onCompletion calls
 * Collector.e, the no-argument onCompletion calls Heartbeat.d, b stores a file on the target and
 * runs its pending runnable, apply tells whether any events row uses a context id, and f passes
 * each map entry to the uploader. The interface method being called decides the casts, so an
 * instance must be built with objects matching the method it is used through.
 */
package au.com.quavovan.model.login;

import account.UserManager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.auth.AuthError;
import app.auth.AuthResult;

import b6.i_2;

import c6.o_2;

import com.cyvinex.s2s.collector.Collector;
import com.cyvinex.s2s.collector.ICollectorConfigCallback;
import com.cyvinex.s2s.heartbeat.Heartbeat;
import com.cyvinex.s2s.heartbeat.IHeartbeatCallback;
import com.cyvinex.s2s.utils.IHttpClientFullCallback;
import com.cyvinex.s2s.utils.http.Response;
import com.google.android.exoplayer2.v;

import d8.l_2;

import e8.n_2;

import g6.w_2;

import java.io.File;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import v5.s_2;

import y4.g_2;

// One callback class for several lambdas; the type picks which one runs.
public final class LoginCallbackDispatcher implements AuthError, g_2.a_2, IHttpClientFullCallback, IHeartbeatCallback, d6.a_2.a_3, o_2.a_2, l_2.a_2, mc.c_2 {
    public final int type;
    public final Object target;
    /**
     * Second captured value, cast per method like the target; a mismatch throws
     * ClassCastException.
     */
    public final Object argument;

    public LoginCallbackDispatcher(Object obj, int i, Object obj2) {
        this.type = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onResult(Object obj) {
        int i = this.type;
        Object obj2 = this.argument;
        Object obj3 = this.target;
        // Type 0 goes to the LoginRepo email-password handler; any other type goes to
        // UserManager's setup handler.
        switch (i) {
            case 0:
                LoginRepo.onVerifyEmailHasPasswordResult((RadioAppUser) obj3, (LoginSignupCallback) obj2, (AuthResult) obj);
                return;
            default:
                UserManager.onSetupUserResult((UserManager) obj3, (AuthError) obj2, (Boolean) obj);
                return;
        }
    }

    @Override
    public final void invoke(Object obj) {
        int i = this.type;
        Object obj2 = this.argument;
        // Only type 5 calls out, passing the target's h field and the selections to the listener;
        // every other type returns without a call.
        switch (i) {
            case 5: {
                w_2 playbackState = (w_2) this.target;
                a8.i_2 selections = (a8.i_2) obj2;
                v.b_2 listener = (v.b_2) obj;
                listener.H(playbackState.h, selections);
                return;
            }
            case 6:
                return;
            case 7: {
                n_2 size = (n_2) obj2;
                int value = size.a;
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onCompletion(Object obj) {
        // The target must be a Collector and the argument an ICollectorConfigCallback.
        Collector.e((Collector) this.target, (ICollectorConfigCallback) this.argument, (Response) obj);
    }

    @Override
    public final void onCompletion() {
        Heartbeat.d((Heartbeat) this.target, (Long) this.argument);
    }

    @Override
    public final void b(File file) {
        z4.c_2.b_2 slave = (z4.c_2.b_2) this.target;
        z4.b_2 source = (z4.b_2) this.argument;
        // Both checks throw on null before anything on the target is changed.
        Intrinsics.checkNotNullParameter(slave, "$slave");
        Intrinsics.checkNotNullParameter(file, "file");
        // The source and file are stored before the runnable runs, so the runnable sees both
        // values.
        slave.g = source;
        slave.f = file;
        Runnable runnable = slave.h;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final Object apply(Object obj) {
        o_2 eventStore = (o_2) this.target;
        s_2 eventContext = (s_2) this.argument;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // A null id means the context has no stored row, so the answer is false without running
        // the events query.
        Long contextId = o_2.i(database, eventContext);
        boolean z = true;
        if (contextId == null) {
            z = false;
        } else {
            // LIMIT 1 stops at the first match, so moveToNext is true exactly when at least one
            // event uses this context.
            Cursor rawQuery = eventStore.g().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
            try {
                z = rawQuery.moveToNext();
            } finally {
                // Closed in finally, so the cursor is released even if moveToNext throws.
                rawQuery.close();
            }
        }
        return Boolean.valueOf(z);
    }

    @Override
    public final Object f() {
        i_2 uploader = (i_2) this.target;
        Map map = (Map) this.argument;
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // Each value must be an Integer, which is widened to long; any other type throws
            // ClassCastException.
            long count = ((Integer) entry.getValue()).intValue();
            uploader.i.c(count, z5.c_2.a_2.INVALID_PAYLOD, (String) entry.getKey());
        }
        // Always null, because f is run only for its effect on the uploader.
        return null;
    }
}
