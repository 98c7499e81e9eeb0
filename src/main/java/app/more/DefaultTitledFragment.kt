/*
 * Declares a TitledPageFragment subclass that adds no behaviour of its own.
 */
package app.more

class DefaultTitledFragment : TitledPageFragment()
