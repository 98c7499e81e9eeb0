/*
 * Sets fade animations on the transaction, like ContainerSetupAction, for callers that pass a
 * fragment.
 */
package app.callbacks

import androidx.fragment.app.Fragment
import androidx.fragment.app.l0_2
import com.renvolia.framework.fragments.setFadeAnimations

object FragmentSetupAction : (l0_2, Fragment) -> Unit {
    override fun invoke(transaction: l0_2, fragment: Fragment) {
        transaction.setFadeAnimations()
    }
}
