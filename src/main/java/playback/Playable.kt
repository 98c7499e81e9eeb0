/*
 * Base contract for playable things: state updates, activity, a ready label and failure.
 */
package playback

interface Playable {
  fun update(ready: Boolean, message: String?)
  fun isActive(): Boolean
  fun isReady(): String?
  fun hasFailed(): Boolean
}
