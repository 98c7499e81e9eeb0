/*
 * Maps one station's JSON onto Gson fields and turns its stream URLs into playable sources. When
 * gsonPostProcess runs, it substitutes placeholder tokens in the high and low quality URLs with
 * values from LoginRepo (the user's profile) and LocationRepo, then registers the sources through
 * BaseService.addSource. canPlay and isValid read getSources(), and in this class only
 * gsonPostProcess adds sources, so both stay false until it has run. Equality and hashing depend
 * on theId alone.
 */
package au.com.quavovan.model.stations

import android.content.Context
import au.com.quavovan.model.PostProcessable
import au.com.quavovan.model.location.LocationRepo
import au.com.quavovan.model.login.LoginRepo
import com.google.gson.annotations.SerializedName
import player.BaseService
import java.io.Serializable
import java.security.MessageDigest
import java.util.Calendar
import java.util.Locale
import java.util.UUID

class StationItem : BaseService(), Serializable, PostProcessable {

    /**
     * These four override members of BaseService and are filled from the JSON keys id,
     * description, squareLogoUrl and name.
     */
    @SerializedName("id") override var theId: String? = null
    @SerializedName("description") override var theDescription: String? = null
    @SerializedName("squareLogoUrl") override var theImageUrl: String? = null
    @SerializedName("name") override var theTitle: String? = null

    @SerializedName("orderKey") var orderKey: Long? = 0L

    @SerializedName("watchLogoUrl") var watchLogoUrl: String? = null
    @SerializedName("watchLogoUrlLastModified") var watchLogoUrlLastModified: String? = null
    @SerializedName("largeSquareLogoUrl") var largeSquareLogoUrl: String? = null
    @SerializedName("squareLogoUrlLastModified") var squareLogoUrlLastModified: String? = null
    @SerializedName("headerLogoUrl") var headerLogoUrl: String? = null
    @SerializedName("headerLogoUrlLastModified") var headerLogoUrlLastModified: String? = null
    @SerializedName("watchName") var theShortName: String? = null

    @SerializedName("displayName") var displayName: String? = null

    @SerializedName("sortName") var sortName: String? = null
    @SerializedName("location") var theLocation: String? = null

    @SerializedName("locationLatitude") var theLocationLatitude: String? = null

    @SerializedName("locationLongitude") var locationLongitude: String? = null
    @SerializedName("network") var network: String? = null
    @SerializedName("searchFrequencies") var searchFrequencies: String? = null
    @SerializedName("searchMarkets") var searchMarkets: String? = null
    @SerializedName("searchBrands") var searchBrands: String? = null

    @SerializedName("keywords") var keywords: String? = null
    @SerializedName("orderHint") var orderHint: String? = null
    @SerializedName("genre") var genre: String? = null
    @SerializedName("language") var language: String? = null
    @SerializedName("state") var state: String? = null
    @SerializedName("owner") var owner: String? = null
    @SerializedName("market") var market: String? = null
    @SerializedName("callsign") var callsign: String? = null
    @SerializedName("category") var category: String? = null
    @SerializedName("slogan") var slogan: String? = null
    @SerializedName("longDescription") var longDescription: String? = null

    @SerializedName("websiteUrl") var websiteUrl: String? = null
    @SerializedName("facebookUrl") var facebookUrl: String? = null
    @SerializedName("twitterUrl") var twitterUrl: String? = null
    @SerializedName("instagramUrl") var instagramUrl: String? = null

    /**
     * Both URLs of this pair must be non-empty, or neither becomes a source; only these two go
     * through token replacement.
     */
    @SerializedName("highQualitystreamUrl") var highQualityStreamUrl: String? = null
    @SerializedName("lowQualitystreamUrl") var lowQualityStreamUrl: String? = null
    @SerializedName("secureStreamUrl") var secureStreamUrl: String? = null
    @SerializedName("amazonStreamUrl") var amazonStreamUrl: String? = null

    @SerializedName("googleStreamUrl") var googleStreamUrl: String? = null
    @SerializedName("sonosStreamUrl") var sonosStreamUrl: String? = null
    /**
     * This URL is used exactly as received, without token replacement, when its source is built.
     */
    @SerializedName("chromecastStreamUrl") var chromecastStreamUrl: String? = null
    @SerializedName("highQualitystreamRate") var highQualityStreamRate: String? = null
    @SerializedName("lowQualitystreamRate") var lowQualityStreamRate: String? = null
    @SerializedName("highQualityStreamDelay") var highQualityStreamDelay: String? = null
    @SerializedName("lowQualitystreamDelay") var lowQualityStreamDelay: String? = null
    @SerializedName("highQualitystreamMimeType") var highQualityStreamMimeType: String? = null
    @SerializedName("lowQualitystreamMimeType") var lowQualityStreamMimeType: String? = null
    @SerializedName("chromecastMimeType") var chromecastMimeType: String? = null

