/*
 * Lazily makes one process-wide media session on first request, then hands that same session out
 * and sets its queue.
 */
package com.renvolia.framework.utils;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

/** The one media session the car talks to; it holds the queue being played. */
public class MediaSessionHandler {

    private static MediaSessionHandler instance;

    private final MediaSessionCompat session;

    private MediaSessionHandler(Context context) {
        // The application context is used so the long-lived singleton doesn't hold on to an
        // activity.
        session = new MediaSessionCompat(context.getApplicationContext(), "AimMediaSession");
    }

    /**
     * Synchronized so two first calls can't create two sessions; after the first call, the context
     * passed in is ignored.
     */
    public static synchronized MediaSessionHandler getInstance(Context context) {
        if (instance == null) instance = new MediaSessionHandler(context);
        return instance;
    }

    public MediaSessionCompat getSession() {
        return session;
    }

    public void setQueue(List<MediaSessionCompat.QueueItem> queue) {
        session.setQueue(queue);
    }
}
