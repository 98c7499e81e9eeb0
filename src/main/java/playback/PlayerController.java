package playback;

import android.content.Context;
import androidx.mediarouter.app.MediaRouteButton;
import java.util.List;
import player.Player;

/**
 * Chooses the bearer that plays each Playable (local stream, local file or a cast route).
 */
public interface PlayerController {
  void initialize(Context context);
  void release();

  /** Releases the current bearer's engine. */
  default void reset() {
    getCurrentBearer().release();
  }

  void addCallback(Player callback);
  void removeCallback(Player callback);
  void setRouteSelector(MediaRouteButton button);
  void startCastDiscovery();
  void connect();
  String getStatus();
  void setSources(List<ConnectablePlayer<?, PlaybackEntry>> sources);
  Bearer<?> createBearer(Playable item);
  Bearer<?> getCurrentBearer();
  boolean isEnabled();

  /** A stop action is offered while a route is enabled. */
  default boolean isStopEnabled() {
    return isEnabled();
  }

  /**
   * Picks a bearer for the service and source. The result may be null.
   */
  Playable selectBearer(Context context, MediaService mediaSource, MediaSource source);
  String getLabel(Context context);
  boolean isCasting();
  boolean getIsReady();

  default boolean isReady() {
    return getIsReady();
  }

  /** The name of the cast device being played to, or null when not casting. */
  default String getCastDeviceName() {
    return isCasting() ? getStatus() : null;
  }

  /**
   * Loads the source on the chosen bearer, starting at initialPositionMs milliseconds.
   */
  void load(Playable selectedBearer, MediaSource source, MediaService mediaService, long initialPositionMs);

  void pause();
  void stop();
  float getVolume();
}
