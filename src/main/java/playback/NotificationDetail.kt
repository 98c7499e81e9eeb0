/*
 * Mutable holder of values for a playback notification: texts, icons, colour, playback state and
 * which controls to show. The fetched large image is kept outside the constructor.
 */
package playback

import android.graphics.Bitmap

class NotificationDetail(
    val notificationId: Int? = 12345678,
    val icon: Int? = null,
    var largeImageUrl: String? = null,
    var title: String? = null,
    var color: Int? = null,
    val tickerText: String? = null,
    var subText: String? = null,
    var messageTitle: String? = null,
    var messageText: String? = null,
    var playbackState: AudioEvent.PlaybackState = AudioEvent.PlaybackState.UNKNOWN,
    var canPause: Boolean = false,
    var showStop: Boolean = false,
    var showNext: Boolean = false,
    var showPrevious: Boolean = false,
    var imageErrorUrl: String? = null,
    var imageErrorRes: Int? = null
) {
  var largeImage: Bitmap? = null

  /**
   * Lists only the id, icon, images, ticker and message texts, playback state and canPause. Title,
   * colour, subtext and the show flags are left out, and the text fields are wrapped in single
   * quotes.
   */
  override fun toString(): String {
    return "id=" +
        notificationId + ", " +
        "icon=" + icon + ", " +
        "largeImage=" + largeImage + ", " +
        "largeImageUrl=" + largeImageUrl + ", " +
        "tickerText='" + tickerText + '\''.toString() + ", " +
        "messageTitle='" + messageTitle + '\''.toString() + ", " +
        "messageText='" + messageText + '\''.toString() + ", " +
        "playbackState=" + playbackState + ", " +
        "canPause=" + canPause
  }
}
