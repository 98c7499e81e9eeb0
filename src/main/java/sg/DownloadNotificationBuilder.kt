package sg

/** Builds the notifications shown while downloads run. */
class DownloadNotificationBuilder
