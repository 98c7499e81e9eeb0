/*
 * Starts the sleep timer with a chosen action, setting SleepRepo's action first and then starting
 * its timer.
 */
package app.elderix

import app.lifecycle.BoundController
import au.com.quavovan.model.sleep.SleepActionType
import au.com.quavovan.model.sleep.SleepRepo

class SleepTimerController: BoundController<Any>() {

    companion object {

        @JvmStatic
        fun startWithAction(action: SleepActionType) {
            SleepRepo.action = action
            SleepRepo.startTimer()
        }
    }
}
