/*
 * Holds a DebugManager, an x_2 Boolean holder named playingState, and a Callback that is notified
 * through onUpdate.
 */
package player2

import androidx.lifecycle.x_2
import app.lifecycle.BoundController
import debug.DebugManager

class PlayerViewModel: BoundController<PlayerViewModel.Callback>() {

    var player: DebugManager? = null
    @JvmField val playingState = x_2<Boolean>()

    interface Callback : BoundController.BindingCallback<PlayerViewModel> {
        fun onUpdate()
    }

}
