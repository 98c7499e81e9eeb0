/*
 * A bearer that can report whether it is connected to its engine.
 */
package playback

interface ConnectableBearer<BearerType> : Bearer<BearerType>
where BearerType : Playable {
  fun isConnected(): Boolean
}
