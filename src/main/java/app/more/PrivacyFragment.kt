/*
 * Declares the privacy page as a TitledPageFragment with no added behaviour.
 */
package app.more

class PrivacyFragment : TitledPageFragment()
