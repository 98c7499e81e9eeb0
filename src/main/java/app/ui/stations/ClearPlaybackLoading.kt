/*
 * When invoked, clears the left button's background and sets the view model's playingLive flag to
 * false.
 */
package app.ui.stations

class ClearPlaybackLoading(private val fragment: StationsFragment) : () -> Unit {
    override fun invoke() {
        val binding = fragment.binding

        binding.leftButton.background = null
        binding.viewModel?.playingLive?.value = false
    }
}
