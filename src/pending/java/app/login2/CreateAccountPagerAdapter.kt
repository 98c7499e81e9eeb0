package app.login2

import androidx.viewpager2.adapter.FragmentStateAdapter
import app.login.SignupStep
import au.com.quavovan.view.activity.login.CreateAccountActivity

class CreateAccountPagerAdapter(
  private val activity: CreateAccountActivity
) : FragmentStateAdapter(activity) {
  /**
   * There is one page per SignupStep, and the page index equals the step ordinal.
   */
  override fun getItemCount() = SignupStep.values().size
}
