/*
 * Copies the current media service of a Player into fields the UI reads: title, description, image
 * sources and whether a next or previous item exists. Progress goes to a nested PlaybackViewModel.
 * As a change listener it refreshes on service and source changes. onStop clears the player's
 * service listener and drops the player reference.
 */
package app.player.viewmodel

import androidx.lifecycle.x_2
import app.lifecycle.ListenerHub
import app.playback.PlaybackViewModel
import playback.MediaService
import playback.MediaSource
import playback.Player
import playback.PlayerChangeListener

class PlayerViewModel : ListenerHub(), PlayerChangeListener {

    var player: Player? = null

    val pendingEvents = x_2<Unit>()
    val pendingActions = x_2<Any>()

    val titleText = x_2<String>()
    val descriptionText = x_2<String>()
    val imageUrlText = x_2<String>()
    val imageErrorUrlText = x_2<String>()
    val imageErrorResId = x_2<Int>()

    @JvmField val playbackViewModel = PlaybackViewModel()

    val hasNextItem = x_2<Boolean>()
    val hasPreviousItem = x_2<Boolean>()

    override fun onStop() {
        super.onStop()
        player?.setServiceListener(null)
        player = null
        playbackViewModel.onStop()
    }

    fun updateNavigationState() {
        // A missing player counts as having no next or previous item.
        hasNextItem.value   = player?.hasNext() ?: false
        hasPreviousItem.value = player?.hasPrevious() ?: false
    }

    // PlayerChangeListener

    override fun onServiceChanged(service: MediaService?) {
        playbackViewModel.mediaItem = service
        // The service must carry a player, or the !! throws.
        if (service != null) playbackViewModel.updateProgress(service, service.getPlayer()!!)

        // Content (falls back to "" when null)
        val title = service?.getTitle() ?: ""
        val description = service?.getDescription() ?: ""

        titleText.value       = title
        descriptionText.value = description

        // Image
        val imageUrl      = service?.getImageUrl()      ?: ""
        val imageErrorUrl = service?.getImageErrorUrl() ?: ""
        // -1 stands for no error resource when there is no service.
        val imageErrorRes = service?.getImageErrorRes() ?: -1

        imageUrlText.value      = imageUrl
        imageErrorUrlText.value = imageErrorUrl
        imageErrorResId.value   = imageErrorRes

        updateNavigationState()
    }

    override fun onSourceChanged(source: MediaSource?) {
        // The service is read from the player, not from source, so after onStop clears player this
        // sets the media item to null.
        val item = player?.getCurrentService()
        playbackViewModel.mediaItem = item
        if (item != null) playbackViewModel.updateProgress(item, item.getPlayer()!!)
    }
}
