/*
 * A read-only content provider that runs setup in onCreate and serves files from the app's data
 * directory. onCreate keeps the application context in DebugManager and builds the logger config
 * from the LOG_LEVEL, CACHE_LOGS and SEND_DEBUG_ON_SHAKE config values. When caching is on, it
 * starts a logcat process for this pid that writes into the cache directory. It then connects the
 * accelerometer and a ShakeDetector to DebugManager and registers DebugManager for activity
 * lifecycle callbacks. openFile resolves a URI path against the data directory and refuses any
 * path that resolves outside it.
 */
package com.renvolia.framework.debug

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.Process
import app.context.ContextHolder
import app.kotlin.AppLog
import app.logging.AimLogger
import app.logging.LoggerConfig
import app.logging2.LogLevel
import app.shake.ShakeDetector
import content.readonly.ReadOnlyContentProvider
import debug.DebugManager
import java.io.File
import java.io.FileNotFoundException
import java.lang.ref.WeakReference

class InitProvider : ReadOnlyContentProvider() {

    // Opens a file below the app's private data directory, read only
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // This stays null unless every step succeeds, so any early exit ends in the
        // FileNotFoundException below. The mode argument is not read, and the descriptor is always
        // read only.
        var privateFile: File? = null
        context?.let {
            try {
                val packageInfo = it.packageManager?.getPackageInfo(it.packageName, 0)
                val dataDir = packageInfo?.applicationInfo?.dataDir
                val file = File(
                    dataDir,
                    uri.path ?: return@let
                )
                // When dataDir is null the containment check is skipped and File(null, path)
                // resolves the path on its own.
                if (dataDir != null && !isInside(File(dataDir), file)) {
                    throw FileNotFoundException(uri.toString())
                }
                privateFile = file
            } catch (e: PackageManager.NameNotFoundException) {
                AimLogger.error("Error Package name not found ", e)
            }
        }
        return ParcelFileDescriptor.open(
            privateFile ?: throw FileNotFoundException(uri.toString()),
            ParcelFileDescriptor.MODE_READ_ONLY
        )
    }

    /**
     * Canonical paths resolve ".." segments and symlinks before comparing. Adding the separator
     * keeps a sibling such as "/data/x2" from matching a base of "/data/x".
     */
    private fun isInside(base: File, file: File): Boolean {
        val basePath = base.canonicalPath
        val filePath = file.canonicalPath
        return filePath == basePath || filePath.startsWith(basePath + File.separator)
    }

    override fun onCreate(): Boolean {
        context?.let {
            it.applicationContext?.let { context ->
                DebugManager.contextRef = WeakReference(context)
                // Anything other than an Int, or a key missing from LogLevel.statuses, falls back
                // to LogLevel.NONE.
                val level = DebugManager.context?.let { ctx -> AppLog.getConfigValue(ctx, "LOG_LEVEL") } as? Int
                AimLogger.config = LoggerConfig(
                    logLevelDefaultProvider = LogLevel.statuses[level] ?: LogLevel.NONE,
                    caching = DebugManager.context?.let { ctx -> AppLog.getConfigValue(ctx, "CACHE_LOGS") } as? Boolean ?: false
                )
                DebugManager.shakeEnabled =
                    DebugManager.context?.let { ctx -> AppLog.getConfigValue(ctx, "SEND_DEBUG_ON_SHAKE") } as? Boolean == true
                if (AimLogger.config.caching) {
                    DebugManager.context?.let { ctx ->
                        val cacheDir = ctx.cacheDir
                        // Old capture files are deleted first. This includes the ".1" file, which
                        // is what logcat's rotation produces.
                        File(cacheDir, "app_log.txt").delete()
                        File(cacheDir, "app_log.txt.1").delete()
                    }
                    val outputFile = File(DebugManager.context?.cacheDir, "app_log.txt")
                    // logcat rotates the file at 1024 KB, keeps 2 rotated files, and records only
                    // this process's pid. The returned Process is not kept.
                    Runtime.getRuntime().exec(
                        arrayOf(
                            "logcat", "-f", outputFile.absolutePath,
                            "-r", "1024", "-n", "2", "--pid", "" + Process.myPid()
                        )
                    )
                    AimLogger.info("Log", "Cache log started")
                }
                ContextHolder.helper = AimLogger
                val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
                DebugManager.sensorManager = sensorManager
                DebugManager.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                DebugManager.shakeDetector = ShakeDetector()
                // The contains check keeps DebugManager from being added twice if onCreate runs
                // again against the same detector.
                DebugManager.shakeDetector?.listeners?.let { listeners ->
                    if (!listeners.contains(DebugManager)) listeners.add(DebugManager)
                }
                // The cast fails if the application context is not an Application. The failure is
                // only printed, and setup continues.
                try {
                    (DebugManager.context as Application).registerActivityLifecycleCallbacks(
                        DebugManager
                    )
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                }
                AppLog.debug(DebugManager, "${DebugManager.getDeviceInfo(context)}")
            }
        }
        // This returns true even when context was null and no setup ran.
        return true
    }
}
