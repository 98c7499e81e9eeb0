/*
 * Concrete subclass of SetNameFragment that adds no members of its own.
 */
package app.base2

import app.login.ui.SetNameFragment

class AppServiceBase : SetNameFragment()
