/*
 * Startup initializer that fills WidgetManager's shared fields (notification manager, weak context
 * and list of provider classes) and then forces one refresh of every placed widget. Providers are
 * found by querying receivers of the widget update action and keeping those in this app's package.
 * For each provider with placed widget ids, a FORCED_UPDATE broadcast carrying those ids is sent
 * directly if any display is on. If every display is off, it is scheduled through an immediate
 * alarm instead.
 */
package com.renvolia.framework.widgets

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import androidx.startup.Initializer
import app.kotlin.Logger2
import widgets.WidgetManager
import java.lang.ref.WeakReference

/**
 * Initializer for the [WidgetManager]
 *
 * This will setup the manager and find all appwidgetprovider classes within the app
 *
 */
class WidgetsInitializer : Initializer<WidgetManager> {

    override fun dependencies(): List<Class<out Initializer<*>?>> = emptyList()

    override fun create(context: Context): WidgetManager {
        val manager = WidgetManager
        val applicationContext = context.applicationContext

        Logger2.log(manager, "init")

        WidgetManager.notificationManager = applicationContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
        WidgetManager.contextRef = WeakReference(applicationContext)
        applicationContext.getSharedPreferences("widget_preferences", Context.MODE_PRIVATE)

        // A fresh list on each create means repeated runs never list a class twice.
        WidgetManager.widgetClasses = mutableListOf()

        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        // Flag 0 adds no match filters, so receivers from other apps are returned too; this is why
        // package names are compared below.
        val resolveInfoList: List<ResolveInfo> = applicationContext.packageManager.queryBroadcastReceivers(intent, 0)
        for (info in resolveInfoList) {
            val activityInfo: ActivityInfo? = info.activityInfo
            if (activityInfo != null) {
                if (activityInfo.packageName == applicationContext.packageName) {
                    // Class.forName throws if the declared receiver class cannot be loaded, which
                    // aborts create.
                    WidgetManager.widgetClasses.add(Class.forName(activityInfo.name))
                }
            }
        }

        Logger2.log(manager, "triggerUpdateAll")
        WidgetManager.widgetClasses.forEach { clazz ->
            Logger2.log(manager, "triggerUpdate : $clazz")
            // A class is skipped entirely once the weak context has been cleared.
            WidgetManager.contextRef.get()?.let { wcontext ->
                AppWidgetManager.getInstance(wcontext)?.let { appWidgetManager ->
                    appWidgetManager.getAppWidgetIds(
                        ComponentName(wcontext, clazz)
                    ).let { widgetIds: IntArray ->
                        if (widgetIds.isNotEmpty()) {
                            // while any display is on the update is broadcast directly, otherwise it goes through an alarm
                            var screenState = false
                            val display = (wcontext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager)
                            val displays = display.displays
                            // Any state other than STATE_OFF counts as on. For example, with one
                            // display off and one dozing, screenState ends true.
                            displays.forEach {
                                if (it.state != Display.STATE_OFF) {
                                    screenState = true
                                }
                            }
                            if (screenState) {
                                wcontext.sendBroadcast(Intent(wcontext, clazz).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    // Both branches use the same action and extra key, so the
                                    // provider receives identical intents either way.
                                    action = "FORCED_UPDATE"
                                    putExtra("widget_provider_widget_ids", widgetIds)
                                })
                            } else {
                                val intent = Intent(wcontext, clazz).apply {
                                    action = "FORCED_UPDATE"
                                    putExtra("widget_provider_widget_ids", widgetIds)
                                }
                                // FLAG_CANCEL_CURRENT replaces any earlier pending intent for the
                                // same component and request code, so the alarm carries the
                                // current ids. Since the component is part of the match, each
                                // provider keeps its own pending intent despite the shared code 0.
                                var flags = PendingIntent.FLAG_CANCEL_CURRENT
                                // From Android 12 a PendingIntent must declare its mutability, so
                                // FLAG_IMMUTABLE is added only there.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    flags = flags or PendingIntent.FLAG_IMMUTABLE
                                }
                                // The alarm uses RTC at the current time, so it is due
                                // immediately. Because RTC does not wake the device, delivery
                                // waits until the device is awake.
                                val pendingIntent = PendingIntent.getBroadcast(wcontext, 0, intent, flags)
                                (wcontext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?)?.set(
                                    AlarmManager.RTC,
                                    System.currentTimeMillis(),
                                    pendingIntent)
                            }
                        }
                    }
                }
            }
        }

        return manager
    }
}
