package app.kotlin

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.renvolia.framework.fragments.ActivityStackNavigatorFactory
import com.renvolia.framework.fragments.StackNavigator

/**
 * Fragment helpers for activities.
 */
object i_2 {

    /**
     * A navigator over [count] root fragments made by [factory], shown in [containerId] of
     * [activity]'s fragment manager; created on first use.
     */
    @JvmStatic
    fun o(count: Int, @IdRes containerId: Int, activity: FragmentActivity, factory: (Int) -> Fragment): Lazy<StackNavigator> =
        lazy(ActivityStackNavigatorFactory(count, containerId, activity, factory))
}
