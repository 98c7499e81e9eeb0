package debugviewmodel

import app.debug.DebugDialogFragment
import app.lifecycle.BoundController

/** View model of the debug dialog; its bound view is the dialog. */
class DebugViewModel : BoundController<DebugDialogFragment>()
