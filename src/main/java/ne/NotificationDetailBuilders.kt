package ne

/** The bearer that plays internet streams, built from a NotificationDetailConfig. */
typealias SmallNotificationDetailBuilder = audio.InternetStreamPlayer

/** The bearer that plays downloaded files, built from a NotificationDetailConfig. */
typealias LargeNotificationDetailBuilder = audio.LocalFilePlayer
