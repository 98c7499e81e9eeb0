/*
 * Turns a playback entry's URL into playable entries stored in a PlaylistCursor, and reports the
 * outcome through the cursor's ErrorCallback. The first passing check, in the order m3u8, m3u,
 * pls, picks the handling: m3u8 and unmatched URLs become a single-item PlaylistItem, while m3u
 * and pls files are opened through their parsers and read line by line into track items.
 * Everything runs in one async child that is awaited at once. The callback then gets null on
 * success, or an exception when no playlist was built or something threw.
 */
package app.playlist

import app.kotlin.z_2
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope
import m3u.M3uParser
import m3u.M3uPlaylist
import m3u.M3uTrackItem
import playback.PlaybackEntry
import playback.PlaybackEntryProvider
import playback.PlaybackSourceItem
import playlist.PlsParser
import playlist.PlsPlaylist
import playlist.PlsPlaylist.PlsTrackItem
import stream.PlaylistItem
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern

object PlaylistHelper {
    /**
     * Generate a playlist for a remote stream.
     *
     * @param playlistHolder The playlist cursor that receives the entries of the resulting playlist
     * @param callback A callback interface that will be sent any error that occurs during the generation of the playlist
     * @param request The playback entry for the stream
     * @param source The source item to be generated for
     */
    suspend fun generatePlaylistForStream(
        playlistHolder: PlaylistCursor,
        callback: PlaylistCursor.ErrorCallback,
        request: PlaybackEntry,
        source: PlaybackSourceItem
    ) = coroutineScope {
        try {
            // Stays null when the entry has no URL, the URL is malformed, no connection opens or a
            // read fails; null becomes the "cannot be null" error below.
            var playlist: PlaybackEntryProvider? = null
            // Awaited at once. The branches report back only through the captured playlist
            // variable. If this child throws, await rethrows to the catch below; the
            // supervisorScope keeps the failed child from failing the outer scope.
            val playlistResult = supervisorScope { async {
                // A null entry URL skips every branch, which leaves playlist null.
                request.getPlaybackEntry()?.let { playlistUrl ->
                    val playlistUri = try {
                        URL(playlistUrl)
                    } catch (e: MalformedURLException) {
                        z_2.r(request, e, "Error parsing playlist url $playlistUrl")
                        // Returning null here instead of throwing sends a malformed URL down the
                        // null-playlist error path rather than into the catch.
                        null
                    }
                    playlistUri?.let {
                        when {
                            // m3u8 is tested before m3u, so a URL passing both checks is kept as
                            // one unparsed stream item.
                            z_2.E(it, "m3u8") -> {
                                // parse m3u8 playlist
                                playlist = PlaylistItem(
                                    PlaylistItem.DefaultPlaylistItem(
                                        playlistUrl,
                                        request.getPlaybackItem(),
                                        request.getExtras() ?: HashMap(),
                                        request.persistPlaybackPosition()
                                    )
                                )
                            }
                            // The m3u file is downloaded and read line by line; the parser's
                            // currentItem holds a track that has its info but no location yet.
                            z_2.E(it, "m3u") -> {
                                // parse m3u playlist
                                val m3uParser = M3uParser()
                                with(request) {
                                    val playlistExtras = getExtras() ?: HashMap()
                                    try {
                                        // mediaType is set before openConnection and createItem
                                        // are called.
                                        m3uParser.mediaType = getPlaybackItem()
                                        playlist =
                                            m3uParser.openConnection(playlistUrl)?.let {
                                                val list = M3uPlaylist()
                                                val items = list.tracks
                                                val reader =
                                                    BufferedReader(InputStreamReader(it.inputStream))
                                                var line: String?
                                                try {
                                                while (true) {
                                                    line = reader.readLine()
                                                    if (line == null)
                                                        break
                                                    // The header is accepted but changes nothing, so
                                                    // files without it are read the same way.
                                                    if (line.startsWith("#EXTM3U")) {
                                                        // can start parsing the playlist
                                                    } else if (line.startsWith("#EXTINF:")) {
                                                        // An #EXTINF that arrives while another item is
                                                        // pending adds that item first, so an entry with
                                                        // info but no location is kept. E.g. "#EXTINF:10,A",
                                                        // "#EXTINF:20,B", "b.mp3" gives two items, and only
                                                        // the second has a location.
                                                        m3uParser.currentItem?.let {
                                                            // add the current track item to the items
                                                            items.add(it)
                                                            m3uParser.currentItem = null
                                                        }
                                                        // For "#EXTINF:123,Title" this leaves "123,Title"
                                                        // for parseDuration.
                                                        val trackInfo = Pattern.compile("#EXTINF:")
                                                            .matcher(line)
                                                            .replaceFirst("")
                                                        // The new item copies the request's
                                                        // persistPlaybackPosition and waits for its location
                                                        // line.
                                                        m3uParser.currentItem =
                                                            m3uParser.createItem(
                                                                M3uParser.parseDuration(trackInfo),
                                                                playlistExtras
                                                            ).also { item ->
                                                                item.persistPlaybackPosition = persistPlaybackPosition()
                                                            }
                                                    } else if (!line.startsWith("#") && line != "") {
                                                        // Every line that is neither a comment nor blank
                                                        // completes the pending track item, or a fresh one,
                                                        // with that line as its location.
                                                        m3uParser.currentItem =
                                                            m3uParser.currentItem ?: M3uTrackItem(
                                                                mediaType = getPlaybackItem(),
                                                                extras = playlistExtras
                                                            )
                                                        m3uParser.addLocation(line)
                                                        // The item is added at once, so an #EXTINF pairs
                                                        // only with the first location after it. A bare
                                                        // "x.mp3" line becomes a fresh item with the
                                                        // request's media type and extras.
                                                        m3uParser.currentItem?.let {
                                                            items.add(it)
                                                            m3uParser.currentItem = null
                                                        }
                                                    }
                                                }
                                                } catch (e: IOException) {
                                                    // The reader is closed and the error rethrown to the
                                                    // IOException catch below, which sets playlist null.
                                                    reader.close()
                                                    throw e
                                                }
                                                // add the last track
                                                m3uParser.currentItem?.let {
                                                    items.add(it)
                                                    m3uParser.currentItem = null
                                                }
                                                // This close runs only on normal completion; the
                                                // catch above closes the reader on the error path.
                                                reader.close()
                                                list
                                            }
                                    } catch (e: FileNotFoundException) {
                                        // FileNotFoundException is an IOException, so it must be
                                        // caught first to be reachable. Both catches print the
                                        // trace and leave playlist null, so the caller reports the
                                        // null-playlist error and not the exception.
                                        e.printStackTrace()
                                        playlist = null
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                        playlist = null
                                    }
                                }
                            }
                            z_2.E(it, "pls") -> {
                                // parse pls playlist
                                val plsParser = PlsParser()
                                with(request) {
                                    val playlistExtras = getExtras() ?: HashMap()
                                    // As with m3u, a null connection leaves playlist null. The let
                                    // ends by returning playlist itself, which the try below sets
                                    // to the PlsPlaylist or to null.
                                    playlist = plsParser.openConnection(playlistUrl)?.let { connection ->
                                        var reader: BufferedReader? = null
                                        try {
                                            reader =
                                                BufferedReader(InputStreamReader(connection.inputStream))
                                            // Entries collect here. parseEntryIndex gets the list
                                            // and the item defaults, and only a non-negative index
                                            // it returns is used to look up the entry that a line
                                            // fills.
                                            val trackIndectorMap: MutableList<PlsTrackItem> =
                                                arrayListOf()
                                            // -1 stands for no NumberOfEntries line seen; because
                                            // the list size cannot be negative, such a file always
                                            // logs the mismatch below.
                                            var numberOfEntries = -1
                                            val filePattern: Pattern = PlsParser.FILE_PATTERN
                                            val titlePattern: Pattern =
                                                PlsParser.TITLE_PATTERN
                                            val lengthPattern: Pattern =
                                                PlsParser.LENGTH_PATTERN
                                            val numberPattern: Pattern =
                                                PlsParser.NUMBER_OF_ENTRIES_PATTERN
                                            var line: String
                                            while (true) {
                                                // readLine returns null at end of stream, and the
                                                // elvis break ends the loop there.
                                                line = reader.readLine() ?: break
                                                // Patterns are tried in the order file, title,
                                                // length, entry count. Only the first match is
                                                // applied, and a line matching none is ignored.
                                                if (PlsParser.matchesPattern(
                                                        line,
                                                        filePattern
                                                    )
                                                ) {
                                                    val index: Int =
                                                        PlsParser.parseEntryIndex(
                                                            trackIndectorMap,
                                                            filePattern,
                                                            line,
                                                            persistPlaybackPosition(),
                                                            playlistExtras
                                                        )
                                                    // Type and URL are both set on the entry; trim with
                                                    // it <= ' ' drops spaces and control characters from
                                                    // both ends of capture group 2.
                                                    if (index >= 0) {
                                                        val item: PlsTrackItem =
                                                            trackIndectorMap[index]
                                                        item.type = getPlaybackItem()
                                                        item.url =
                                                            PlsParser.matchGroup(
                                                                2,
                                                                line,
                                                                filePattern
                                                            ).trim { it <= ' ' }
                                                    }
                                                } else if (PlsParser.matchesPattern(
                                                        line,
                                                        titlePattern
                                                    )
                                                ) {
                                                    val index: Int =
                                                        PlsParser.parseEntryIndex(
                                                            trackIndectorMap,
                                                            titlePattern,
                                                            line,
                                                            persistPlaybackPosition(),
                                                            playlistExtras
                                                        )
                                                    // Title lines fill fileTitle the same way; a
                                                    // negative index drops the line.
                                                    if (index >= 0) {
                                                        val item: PlsTrackItem =
                                                            trackIndectorMap[index]
                                                        item.fileTitle =
                                                            PlsParser.matchGroup(
                                                                2,
                                                                line,
                                                                titlePattern
                                                            ).trim { it <= ' ' }
                                                    }
                                                } else if (PlsParser.matchesPattern(
                                                        line,
                                                        lengthPattern
                                                    )
                                                ) {
                                                    val index: Int =
                                                        PlsParser.parseEntryIndex(
                                                            trackIndectorMap,
                                                            lengthPattern,
                                                            line,
                                                            persistPlaybackPosition(),
                                                            playlistExtras
                                                        )
                                                    if (index >= 0) {
                                                        val item: PlsTrackItem =
                                                            trackIndectorMap[index]
                                                        // toLong throws NumberFormatException on a
                                                        // non-numeric length. That is not an IOException, so
                                                        // it skips the catch below, closes the reader in
                                                        // finally, and reaches the outer catch through
                                                        // await. The toInt for the entry count behaves the
                                                        // same way.
                                                        item.fileLength =
                                                            PlsParser.matchGroup(
                                                                2,
                                                                line,
                                                                lengthPattern
                                                            ).trim { it <= ' ' }.toLong()
                                                    }
                                                } else if (PlsParser.matchesPattern(
                                                        line,
                                                        numberPattern
                                                    )
                                                ) numberOfEntries =
                                                    PlsParser.matchGroup(
                                                        1,
                                                        line,
                                                        numberPattern
                                                    ).trim { it <= ' ' }.toInt()
                                            }
                                            // A mismatch is only logged: NumberOfEntries=3 with
                                            // two collected entries still yields a two-entry
                                            // playlist.
                                            if (trackIndectorMap.size != numberOfEntries)
                                                z_2.h0(plsParser, "Tracks size mismatch")
                                            playlist = PlsPlaylist(trackIndectorMap)
                                        } catch (e: IOException) {
                                            // Read errors are logged and give a null playlist;
                                            // finally closes the reader on every path and skips it
                                            // when the reader was never created.
                                            z_2.r(plsParser, e, "Error parsing playlist file: ")
                                            playlist = null
                                        } finally {
                                            reader?.close()
                                        }
                                        playlist
                                    }
                                }
                            }
                            else -> // any other url is played as a single item playlist
                                playlist = PlaylistItem(
                                    PlaylistItem.DefaultPlaylistItem(
                                        playlistUrl,
                                        request.getPlaybackItem(),
                                        request.getExtras() ?: HashMap(),
                                        request.persistPlaybackPosition()
                                    )
                                )
                        }
                    }
                }
            } }
            // Any failure of the child is rethrown here, before the cursor is touched.
            playlistResult.await()
            // A null playlist leaves items null, which nextItem treats as an empty list.
            playlistHolder.items = playlist?.getEntries()
            // This is called with null on success too, so the callback is the one completion
            // signal for both outcomes.
            callback.onError(
                if (playlist == null)
                    Exception("Playlist for url (${request.getPlaybackEntry()}) cannot be null")
                else
                    null
            )
        } catch (e: Exception) {
            // Failures that reach here, such as a bad number in a PLS file, are logged and passed
            // to the callback; the cursor's items keep their earlier value.
            z_2.r(this@coroutineScope, e, "Error parsing playlist for $request")
            callback.onError(e)
        }
    }
}
