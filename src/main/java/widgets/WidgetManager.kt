package widgets

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Binder
import java.lang.ref.WeakReference

/**
 * Shared state of the app's widgets: the AppWidgetProvider classes WidgetsInitializer finds, and
 * the service bound for them (binding WidgetService returns this object).
 */
object WidgetManager : Binder() {
    lateinit var notificationManager: NotificationManager
    var contextRef = WeakReference<Context>(null)
    var widgetClasses: MutableList<Class<*>> = mutableListOf()

    private var service: Service? = null

    /** Holds the bound service; each bind replaces the previous one. */
    fun attach(service: Service) {
        this.service = service
    }
}
