package app.auth

import auth2.AuthListener

/**
 * Holds the provider of the home activity class and the onReady callback.
 */
open class StartupNavigator(
    listener: AuthListener?,
    val homeActivityClass: () -> Class<*>,
    val onReady: (() -> Unit)?,
    firstClass: Class<*>?,
    secondClass: Class<*>?
)
