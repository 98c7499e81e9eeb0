/*
 * Builds Gson runtime type adapter factories that tie concrete playback-entry, media-item, source
 * and service classes to fixed string labels. A value declared as the base type can then be
 * written with its label and read back as the right subclass. The factories are properties of a
 * Kotlin object, so they are all built on its first access.
 */
package app.streams

import com.renvolia.framework.gson.RuntimeTypeAdapterFactory
import java.io.Serializable
import java.util.ArrayList
import player.BaseService
import player.CachedService
import playback.MediaItem
import playback.MediaService
import playback.MediaSource
import playback.PlaybackEntry
import stream.PlaylistItem

object RuntimeTypeAdapters {
    /**
     * Labels are what the stored JSON carries, so renaming one stops data saved under the old
     * label from resolving.
     */
    val streamFactory = RuntimeTypeAdapterFactory(PlaybackEntry::class.java).apply {
        registerSubtype(BaseService.Source.Stream::class.java, "SimpleIPStream")
        registerSubtype(BaseService.OdSource.OdStream::class.java, "SimpleIPODStream")
        registerSubtype(PlaylistItem.DefaultPlaylistItem::class.java, "DefaultPlaylistItem")
    }

    val ipFileStreamFactory = RuntimeTypeAdapterFactory(MediaItem::class.java).apply {
        registerSubtype(BaseService.OdSource.FileSource::class.java, "SimpleIPFileStream")
    }

    val sourceFactory = RuntimeTypeAdapterFactory(MediaSource::class.java).apply {
        registerSubtype(BaseService.Source::class.java, "SimpleIPSource")
        registerSubtype(BaseService.OdSource::class.java, "SimpleIPODSource")
    }

    val serviceFactory = RuntimeTypeAdapterFactory(MediaService::class.java).apply {
        registerSubtype(BaseService::class.java, "SimpleIPService")
        registerSubtype(CachedService::class.java, "WidgetService")
    }

    init {
        RuntimeTypeAdapterFactory(Serializable::class.java).registerSubtype(ArrayList::class.java, "ArrayList")
    }
}
