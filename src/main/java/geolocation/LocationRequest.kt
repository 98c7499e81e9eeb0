package geolocation

import android.os.Bundle
import app.location2.LocationRequest2
import app.location2.RequestType

/** A location request: its type, the provider options and the text of the foreground notification. */
fun LocationRequest(type: RequestType, options: Bundle?, notificationMsg: String?): LocationRequest2 =
    LocationRequest2(type, options, notificationMsg)
