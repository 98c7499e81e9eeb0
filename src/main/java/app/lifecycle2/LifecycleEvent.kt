/*
 * Lists lifecycle stages from create to destroy, with UNKNOWN at ordinal 0.
 */
package app.lifecycle2

enum class LifecycleEvent {
    UNKNOWN,
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
