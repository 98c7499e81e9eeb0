/*
 * Empty interface with no members, usable only as a type marker.
 */
package androidx.car.app;

public interface n_2 {}
