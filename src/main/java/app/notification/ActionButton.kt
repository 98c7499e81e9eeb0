/*
 * Holds one notification button's icon, label and action suffix as an ActionItem.
 */
package app.notification

import app.playback.ActionItem

internal class ActionButton(override val icon: Int, override val name: String, override val action: String) : ActionItem
