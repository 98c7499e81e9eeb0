/*
 * Event record passed to player listeners. It carries the object that raised it, the event kind,
 * the playback state, the source type and an optional Bundle of extra data. Nested enums give each
 * kind an integer code.
 */
package playback

import android.os.Bundle

class AudioEvent(
    val source: Any,
    val event: EventType = EventType.UNKNOWN,
    val playbackState: PlaybackState = PlaybackState.UNKNOWN,
    val sourceType: SourceType = SourceType.UNKNOWN,
    val data: Bundle? = null
) {
  /**
   * Each kind has an integer code: -1 for UNKNOWN, then 0 to 23 in declaration order. The code is
   * private and is not read in this class.
   */
  enum class EventType(private val event: Int) {
    UNKNOWN(-1),
    PLAYBACK(0),
    ERROR(1),
    NEXT(2),
    PROGRESS(3),
    COMPLETE(4),
    PRE_ROLL_STARTED(5),
    PRE_ROLL_PLAYING(6),
    PRE_ROLL_PAUSED(7),
    PRE_ROLL_STOPPED(8),
    PRE_ROLL_COMPLETE(9),
    PREVIOUS(10),
    METADATA(11),
    UNMUTE(12),
    MUTE(13),
    CHROMECAST_HIJACK(14),
    CAST_DEVICES_PRESENT(15),
    NO_CAST_DEVICES_PRESENT(16),
    CAST_DEVICE_CONNECTED(17),
    CAST_DEVICE_DISCONNECTED(18),
    NEW_AUDIO_SESSION_ID(19),
    AD_STARTED(20),
    AD_COMPLETE(21),
    TERMINAL_ERROR(22),
    WEARABLE_NOW_PLAYING_UPDATED(23);
  }

  /**
   * Unlike the other codes, state is public, so callers can read PLAYING as 3.
   */
  enum class PlaybackState(val state: Int) {
    UNKNOWN(-1), STOPPED(0), PAUSED(1), BUFFERING(2), PLAYING(3)
  }

  enum class DataType (private val type: Int){
    UNKNOWN(-1), PLAIN_TEXT(0), ICY(1), ID3(2), BUNDLE(3)
  }

  /**
   * Prints the enum names and the Bundle's own string form, or "null" when no data is attached.
   */
  override fun toString(): String {
    return "AudioEvent : " + event.name + ", SourceType : " + sourceType.name + ", PlaybackState " + playbackState + ", Data : " + data
  }
}