    @SerializedName("bearerUriFm") var bearerUriFm: String? = null
    @SerializedName("bearerUriDab") var bearerUriDab: String? = null

    @SerializedName("voiceName") var voiceName: String? = null
    @SerializedName("voiceException") var voiceException: String? = null
    @SerializedName("voiceSynonyms") var voiceSynonyms: String? = null

    @SerializedName("androidBundleId") var androidBundleId: String? = null
    @SerializedName("androidStoreUrl") var androidStoreUrl: String? = null
    @SerializedName("appStoreUrl") var appStoreUrl: String? = null
    @SerializedName("dynamicLinkUrl") var dynamicLinkUrl: String? = null
    @SerializedName("appLink") var appLink: String? = null
    @SerializedName("playoutFeedUrl") var playoutFeedUrl: String? = null
    @SerializedName("feedbackEmail") var feedbackEmail: String? = null

    @SerializedName("gfkContentId") var gfkContentId: String? = null
    @SerializedName("cume") var cume: String? = null
    @SerializedName("scheduleDefaultText") var scheduleDefaultText: String? = null
    /**
     * Gson creates the object through the no-argument constructor, so these defaults survive when
     * the key is absent from the JSON; an explicit JSON null still overwrites them.
     */
    @SerializedName("showInSonos") var showInSonos: Boolean? = true
    @SerializedName("showInNearby") var showInNearby: Boolean? = false
    @SerializedName("showInApp") var showInApp: Boolean? = false

    @SerializedName("distance") var distance: Double? = 0.0

    /**
     * Returns the URL with each known #TOKEN# swapped for the user's data, the device location, a
     * fixed country code or a fresh session id. Tokens not listed here are left untouched.
     */
    private fun replaceStreamUrlTokens(streamUrl: String?): String? {

        var test: String? = streamUrl
        val profile = LoginRepo

        var sha256: String? = ""
        var age = ""
        var gender = ""
        var genderShort = ""
        var postalCode = ""
        // When the user is logged out, every profile value stays an empty string, so the profile
        // tokens are simply deleted from the URL.
        if (profile.isLoggedIn()) {
            sha256 = profile.getUser().email?.let { sha256(it) } ?: ""
            age = profile.getUser().yearOfBirth?.let { getAge(it) } ?: ""
            gender = profile.getUser().gender ?: ""
            // Only the first character of gender is kept, so "female" gives "f".
            genderShort = profile.getUser().gender?.firstOrNull()?.toString() ?: ""
            postalCode = profile.getUser().postcode ?: ""
        }

        // A null URL skips all replacement and comes back as null.
        test?.let {
            when {
                test!!.contains("#EMAILHASH#") -> {
                    test = test!!.replace("#EMAILHASH#", sha256.toString())
                }
            }
            if (test!!.contains("#AGE#")) test = test!!.replace("#AGE#", age)
            if (test!!.contains("#GENDER#")) test = test!!.replace("#GENDER#", gender)
            if (test!!.contains("#GENDERSHORT#")) test = test!!.replace(
                "#GENDERSHORT#", genderShort
            )

            // If LocationRepo.location is null, the #LAT# and #LON# tokens are removed, so
            // "lat=#LAT#" becomes "lat=". The else branches replace a token that is absent and
            // leave the string unchanged.
            val it = LocationRepo.location
            test = if (test!!.contains("#LAT#")) {
                if (it != null)
                    test!!.replace("#LAT#", "" + it.latitude.toString())
                else
                    test!!.replace("#LAT#", "")
            } else test!!.replace("#LAT#", "")

            test = if (test!!.contains("#LON#")) {
                if (it != null)
                    test!!.replace("#LON#", "" + it.longitude.toString())
                else
                    test!!.replace("#LON#", "")
            } else test!!.replace("#LON#", "")

            if (test!!.contains("#POSTALCODE#")) test = test!!.replace(
                "#POSTALCODE#",
                postalCode.toString()
            )

            if (test!!.contains("#COUNTRY#")) test = test!!.replace("#COUNTRY#", "au")

            // A new random UUID is drawn on every call, so the high and low URLs built together in
            // gsonPostProcess carry different session ids.
            if (test!!.contains("#SESSIONID#")) test =
                test!!.replace("#SESSIONID#", UUID.randomUUID().toString())

        }


        return test
    }

