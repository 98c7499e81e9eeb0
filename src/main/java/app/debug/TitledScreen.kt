/*
 * Supplies the toolbar title the debug dialog shows for each child screen.
 */
package app.debug

interface TitledScreen {
    fun getTitle(): String
}
