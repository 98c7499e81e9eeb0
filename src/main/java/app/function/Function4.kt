/*
 * Marker type for a four-parameter function; it declares no members.
 */
package app.function

interface Function4<P1, P2, P3, P4, R> : Function<R>
