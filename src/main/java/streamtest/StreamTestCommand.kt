/*
 * Exposes stream tests as the dumpapp command "streamtest". run chooses the live or od test
 * configuration by subcommand and starts it on a new StreamTestHelper, while printUsage lists the
 * accepted forms.
 */
package streamtest

import app.dumpapp.DumpCommand
import app.dumpapp.DumpPluginAdapter
import java.io.PrintStream

class StreamTestCommand(private val player: player.Player,
                        val liveServicesTest: () -> TestConfiguration,
                        val odServicesTest: () -> TestConfiguration

                        ) : DumpCommand {
    /**
     * Any command other than "live" or "od" does nothing and writes nothing to the stream. The
     * configuration lambda is invoked once per run, and every run gets its own helper with an
     * empty results map.
     */
    override fun run(command: String, args: DumpPluginAdapter.DumpArgs, stream: PrintStream){
        if (command == "live"){
            StreamTestHelper(player).startNewTest(liveServicesTest())
        } else if (command == "od"){
            StreamTestHelper(player).startNewTest(odServicesTest())
        }
    }

    override fun getName() = "streamtest"

    override fun printUsage(stream: PrintStream){
        stream.println("Stream test :")
        stream.println("https://wiki.example/wiki/spaces/TR/pages/1760821299/Debug+utilities#Stream-testing")
        stream.println()
        stream.println("Usage: dumpapp streamtest <command> [command-options]")
        stream.print("Usage: dumpapp streamtest live")
        stream.println()
        stream.print("Usage: dumpapp streamtest od")
        stream.println()
    }
}
