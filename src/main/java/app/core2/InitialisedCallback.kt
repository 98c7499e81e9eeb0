/*
 * Reports STATUS_INITIALISED to the wrapped InitCallback when run, skipping a null callback.
 */
package app.core2

import app.init.InitCallback

class InitialisedCallback(private val callback: InitCallback?) : () -> Unit {
    override fun invoke() {
        callback?.run { onCompleteWithStatus(InitCallback.InitStatus.STATUS_INITIALISED) }
    }
}
