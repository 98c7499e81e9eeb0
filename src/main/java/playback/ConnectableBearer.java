package playback;

/**
 * A bearer that can also report whether it is connected.
 */
public interface ConnectableBearer<BearerType extends Playable> extends Bearer<BearerType> {
  boolean isConnected();
}
