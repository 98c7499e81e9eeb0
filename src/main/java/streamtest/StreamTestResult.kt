/*
 * Holds one service's pass or fail outcome with an optional error message.
 */
package streamtest

data class StreamTestResult(val success: Boolean, val errorMessage: String?) {
    override fun toString() = "Result(success=$success, errorMessage=$errorMessage)"
}
