/*
 * Supplies a service's default notification detail, given an optional existing one.
 */
package playback

interface NotificationProvider {
  fun getDefaultNotificationDetailFor(service: MediaService, detail: NotificationDetail?): NotificationDetail?
}
