/*
 * Lets a fragment be told to reload, as LoginDialogFragment's close does to its parent.
 */
package app.login3

interface Refreshable {
    fun refresh()
}
