/*
 * Sets fade animations on the fragment transaction; the container id it is given is ignored.
 */
package app.callbacks

import androidx.fragment.app.l0_2
import com.renvolia.framework.fragments.setFadeAnimations

object ContainerSetupAction : (l0_2, Int) -> Unit {
    override fun invoke(transaction: l0_2, containerId: Int) {
        transaction.setFadeAnimations()
    }
}