    /**
     * Hex-encodes the SHA-256 digest of the UTF-8 bytes of base, which always gives 64 lowercase
     * characters.
     */
    private fun sha256(base: String): String {
        val HEX_CHARS = "0123456789abcdef"
        val bytes = MessageDigest.getInstance("SHA-256").digest(base.toByteArray())
        val result = StringBuilder(bytes.size * 2)
        bytes.forEach {
            val i = it.toInt()
            // Each signed byte is split into its high and low nibble, and masking with 0x0f keeps
            // both in 0..15, so the byte -1 becomes "ff".
            result.append(HEX_CHARS[i shr 4 and 0x0f])
            result.append(HEX_CHARS[i and 0x0f])
        }

        return result.toString()
    }

    private fun getAge(year: String): String {
        val currentTime = Calendar.getInstance()
        currentTime.timeInMillis = System.currentTimeMillis()
        var age = "0"
        try {
            // The age is only the difference in calendar years, ignoring month and day, so a birth
            // year 30 years back gives "30" even before the birthday.
            age =
                (currentTime[Calendar.YEAR] - year.toInt()).toString()
        } catch (e: Exception) {
            // an unparsable year keeps the age at "0"
        }
        return age
    }


    override fun gsonPostProcess() {

        // builds the playable sources from the stream urls
        if (!highQualityStreamUrl.isNullOrEmpty() && !lowQualityStreamUrl.isNullOrEmpty()) {
            // The tokens are expanded with the login and location state at this moment, and the
            // built sources keep those values.
            val highSrc = Source.Stream(replaceStreamUrlTokens(highQualityStreamUrl), highQualityStreamMimeType)
            val lowSrc = Source.Stream(replaceStreamUrlTokens(lowQualityStreamUrl), lowQualityStreamMimeType)
            val tmpSrcs = Source(highSrc, lowSrc)
            addSource(tmpSrcs)
        }

        if (!chromecastStreamUrl.isNullOrEmpty()) {
            // The same stream object is passed in both positions of Source.
            val src = Source.Stream(chromecastStreamUrl, chromecastMimeType)
            val tmpSrcs = Source(src, src)
            addSource(tmpSrcs)
        }
    }

    fun preparePostAsync(callback: (Int) -> Unit, context: Context) {
        // stations need no asynchronous preparation
    }

    /**
     * Requires a non-empty title and id and at least one source, so an item whose stream URLs were
     * missing or half-filled is invalid.
     */
    fun isValid(): Boolean {
        return !theTitle.isNullOrEmpty() && !theId.isNullOrEmpty() && canPlay()
    }

    fun canPlay() = getSources().isNotEmpty()

    /**
     * True when either a dynamic link or a store URL is present.
     */
    fun isGetAppValid(): Boolean {
        return !dynamicLinkUrl.isNullOrEmpty() || !androidStoreUrl.isNullOrEmpty()
    }

    /**
     * Matches when any comma-separated keyword contains the query as a case-insensitive substring,
     * using the default locale. Null keywords or an empty query return false.
     */
    fun hasKeyWord(keyword: CharSequence): Boolean {

        keywords?.let {
            if (keyword.isNotEmpty()) {
                // For keywords "News, Talk Radio", the list is ["News", "Talk Radio"], so the
                // query "talk" matches the second entry.
                val keywordList: List<String> = it.split(",").map { word -> word.trim() }
                for (word in keywordList) {
                    word?.let { entry ->
                        if (entry.lowercase(Locale.getDefault()).trim { it <= ' ' }
                                .contains(keyword.toString().lowercase(Locale.getDefault()))
                        ) {
                            return true
                        }

                    }
                }
            }
        }

        return false
    }

    /**
     * Two items are equal when they have the same runtime class and the same theId, compared
     * case-sensitively.
     */
    override fun equals(other: Any?): Boolean {

        if (this.javaClass != other?.javaClass) {
            return false
        } else {
            val stationItem = other as StationItem
            // String?.equals treats two nulls as equal, so two items of the same class without ids
            // compare equal.
            if (theId.equals(stationItem.theId, false)) {
                return true
            }
        }

        return false
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, which stays consistent with equals treating two null ids as
        // equal.
        val r = theId?.hashCode() ?: 0
        return r
    }

    /**
     * The value printed under the slogan label is theDescription, not the slogan field.
     */
    override fun toString(): String {
        return "StationItem(theTitle=$theTitle, stationId=$theId, slogan=$theDescription, playoutFeedUrl=$playoutFeedUrl)"
    }
}
