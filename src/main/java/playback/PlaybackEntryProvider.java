package playback;

import java.util.List;

/**
 * A parsed playlist: the entries to play in order, or null when it holds none.
 */
public interface PlaybackEntryProvider {
  List<PlaybackEntryItem> getEntries();
}
