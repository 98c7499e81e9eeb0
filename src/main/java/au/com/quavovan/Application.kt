/*
 * Builds the app's startup configuration and installs it into shared managers. It covers a cached
 * config feed, a plugin set, player settings with four notification actions, and download
 * settings. It also restores download metadata saved by an earlier run, preloads fonts and finally
 * stores a startup session. The steps depend on order. DownloadServiceManager.config is assigned
 * before its context and metadata store are used, and the listener gets the same config after the
 * restore. The session is created last, once coreConfig and playerSettings exist. The one
 * AppLifecycleManager object is handed to the plugin, player and download configs.
 */
package au.com.quavovan

import android.net.Uri
import au.com.quavovan.model.closebehaviour.CloseBehaviour
import au.com.quavovan.model.isReleaseBuild
import au.com.quavovan.model.notif.NotificationRepo
import au.com.quavovan.view.activity.home.HomeActivity
import app.location.PluginConfig
import app.location.PluginManager
import location.Plugin
import location.PluginDelegate
import app.kotlin.Logger2
import com.google.android.gms.internal.measurement.z_2
import com.renvolia.framework.download.metadata.DownloadMetadata
import com.renvolia.framework.lifecycle.AppLifecycleManager
import startup.StartupManager
import eh.TypefaceCache
import app.main.MainApplication
import analytics.feed.PlayerDelegate
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.util.Collections
import player.PlayerSettings
import me.CoreModule
import mf.DownloadSettings
import ne.LargeNotificationDetailBuilder
import ne.NotificationDetailConfig
import ne.SmallNotificationDetailBuilder
import app.feed.StartupConfig
import app.notification.NotificationBuilder
import app.download.DownloadConfig
import app.download.DownloadServiceManager
import sg.DownloadNotificationBuilder
import sg.DownloadNotificationProvider
import tg.DownloadMetadataStore
import analytics.feed.Analytics
import app.feed.network.CachedFeedRequest
import app.feed.network.FeedConfig
import app.feed.network.RequestHeaderBuilder
import app.core2.CoreConfig
import cast.media.CastPlayer
import app.image.ImageLoader
import app.imageloader.ImageLoaderFactory

class Application : MainApplication() {

