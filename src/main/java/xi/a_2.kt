package xi

/**
 * Platform helpers; [a] attaches [exception] to [cause] as suppressed where the platform has
 * Throwable.addSuppressed.
 */
open class a_2 {
    open fun a(cause: Throwable, exception: Throwable) {
        runCatching {
            Throwable::class.java.getMethod("addSuppressed", Throwable::class.java).invoke(cause, exception)
        }
    }
}
