package app.unit

/** A finished auth back-end task, as handed to completion listeners. */
typealias UnitValue<T> = com.google.android.gms.tasks.Task<T>