    /**
     * super.onCreate runs first so the base application is set up before any manager here is
     * configured.
     */
    override fun onCreate() {
        super.onCreate()

        // close behaviour
        val closeBehaviour = CloseBehaviour()

        // config feed
        val configFeed = CachedFeedRequest(
            FeedConfig(
                "ConfigFeed",
                System.getProperty("quavovan.configUrl") ?: if (isReleaseBuild()) "https://config.example/startup/app/android_config_3.xml"
                else "https://config.example/startup/app/android_config_3_beta.xml",
                if (isReleaseBuild()) R.raw.android_config_3 else R.raw.android_config_3_beta,
                RequestHeaderBuilder(
                    username = "USERNAME_PLACEHOLDER",
                    password = "PASSWORD_PLACEHOLDER"
                )
            )
        )
        val appLifecycleManager = AppLifecycleManager
        // configFeed reads its URL from the quavovan.configUrl system property when that is set;
        // otherwise a release build uses the release URL and raw resource, and any other build
        // uses the beta pair.
        val startupConfig = StartupConfig(0L, null, configFeed)

        // core config
        val coreConfig = CoreConfig(startupConfig, closeBehaviour, CoreModule)

        // notification detail builders
        val smallNotificationDetailBuilder = SmallNotificationDetailBuilder(NotificationDetailConfig("Android"))
        // Both detail builders get their own NotificationDetailConfig built from the same
        // "Android" argument.
        val largeNotificationDetailBuilder = LargeNotificationDetailBuilder(NotificationDetailConfig("Android"))
        // The same playerHelper instance goes to both CastPlayer and PlayerSettings.
        val playerHelper = z_2()
        val downloadAnalytics = Analytics

        // plugins
        val pluginConfig = PluginConfig(
            appLifecycleManager,
            Logger2.listOf(Plugin(PluginDelegate(appLifecycleManager)))
        )
        // The plugin config holds a one-element list: a Plugin whose delegate gets the shared
        // lifecycle manager.
        Logger2.debug(PluginManager, "setConfig")
        PluginManager.config = pluginConfig

        // notification builder
        val notificationBuilder = NotificationBuilder()
        // The actions are added in the order Prev, Stop, Play, Next, each with its own drawable
        // and action string.
        notificationBuilder.addAction(R.drawable.skip_previous, "Prev", ".action.PREVIOUS")
        notificationBuilder.addAction(R.drawable.stop, "Stop", ".action.STOP")
        notificationBuilder.addAction(R.drawable.play, "Play", ".action.PLAY")
        notificationBuilder.addAction(R.drawable.skip_next, "Next", ".action.NEXT")

        // Cast Player
        val castPlayer = CastPlayer(smallNotificationDetailBuilder, largeNotificationDetailBuilder, playerHelper)

        // Player Notification Detail Provider
        val playerNotificationDetailProvider = NotificationRepo.playerNotificationDetailProvider
        val playerSettings = PlayerSettings(
            PlayerDelegate,
            ImageLoaderFactory { ImageLoader() },
            playerNotificationDetailProvider,
            playerHelper,
            castPlayer,
            HomeActivity::class.java,
            "#3B3B3B",
            notificationBuilder,
            true,
            appLifecycleManager
        )

        // download config
        val downloadConfig = DownloadConfig(
            DownloadSettings.StorageType.PRIVATE,
            DownloadSettings.MaxConcurrentDownloads.PARALLEL,
            appLifecycleManager,
            DownloadNotificationProvider(DownloadNotificationBuilder()),
            downloadAnalytics,
            true
        )

        // Download Service Manager
        DownloadServiceManager.config = downloadConfig
        // getContext may return null; the whole metadata restore is then skipped, but
        // downloadListener.config is still assigned after the block.
        val context = DownloadServiceManager.getContext()
        val downloadListener = DownloadServiceManager.downloadListener
        if (context != null) {
            // restore download metadata stored by an earlier run
            val metadataStore = DownloadServiceManager.metadataStore
            val storageType = downloadConfig.storageType
            Logger2.info(metadataStore, "init", "StorageType", storageType.toString())
            // The store's listener is set before any existing metadata is posted.
            metadataStore.listener = downloadListener
            val storageUri = DownloadMetadataStore.getStorageUri(context, downloadConfig)
            // For a package named au.com.quavovan this gives
            // au.com.quavovan.downloadmanager.metadata.
            val metadataName = context.packageName + ".downloadmanager.metadata"
            val metadataUri: Uri? = if (storageUri != null) {
                // For PRIVATE storage the metadata URI is the storage URI plus the file name, and
                // it is kept only if that path exists on disk.
                if (storageType == DownloadSettings.StorageType.PRIVATE) {
                    val uri = Uri.withAppendedPath(storageUri, metadataName)
                    val path = uri.path
                    if (path == null || !File(path).exists()) null else uri
                } else {
                    Logger2.debug(metadataStore, "getMetadataContentUriFromMediaStore")
                    // For any other storage type the content resolver is queried for _id values of
                    // rows whose display name starts with the metadata name, newest date_added
                    // first.
                    val cursor = context.contentResolver.query(
                        storageUri,
                        arrayOf("_id"),
                        "_display_name LIKE ?",
                        arrayOf("$metadataName%"),
                        "date_added DESC"
                    )
                    Logger2.debug(metadataStore, "rows : ${cursor?.count ?: 0}")
                    // Only the newest matching row is used; with id 42 the result is storageUri
                    // with /42 appended.
                    if (cursor != null && cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndex("_id")
                        if (columnIndex >= 0) {
                            val id = cursor.getInt(columnIndex)
                            cursor.close()
                            Uri.withAppendedPath(storageUri, id.toString())
                        } else {
                            null
                        }
                    } else {
                        // When no row matches, the cursor is closed and no metadata URI is
                        // produced.
                        cursor?.close()
                        null
                    }
                }
            } else {
                null
            }
            if (metadataUri != null) {
                Logger2.info(metadataStore, "Attempting to retrieve existing download metadata")
                Logger2.debug(metadataStore, "readMetadataWithUri")
                var existingMetadata: HashMap<String, DownloadMetadata>? = null
                try {
                    // The descriptor is opened read-only, and use closes it when the block ends or
                    // throws.
                    context.contentResolver.openFileDescriptor(metadataUri, "r")?.use { parcelFileDescriptor ->
                        val fileDescriptor = parcelFileDescriptor.fileDescriptor
                        if (fileDescriptor != null) {
                            try {
                                // The stream is expected to hold one serialized HashMap; the
                                // generic key and value types are not checked at runtime, only the
                                // HashMap type.
                                FileInputStream(fileDescriptor).use { stream ->
                                    ObjectInputStream(stream).use { objectStream ->
                                        @Suppress("UNCHECKED_CAST")
                                        existingMetadata = objectStream.readObject() as HashMap<String, DownloadMetadata>
                                    }
                                }
                            } catch (e: Exception) {
                                // IOException and ClassCastException are logged here. Any other
                                // Exception is rethrown to the outer catch, which also only logs.
                                // In every case existingMetadata stays null and onCreate goes on.
                                if (e !is IOException && e !is ClassCastException) throw e
                                Logger2.error(metadataStore, e, "Metadata read failed:")
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger2.error(metadataStore, e)
                }
                if (existingMetadata != null) {
                    Logger2.info(metadataStore, "Existing metadata loaded ->\n$existingMetadata")
                    // The loaded map is wrapped in a synchronized map before it is posted to the
                    // store's metadata holder, so later access from several threads goes through
                    // one lock.
                    metadataStore.metadata.postValue(Collections.synchronizedMap(existingMetadata))
                }
            } else {
                Logger2.info(metadataStore, "Existing metadata not found")
            }
        }
        // This runs whether or not a context was available, so the listener always gets the same
        // downloadConfig as the manager.
        downloadListener.config = downloadConfig

        // Fonts
        TypefaceCache.load(this, getString(R.string.font_exo2_medium))
        TypefaceCache.load(this, getString(R.string.font_exo2_light))
        TypefaceCache.load(this, getString(R.string.font_exo2_regular))
        TypefaceCache.load(this, getString(R.string.font_exo2_bold))
        TypefaceCache.load(this, getString(R.string.font_exo2_extra_bold))

        // startup session
        StartupManager.current = StartupManager.StartupSession(
            this,
            coreConfig,
            playerSettings
        )
    }
}
