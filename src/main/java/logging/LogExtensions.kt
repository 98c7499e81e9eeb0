package logging

/** Debug log from this object. */
fun Any.logDebug(vararg parts: Any?) = app.kotlin.Logger2.debug(this, *parts)

/** Info log from this object. */
fun Any.logI(vararg parts: Any?) = app.kotlin.Logger2.info(this, *parts)

/** Warning log from this object. */
fun Any.logWarn(vararg parts: Any?) = app.kotlin.Logger2.warn(this, *parts)
