package playbar

/** The playbar state class lives in [item.ItemViewModel]; older screens import it under this name. */
typealias ItemViewModel = item.ItemViewModel
