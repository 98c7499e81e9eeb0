package app.elderix

import app.lifecycle.BoundController
import app.lifecycle.BoundController.BindingCallback

class SleepViewPresenter: BoundController<SleepViewPresenter.SleepListener>() {

    /**
     * One callback per timer button, plus close, cancel and the stop or pause sleep action.
     */
    interface SleepListener:
        BindingCallback<SleepViewPresenter> {

        // The sleep page's members; its binding (SleepTimerBinding2) starts the timer through
        // SleepTimerController instead, so nothing calls these.
        fun onCloseClick() {}
        fun onCancelTimerClick() {}
        fun onTimer15Click() {}
        fun onTimer30Click() {}
        fun onTimer45Click() {}

        fun onTimer60Click() {}
        fun onTimer90Click() {}
        fun onTimer120Click() {}
        fun onStopActionClick() {}
        fun onPauseActionClick() {}

        // The More page's rows (MoreFragment).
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

        // SettingsBinding's clicks: row N of fragment_more (its binding_N) calls onOptionNClicked,
        // in the order MoreFragment declares the rows' handlers.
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
