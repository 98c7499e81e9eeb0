package app.connectivity

/** The transport of the active network. */
enum class NetworkType {
    UNKNOWN,
    WIFI,
    ETHERNET,
    CELLULAR
}
