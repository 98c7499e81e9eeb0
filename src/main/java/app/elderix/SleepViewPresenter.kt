package app.elderix

import app.lifecycle.BoundController
import app.lifecycle.BoundController.BindingCallback

class SleepViewPresenter: BoundController<SleepViewPresenter.SleepListener>() {

    /**
     * One callback per timer button, plus close, cancel and the stop or pause sleep action.
     */
    interface SleepListener:
        BindingCallback<SleepViewPresenter> {

        fun onMoreWaysClick()
        fun onEditProfileClick()
        fun onPageTwoClick()
        fun onPageThreeClick()
        fun onLogoutClick()
        fun onTermsClick()
        fun onFaqClick()
        fun onPrivacyClick()
        fun onRateClick()
        fun onFeedbackClick()

        // SettingsBinding's clicks, by button order in fragment_more (order assumed).
        fun onOption1Clicked() = onMoreWaysClick()
        fun onOption2Clicked() = onEditProfileClick()
        fun onOption3Clicked() = onPageTwoClick()
        fun onOption4Clicked() = onPageThreeClick()
        fun onOption5Clicked() = onLogoutClick()
        fun onOption6Clicked() = onTermsClick()
        fun onOption7Clicked() = onFaqClick()
        fun onOption8Clicked() = onPrivacyClick()
        fun onOption9Clicked() = onRateClick()
        fun onOption10Clicked() = onFeedbackClick()
    }

}
