/*
 * Shorter names for app.kotlin.Logger2 and its info and debug calls.
 */
package logging

typealias Logger = app.kotlin.Logger2
typealias AppLog = app.kotlin.Logger2

fun Any.logInfo(vararg parts: Any?) = app.kotlin.Logger2.info(this, *parts)
fun Any.logD(vararg parts: Any?) = app.kotlin.Logger2.debug(this, *parts)
