/*
 * Maps a step position to a new fragment; every position, including 0, yields a fresh
 * EmailPasswordFragment.
 */
package au.com.quavovan.view.activity.login

import androidx.fragment.app.Fragment
import app.login.ui.EmailPasswordFragment

object StepFragmentFactory : (Int) -> Fragment {
    override fun invoke(pos: Int): Fragment = when (pos) {
        0 -> EmailPasswordFragment()
        else -> EmailPasswordFragment()
    }

}
