/*
 * Concrete subclass of NewsletterFragment that adds no members of its own.
 */
package app.base2

import app.login.ui.NewsletterFragment

class AppReceiverBase : NewsletterFragment()
