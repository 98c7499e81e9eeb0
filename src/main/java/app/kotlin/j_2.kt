package app.kotlin

/**
 * Checks used by generated Java code that calls Kotlin.
 */
object j_2 {
    /** Whether [first] equals [second]; two nulls are equal. */
    @JvmStatic
    fun a(first: Any?, second: Any?): Boolean = first == second

    /** Throws when [value], the parameter [name], is null. */
    @JvmStatic
    fun f(value: Any?, name: String) {
        if (value == null) throw NullPointerException("Parameter specified as non-null is null: $name")
    }

    /** Throws for the lateinit property [name] read before it was set. */
    @JvmStatic
    fun l(name: String) {
        throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
    }
}
