/*
 * Lookup contract for configuration keys and section-scoped named values, plus a readiness check.
 */
package app.startup2

interface ConfigStore {
    fun isReady(): Boolean
    fun getKeys(): Array<String?>
    fun hasKey(key: String?): Boolean
    fun getValue(section: String?, name: String?): String?
}
