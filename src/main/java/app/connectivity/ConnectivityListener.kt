package app.connectivity

/** Hears when the device gains or loses its network. */
interface ConnectivityListener {
    fun onConnected(networkType: NetworkType)

    fun onDisconnected()
}
