/*
 * Concrete subclass of YearOfBirthFragment that adds no members of its own.
 */
package app.base2

import app.login.ui.YearOfBirthFragment

class AppFragmentBase : YearOfBirthFragment()
