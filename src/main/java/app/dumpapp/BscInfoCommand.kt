/*
 * Answers the bscinfo dump subcommands. version and build_type print fields of the app info built
 * from the debug context, and list_plugins prints each registered plugin's name. Any other
 * subcommand prints nothing.
 */
package app.dumpapp

import debug.DebugManager
import java.io.PrintStream

class BscInfoCommand : DumpCommand {
    override fun run(
        command: String,
        argsIter: DumpPluginAdapter.DumpArgs,
        stream: PrintStream
    ) {
        // Null when no context is set. The templates below then print the text null, for example
        // "null : null" for version.
        val info = DebugManager.context?.let(DebugManager::buildAppInfo)
        when (command) {
            "version" -> stream.println("${info?.versionName} : ${info?.versionCode}")
            "build_type" -> stream.println("${info?.buildType}")
            "list_plugins" -> {
                val plugins = DebugManager.pluginRegistry.plugins
                // An empty registry gets an explanatory line instead of no output at all.
                if (plugins.isEmpty()) {
                    stream.println("There are no plugins available for this app other than this one (bscinfo)")
                } else {
                    plugins.forEach {
                        stream.println(it.getName())
                    }
                }
            }
        }
    }

    override fun printUsage(stream: PrintStream) {
        stream.println("Usage: dumpapp bscinfo <command> [command-options]")
        stream.print("Usage: dumpapp bscinfo version")
        stream.println()
        stream.print("Usage: dumpapp bscinfo build_type")
        stream.println()
        stream.print("Usage: dumpapp bscinfo list_plugins")
        stream.println()
    }

    override fun getName() = "bscinfo"
}
