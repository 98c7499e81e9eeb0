/*
 * One shared Cast helper. initialise keeps the application context and, when the Cast framework
 * gives a CastContext, registers sessionListener. The query methods read the session manager's
 * current session on each call. report turns session changes into Observable notifications.
 * cleanUp removes the listener and drops both observers and audio listeners. If getSharedInstance
 * throws, castContext stays null, and each method that uses it checks for that.
 */
package com.renvolia.framework.chromecast;

import android.content.Context;
import android.view.Menu;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.renvolia.framework.player.AudioEventListener;
import com.renvolia.framework.player.MediaButtonConfig;

import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Casting through the Cast framework. Observers are told {@link ConnectionState#CONNECTED} or
 * {@link ConnectionState#DISCONNECTED} when a cast session starts or ends. Until initialise has
 * found a CastContext nothing is connected and no route is available.
 */
public class AimChromecast extends Observable {

    public enum ConnectionState { CONNECTED, DISCONNECTED }

    private static AimChromecast instance;

    /**
     * The instance is created on first use. Synchronized, so two threads calling first at the same
     * time cannot create two instances.
     */
    public static synchronized AimChromecast getInstance() {
        if (instance == null) instance = new AimChromecast();
        return instance;
    }

    /**
     * Copy-on-write, so iterating works on a snapshot while listeners are added or cleared.
     * addIfAbsent keeps each listener at most once.
     */
    private final CopyOnWriteArrayList<AudioEventListener> audioEventListeners = new CopyOnWriteArrayList<>();
    private CastContext castContext;
    private Context context;
    private String applicationId;
    private Class<?> serviceClass;
    private MediaButtonConfig mediaButtonConfig;

    /** Finds the app's CastContext (declared through its OptionsProvider) and follows its sessions. */
    public void initialise(Context context, String applicationId, Class<?> serviceClass) {
        // Keeps the application context rather than the caller's, so a passed-in activity is not
        // held by the singleton.
        this.context = context.getApplicationContext();
        this.applicationId = applicationId;
        this.serviceClass = serviceClass;
        // If getSharedInstance throws, castContext is set to null. Every cast query then reports
        // nothing connected and no route, instead of the exception reaching the caller.
        try {
            castContext = CastContext.getSharedInstance(this.context);
            castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        } catch (RuntimeException e) {
            castContext = null;
        }
    }

    public void addAudioEventListener(AudioEventListener listener) {
        if (listener != null) audioEventListeners.addIfAbsent(listener);
    }

    public void setMediaButtonConfig(MediaButtonConfig config) {
        this.mediaButtonConfig = config;
    }

    /** Puts the cast button into the given menu item. */
    public void addMediaRouterButton(Menu menu, int menuItemId) {
        // Does nothing until initialise has stored a context.
        if (context != null) CastButtonFactory.setUpMediaRouteButton(context, menu, menuItemId);
    }

    public boolean isConnected() {
        CastSession session = currentSession();
        return session != null && session.isConnected();
    }

    public boolean isRouteAvailable() {
        // Any cast state other than NO_DEVICES_AVAILABLE counts, so NOT_CONNECTED, CONNECTING and
        // CONNECTED all give true.
        return castContext != null && castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE;
    }

    public boolean isLivePlaying() {
        CastSession session = currentSession();
        RemoteMediaClient client = session == null ? null : session.getRemoteMediaClient();
        // True only while the receiver is playing a live stream. On-demand media, or a stream that
        // is paused or buffering, gives false.
        return client != null && client.isPlaying() && client.isLiveStream();
    }

    /** Stops following the cast sessions and drops the observers. */
    public void cleanUp() {
        if (castContext != null) castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        // deleteObservers removes every Observer, so a listener must add itself again to hear
        // later changes.
        deleteObservers();
        audioEventListeners.clear();
    }

    private CastSession currentSession() {
        return castContext == null ? null : castContext.getSessionManager().getCurrentCastSession();
    }

    private void report(ConnectionState state) {
        // setChanged must come first: notifyObservers sends nothing unless the changed flag is
        // set, and it clears the flag afterwards.
        setChanged();
        notifyObservers(state);
    }

    private final SessionManagerListener<CastSession> sessionListener = new SessionManagerListener<CastSession>() {
        // A resumed session counts as connected and a suspended one as disconnected. The starting,
        // ending, resuming and failed callbacks report nothing, so a failed start sends no
        // notification.
        @Override public void onSessionStarted(CastSession session, String sessionId) { report(ConnectionState.CONNECTED); }
        @Override public void onSessionResumed(CastSession session, boolean wasSuspended) { report(ConnectionState.CONNECTED); }
        @Override public void onSessionEnded(CastSession session, int error) { report(ConnectionState.DISCONNECTED); }
        @Override public void onSessionSuspended(CastSession session, int reason) { report(ConnectionState.DISCONNECTED); }
        @Override public void onSessionStarting(CastSession session) { }
        @Override public void onSessionStartFailed(CastSession session, int error) { }
        @Override public void onSessionEnding(CastSession session) { }
        @Override public void onSessionResuming(CastSession session, String sessionId) { }
        @Override public void onSessionResumeFailed(CastSession session, int error) { }
    };
}
