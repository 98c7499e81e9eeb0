/*
 * A dump command has a name, a usage text and a handler for one named subcommand.
 */
package app.dumpapp

import java.io.PrintStream

interface DumpCommand {
    fun run(command: String, argsIter: DumpPluginAdapter.DumpArgs, stream: PrintStream)

    fun printUsage(stream: PrintStream)

    fun getName(): String
}
