/*
 * Screen modes MainPresenter switches on; NONE makes it do nothing.
 */
package app.presenter

enum class UiMode {
    GRID,
    LIST,
    REORDER,
    SEARCH,
    RECENTLY_PLAYED,
    NONE,
}
