/*
 * Declares one no-argument, no-result hook, gsonPostProcess, that implementing classes run for its
 * side effects.
 */
package app.gson

interface GsonPostProcessable {
    fun gsonPostProcess()
}
