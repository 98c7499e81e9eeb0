/*
 * Declares a callback that receives a single InitStatus describing how initialisation ended, from
 * success through network, configuration, update, timeout and error outcomes.
 */
package app.init

interface InitCallback {
    fun onCompleteWithStatus(status: InitStatus)

    enum class InitStatus {
        STATUS_NO_NETWORK,
        STATUS_NO_STATIONS,
        STATUS_NO_CONFIG,
        STATUS_OTA_UPDATE_AVAILABLE,
        STATUS_FORCE_UPDATE,
        STATUS_DISABLED,
        STATUS_INITIALISED,
        ALREADY_INITIALISED,
        STATUS_TIMEOUT,
        STATUS_UNEXPECTED_ERROR
    }
}
