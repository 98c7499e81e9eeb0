package app.kotlin

/** Warning log from this object. */
fun Any.warn(vararg parts: Any?) = Logger2.warn(this, *parts)

fun Any.logWarning(vararg parts: Any?) = Logger2.warn(this, *parts)

fun Any.logWarn(vararg parts: Any?) = Logger2.warn(this, *parts)

fun Any.logW(vararg parts: Any?) = Logger2.warn(this, *parts)

/** Error log from this object; a throwable among [parts] is logged with its stack. */
fun Any.error(vararg parts: Any?) = Logger2.error(this, *parts)

fun Any.logError(vararg parts: Any?) = Logger2.error(this, *parts)

fun Any.logE(vararg parts: Any?) = Logger2.error(this, *parts)

/** Debug log from this object. */
fun Any.logD(vararg parts: Any?) = Logger2.debug(this, *parts)

/** Debug log of a call to [method] on this object. */
fun Any.logCall(method: String, vararg parts: Any?) = Logger2.debug(this, "$method()", *parts)
