package app.elderix

import app.lifecycle.BoundController
import app.lifecycle.BoundController.BindingCallback

class SleepViewPresenter: BoundController<SleepViewPresenter.SleepListener>() {

    /**
     * One callback per timer button, plus close, cancel and the stop or pause sleep action.
     */
    interface SleepListener:
        BindingCallback<SleepViewPresenter> {

        fun onCloseClick()
        fun onCancelTimerClick()
        fun onTimer15Click()
        fun onTimer30Click()
        fun onTimer45Click()

        fun onTimer60Click()
        fun onTimer90Click()
        fun onTimer120Click()
        fun onStopActionClick()
        fun onPauseActionClick()
    }

}
