package androidx.appcompat.widget

import android.content.Context
import com.renvolia.framework.lifecycle.AppLifecycleManager

/** The download notifier's host: the service (c) and the app lifecycle manager. */
class m_2(@JvmField val c: Context, @JvmField val lifecycleManager: AppLifecycleManager?)
