package debug

import android.content.Context
import app.dumpapp.DumpPluginAdapter
import com.facebook.stetho.DumperPluginsProvider
import com.facebook.stetho.Stetho
import com.facebook.stetho.dumpapp.DumperPlugin

/**
 * Stetho's default dumpapp plugins plus the commands of the debug [config].
 */
class DebugDumperPluginsProvider(
    private val context: Context,
    private val config: DebugConfig,
) : DumperPluginsProvider {
    override fun get(): Iterable<DumperPlugin> =
        Stetho.defaultDumperPluginsProvider(context).get() + config.plugins.map { DumpPluginAdapter(it) }
}
