package kj

import kotlinx.coroutines.Deferred

/** A running feed load. */
typealias c0_2<T> = Deferred<T>

/** A feed load's result handle. */
typealias d0_2 = Deferred<Unit>
