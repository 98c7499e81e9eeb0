/*
 * Names the '#'-delimited placeholder tokens for email hash, session id, country, postal code,
 * gender, age, latitude and longitude that URL strings can carry.
 */
package au.com.quavovan.model.stations

object UrlConstants {

    const val URL_PARAM_EMAIL_HASH = "#EMAILHASH#"
    const val URL_PARAM_SESSION_ID = "#SESSIONID#"
    const val URL_PARAM_COUNTRY = "#COUNTRY#"
    const val URL_PARAM_POSTALCODE = "#POSTALCODE#"
    const val URL_PARAM_GENDER = "#GENDER#"
    const val URL_PARAM_GENDER_SHORT = "#GENDERSHORT#"
    const val URL_PARAM_AGE = "#AGE#"
    const val URL_PARAM_LAT = "#LAT#"
    const val URL_PARAM_LON = "#LON#"
}
