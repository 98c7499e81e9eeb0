/*
 * Holds the app's feed and web page URLs, which are built from the config store when init runs,
 * and every getter returns null before that. The station feed URL also adds location, postcode and
 * fixed query flags.
 */
package au.com.quavovan.model.api

import app.startup2.ConfigStore
import au.com.quavovan.model.location.LocationRepo

object Api {

    private var uriFactory: ApiUrlFactory? = null

    fun init(pCfgHolder: ConfigStore?) {
        uriFactory = ApiUrlFactory(pCfgHolder)
    }

    val onAirFeedUrl: String?
        get() {
            return uriFactory?.onAirUrl
        }

    // A location of exactly 0,0 is sent as empty coordinates
    val stationFeedUrl: String?
        get() {
            return uriFactory?.stationsUrl?.let {
                // For example, latitude -33.9 and longitude 151.2 append &lat=-33.9&lon=151.2. A
                // null location gives empty values, and locationInfoLiveData must already hold a
                // value because its second element is read with !!.
                it + ((if (LocationRepo.location?.latitude == 0.0 && LocationRepo.location?.longitude == 0.0) "&lat=&lon="
                else ("&lat=" + (LocationRepo.location?.latitude ?: "") + "&lon=" + (LocationRepo.location?.longitude ?: ""))) +
                        "&postcode=" + LocationRepo.locationInfoLiveData.value!!.second) + "&decs=on&show=all"
            }
        }

    val privacyPolicyUrl: String?
        get() {
            return uriFactory?.privacyPolicyUrl
        }

    val termsUrl: String?
        get() {
            return uriFactory?.termsUrl
        }

    val rateUrl: String?
        get() {
            return uriFactory?.googlePlayUrl
        }

    val moreWays: String?
        get() {
            return uriFactory?.moreWaysUrl
        }

    val FAQ: String?
        get() {
            return uriFactory?.faqUrl
        }

}
