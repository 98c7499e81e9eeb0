/*
 * Single callback invoked when a user logs out.
 */
package au.com.quavovan.model.login

interface LogoutListener {
    fun onLogout()
}
