package app.playback

/**
 * One notification button: icon resource, its label and the action suffix appended to the
 * playback service class name.
 */
interface ActionItem {
    val icon: Int
    val name: String
    val action: String
}
