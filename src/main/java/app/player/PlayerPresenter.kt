/*
 * Presenter bound to a PlayerView that can close or show an error, exposing a router built on
 * itself and a title.
 */
package app.player

import androidx.lifecycle.x_2
import app.lifecycle.BoundController
import au.com.quavovan.model.ObserverDispatcher

class PlayerPresenter : BoundController<PlayerPresenter.PlayerView>() {

    val router = ObserverDispatcher(this, 2)

    @JvmField val title = x_2<String>()

    // View interface
    interface PlayerView : BoundController.BindingCallback<PlayerPresenter> {
        fun close()
        fun showError()
    }
}
