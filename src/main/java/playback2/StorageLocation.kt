/*
 * Enum with two constants, LOCAL and REMOTE.
 */
package playback2

enum class StorageLocation { LOCAL, REMOTE }
