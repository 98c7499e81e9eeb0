/*
 * Reads each URL once, when the object is built, from the "urls" section of the config store. With
 * a null store every field stays null.
 */
package au.com.quavovan.model.api

import app.startup2.ConfigStore

internal class ApiUrlFactory(cfg: ConfigStore?) {

    var stationsUrl: String? = cfg?.getValue("urls", "stationsUrl")
    var onAirUrl: String? = cfg?.getValue("urls", "onAirUrl")
    var privacyPolicyUrl: String? = cfg?.getValue("urls", "privacyUrl")
    var termsUrl: String? = cfg?.getValue("urls", "termsUrl")
    var googlePlayUrl: String? = cfg?.getValue("urls", "googlePlayUrl")
    var moreWaysUrl: String? = cfg?.getValue("urls", "moreWaysUrl")
    var faqUrl = cfg?.getValue("urls", "faqUrl")
}
