package app.more

/** The "more ways to listen" web page of the More section. */
class MoreWaysFragment : TitledPageFragment()
