/*
 * Concrete subclass of PostcodeFragment that adds no members of its own.
 */
package app.base2

import app.login.ui.PostcodeFragment

class AppProviderBase : PostcodeFragment()
