/*
 * Supplies one view pager page per SignupStep, in the enum's declaration order, so each step's
 * ordinal is its page position. Each page is a new form fragment. The postcode and activation
 * pages also get lifecycle observers tied to the activity. Every page that is a
 * BaseViewModelFragment reports to the activity as its parent listener.
 */
package app.login2

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.login.ui.ActivateAccountFragment
import app.login.ui.BaseViewModelFragment
import app.login.ui.GenderFragment
import app.login.ui.NewsletterFragment
import app.login.ui.PostcodeFragment
import app.login.ui.SetNameFragment
import app.login.ui.SetPasswordFragment
import app.login.ui.YearOfBirthFragment
import app.login.SignupStep
import au.com.quavovan.view.activity.login.CreateAccountActivity

class CreateAccountPagerAdapter(
  private val activity: CreateAccountActivity
) : FragmentStateAdapter(activity) {
  /**
   * The page count follows the enum. Adding a step therefore needs a matching branch in
   * createFragment, and the exhaustive when expression enforces this at compile time.
   */
  override fun getItemCount() = SignupStep.values().size

  /**
   * The form page of each sign-up step.
   */
  override fun createFragment(position: Int): Fragment = when (SignupStep.values()[position]) {
    SignupStep.SET_PASSWORD -> SetPasswordFragment()
    SignupStep.SET_NAME -> SetNameFragment()
    SignupStep.SET_YOB -> YearOfBirthFragment()
    SignupStep.SET_GENDER -> GenderFragment()
    SignupStep.SET_LOCATION -> PostcodeFragment().also { it.lifecycle.addObserver(CreateAccountActivity.PostcodeObserver(activity, it)) }
    SignupStep.NEWSLETTER -> NewsletterFragment()
    SignupStep.ACTIVATE_ACCOUNT -> ActivateAccountFragment().also { it.lifecycle.addObserver(CreateAccountActivity.ActivateScreenObserver(activity)) }
  }.also { (it as? BaseViewModelFragment<*, *, *>)?.parentListener = activity }
}
