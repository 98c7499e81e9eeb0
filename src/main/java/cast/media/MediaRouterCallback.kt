/*
 * Forwards MediaRouter route events to its CastPlayer owner, refreshing cast availability and
 * keeping the owner's selectedRoute in step with the router.
 */
package cast.media

import androidx.mediarouter.media.MediaRouter
import app.kotlin.Logger2

class MediaRouterCallback(private val owner:CastPlayer) : MediaRouter.Callback() {

    override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) {
        Logger2.info(this,""+ "onRouteAdded :- " + route.name)
        val defRoute = router.defaultRoute
        // the default route alone does not change cast availability
        if (defRoute != route) {
            owner.notifyAvailability(router)
        }
    }

    override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
        Logger2.info(this,""+"onRouteChanged :- " + route.name)
        owner.notifyAvailability(router)
    }

    override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo,reason:Int) {
        Logger2.info(this,""+"onRouteSelected :- " + router.selectedRoute.name)
        owner.notifyAvailability(router)
        // Availability is refreshed before the route is recorded, and the router's current
        // selection is stored rather than the route argument.
        owner.selectedRoute = router.selectedRoute
    }

    override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo,reason:Int) {
        Logger2.info(this,""+"onRouteUnSelected :- " + route.name)
        // Clearing it makes getStatus and getLabel return empty text while casting.
        owner.selectedRoute = null
    }
}
