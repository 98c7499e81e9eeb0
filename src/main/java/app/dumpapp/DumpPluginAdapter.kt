/*
 * Bridges a DumpCommand to Stetho's DumperPlugin. dump takes the first argument as the subcommand
 * and passes the rest on to run. With no arguments it prints usage instead.
 */
package app.dumpapp

import com.facebook.stetho.dumpapp.ArgsHelper
import com.facebook.stetho.dumpapp.DumperContext
import com.facebook.stetho.dumpapp.DumperPlugin

class DumpPluginAdapter(
    val plugin: DumpCommand
) : DumperPlugin {

    override fun dump(dumpContext: DumperContext) {
        val stream = dumpContext.stdout
        val args =
            DumpArgs(dumpContext.argsAsList.iterator())
        // nextOptionalArg advances the shared iterator, so run reads only the arguments after the
        // subcommand.
        when (val command = ArgsHelper.nextOptionalArg(args.argsIter, null)) {
            null -> plugin.printUsage(stream)
            else -> plugin.run(command, args, stream)
        }
    }

    override fun getName() = plugin.getName()

    class DumpArgs(val argsIter: Iterator<String>)
}
