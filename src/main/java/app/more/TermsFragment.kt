/*
 * Declares the terms page as a TitledPageFragment with no added behaviour.
 */
package app.more

class TermsFragment : TitledPageFragment()
