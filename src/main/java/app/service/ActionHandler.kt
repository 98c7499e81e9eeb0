/*
 * Contract for playback actions: tryHandle returns a boolean for an item, given its context,
 * service and player, and handle takes a network type and a player.
 */
package app.service

import android.content.Context
import app.connectivity.NetworkType
import playback.MediaService
import playback.PlaybackSourceItem
import player.Player

interface ActionHandler {
    fun tryHandle(context: Context, mediaService: MediaService, item: PlaybackSourceItem, player: Player): Boolean
    fun handle(networkType: NetworkType, player: Player)
}
