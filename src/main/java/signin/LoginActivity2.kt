/*
 * Empty AppCompatActivity; the default sign-in config uses it for the login, signup and home
 * screens.
 */
package signin

import androidx.appcompat.app.AppCompatActivity

class LoginActivity2 : AppCompatActivity() {

}
