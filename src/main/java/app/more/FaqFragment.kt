package app.more

/** The FAQ web page of the More section. */
class FaqFragment : TitledPageFragment()
