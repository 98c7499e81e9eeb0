/*
 * Reports STATUS_UNEXPECTED_ERROR to the wrapped InitCallback when run, and does nothing if that
 * callback is null.
 */
package app.core2

import app.init.InitCallback

class ErrorStatusCallback(private val callback: InitCallback?) : () -> Unit {
    override fun invoke() {
        callback?.signalError()
    }

    private fun InitCallback.signalError() =
        onCompleteWithStatus(InitCallback.InitStatus.STATUS_UNEXPECTED_ERROR)
}
