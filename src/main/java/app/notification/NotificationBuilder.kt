package app.notification

/** Builds the list of actions the player notification shows. */
typealias NotificationBuilder = NotificationActions
