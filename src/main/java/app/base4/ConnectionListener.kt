package app.base4

/**
 * Listens for connection changes.
 */
interface ConnectionListener {

    /**
     * Called when connected.
     */
    fun onConnected()

    /**
     * Called when the connection is lost.
     */
    fun onDisconnected()

}
