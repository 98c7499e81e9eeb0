package net.ixrino

import app.analytics4.AnalyticsEvent
import app.analytics4.EventTracker

/** Builds the standard event [eventType] and tracks it. */
internal fun EventTracker.notifyEvent(eventType: AnalyticsEvent.StandardEvent) =
    track(EventTracker.EventCreator.create(this, eventType))
