package app.reflect

/** A readable value of type [V]; base of the accessors in this package. */
interface PlayerConfig<out V>
