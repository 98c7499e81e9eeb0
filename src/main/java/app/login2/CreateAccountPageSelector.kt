/*
 * Moves the create-account view pager, without animation, to the page whose index equals the
 * sign-up step's ordinal.
 */
package app.login2

import app.login.SignupStep
import au.com.quavovan.view.activity.login.CreateAccountActivity

class CreateAccountPageSelector(
  private val activity: CreateAccountActivity
) : Function1<SignupStep, Unit> {
  override fun invoke(step: SignupStep) {
    activity.viewPager.setCurrentItem(step.ordinal, false)
  }
}
