/*
 * Enumerates three logging modes: STRICT, LOG and QUIET.
 */
package logging

enum class LogMode {
    STRICT, LOG, QUIET
}
