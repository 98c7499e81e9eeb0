package app.runtime

/** A callable returning [R]. */
interface FunctionType<out R> : Function<R>
