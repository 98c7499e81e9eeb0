package app.kotlin

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.renvolia.framework.fragments.NavigatorStackFactory
import com.renvolia.framework.fragments.StackNavigator

/**
 * The steps of [fragment]: [count] pages made by [factory], shown in [containerId] of its child
 * fragment manager; created on first use.
 */
fun stepFragmentContainer(count: Int, @IdRes containerId: Int, fragment: Fragment, factory: (Int) -> Fragment): Lazy<StackNavigator> =
    lazy(NavigatorStackFactory(count, containerId, fragment, factory))

/**
 * The pages of [fragment]: [count] indexed page stacks whose first pages are made by [factory],
 * shown in [containerId] of its child fragment manager; created on first use.
 */
fun lazyFragmentViewModel(count: Int, @IdRes containerId: Int, fragment: Fragment, factory: (Int) -> Fragment): Lazy<StackNavigator> =
    lazy(NavigatorStackFactory(count, containerId, fragment, factory))
