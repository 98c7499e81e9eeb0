/*
 * Prepares and then shows the fragment for each step of the add-email-credentials flow. The
 * welcome step gets the intent's "email" and "socialMethod" extras. The password step gets the
 * activity as its parent listener. Other steps are shown unchanged.
 */
package app.login2

import app.login.ui.SetPasswordFragment
import app.login.ui.StartAddEmailCredsFragment
import au.com.quavovan.view.activity.login.AddEmailCredsToSocialActivity
import com.renvolia.framework.fragments.FragmentSwitcher
import com.renvolia.framework.fragments.showFragment

class AddEmailCredsStepListener(
  private val activity: AddEmailCredsToSocialActivity
) : Function1<AddEmailCredsToSocialActivity.Step, Unit> {

  /**
   * The step's ordinal is also the page index passed to the switcher, so the declaration order of
   * Step must match the switcher's page order.
   */
  override fun invoke(step: AddEmailCredsToSocialActivity.Step) {

    // make any changes to the fragment BEFORE it's visible
    when (step) {
      AddEmailCredsToSocialActivity.Step.WELCOME -> {
        (step.fragment as StartAddEmailCredsFragment).socialEmail =
            activity.intent.getStringExtra("email")
        (step.fragment as StartAddEmailCredsFragment).socialProvider =
            activity.intent.getStringExtra("socialMethod")
      }
      AddEmailCredsToSocialActivity.Step.SET_PASSWORD -> {
        (step.fragment as SetPasswordFragment).parentListener = activity
      }
      else -> {}
    }

    (activity.stepFragments.value as FragmentSwitcher).showFragment(
        step.ordinal, true
    )
  }
}
