/*
 * Fullscreen browser page whose setTitle forwards the title to a grandparent
 * ChildContainerFragment and ignores it under any other parent.
 */
package app.more

import app.browser.BrowserFragment

open class TitledPageFragment : BrowserFragment() {
    init {
        fullscreen = true
    }

    companion object {
        const val DEFAULT_ARG = 0
    }

    final override fun setTitle(title: String?) {
        val parentParent = parentFragment?.parentFragment
        if (parentParent is ChildContainerFragment)
            parentParent.updateTitle(title)
    }
}
