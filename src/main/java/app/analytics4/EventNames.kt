package app.analytics4

/** The name an event is sent under. */
val AnalyticsEvent.EventName.eventName: String
    get() = getEventName()

/** The token a placeholder replaces, such as "#SCREEN_NAME#". */
val AnalyticsEvent.PlaceHolder.placeHolderName: String
    get() = getPlaceHolderName()
