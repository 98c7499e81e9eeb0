/*
 * Callback for a changed range of items or one position.
 */
package app.stations2

interface ItemEventListener {
    fun onRangeChanged(start: Int, count: Int)
    fun onPositionChanged(position: Int)
}
