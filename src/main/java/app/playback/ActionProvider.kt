package app.playback

/** Supplies the buttons a notification shows, in order. */
interface ActionProvider {
    val actions: List<ActionItem>
}
