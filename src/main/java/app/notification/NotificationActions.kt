/*
 * Collects buttons in the order they are added, as an ActionProvider; NotificationFactory filters
 * them and shows at most five.
 */
package app.notification

import app.playback.ActionItem
import app.playback.ActionProvider

class NotificationActions : ActionProvider {

    override val actions = ArrayList<ActionItem>()

    fun addAction(icon: Int, name: String, action: String) {
        actions.add(ActionButton(icon, name, action))
    }

}
