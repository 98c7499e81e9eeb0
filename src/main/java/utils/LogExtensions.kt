package utils

import app.kotlin.Logger2

/** Logs [message] at info level under this object's tag. */
fun Any.infov(message: String) = Logger2.info(this, message)
