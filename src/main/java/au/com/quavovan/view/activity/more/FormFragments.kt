package au.com.quavovan.view.activity.more

import android.view.View
import androidx.fragment.app.FragmentTransaction
import app.kotlin.i_2
import app.login.ui.BaseViewModelFragment
import app.login.ui.ParentVisibilityListener

/** Adds [fragment] to [container] in [transaction]; the fragment reports its form validity to [listener]. */
fun i_2.f(transaction: FragmentTransaction, container: View, fragment: BaseViewModelFragment<*, *, *>, listener: ParentVisibilityListener) {
    fragment.parentListener = listener
    transaction.add(container.id, fragment)
}
