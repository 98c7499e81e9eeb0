/*
 * Checks the bottom-navigation item for a page position by mapping the position through
 * HomeActivity.bottomNavItemIds.
 */
package app.callbacks

import app.function.UnaryFunction
import app.kotlin.LambdaBase
import au.com.quavovan.view.activity.home.HomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

class NavigationSelector(
    val navigationView: BottomNavigationView
) : LambdaBase(1), UnaryFunction<Int, Unit> {

    override fun invoke(position: Int) {
        val navId = HomeActivity.bottomNavItemIds[position]
        val navItem = navigationView.menu.findItem(navId)
        // If the menu has no item with that id, the current selection is left unchanged.
        if (navItem != null) {
            navItem.isChecked = true
        }
    }
}
