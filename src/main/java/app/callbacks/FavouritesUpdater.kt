/*
 * Chooses what the home screen shows for favourites. While audio is playing, it opens the screen
 * of the current station. Otherwise it selects a bottom navigation tab: favourites, or search when
 * no station has been favourited.
 */
package app.callbacks

import au.com.quavovan.R
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import au.com.quavovan.view.activity.home.HomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import playback.AudioEvent
import player.Player
import startup.CrashlyticsLogger

class FavouritesUpdater(
    private val activity: HomeActivity,
    private val view: BottomNavigationView
) {

    suspend fun update() {
        if (Player.playbackState == AudioEvent.PlaybackState.PLAYING) {
            (Player.currentService as StationItem?)?.let {
                activity.openStationScreen(
                    StationRepo.isCurrentListFavourites(),
                    it
                )
            }
        } else {
            CrashlyticsLogger.logDebug("fav Ids: ${StationRepo.favouriteStationIds.value}")
            view.selectedItemId =
                if (StationRepo.favouriteStationIds.value!!.isEmpty()) {
                    R.id.action_search
                } else {
                    R.id.action_favourites
                }
        }
    }
}
