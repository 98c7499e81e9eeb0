package app.auth

/** Receives the result of an asynchronous auth step. */
fun interface AuthError<in T> {
    fun onResult(result: T)
}
