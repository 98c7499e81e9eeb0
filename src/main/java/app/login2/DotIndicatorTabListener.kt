/*
 * Paints tab backgrounds as progress dots. Selecting a tab turns it and every earlier tab white.
 * Leaving a tab for an earlier one turns the dot of the tab left behind grey.
 */
package app.login2

import androidx.core.content.res.ResourcesCompat
import au.com.quavovan.R
import au.com.quavovan.view.activity.login.CreateAccountActivity
import com.google.android.material.tabs.TabLayout

class DotIndicatorTabListener(
  private val tabLayout: TabLayout,
  private val activity: CreateAccountActivity
) : TabLayout.OnTabSelectedListener {
  override fun onTabReselected(tab: TabLayout.Tab?) {}
  override fun onTabSelected(tab: TabLayout.Tab?) {
    tab ?: return
    // Selecting position 2, for example, whitens tabs 0, 1 and 2, and later tabs keep whatever dot
    // they had.
    for (i in 0..tab.position) {
      tabLayout.getTabAt(i)?.view?.background =
        ResourcesCompat.getDrawable(activity.resources, R.drawable.white_dot, null)
    }
  }

  override fun onTabUnselected(tab: TabLayout.Tab) {
    // if we've moved back then grey out the dot of the tab we left
    if (tabLayout.selectedTabPosition < tab.position) {
      tab.view.background =
        ResourcesCompat.getDrawable(activity.resources, R.drawable.disabled_dot, null)
    }
  }
}
