package debug

import app.dumpapp.DumpCommand
import app.init2.ContextInitializer
import testaccounts.TestAccounts

class DebugConfig(
        // Minimum shake strength that opens the debug dialog
        val mode: Int = 2,
        val options: ContextInitializer? = null,
        val plugins: List<DumpCommand> = emptyList()
) : TestAccounts() {
    companion object {
        /**
         * Shared default: mode 2, no options and no plugins.
         */
        val DEFAULT = DebugConfig()
    }
}
