package ri

/** A function returning [R]. */
interface a_2<out R> : Function<R>
