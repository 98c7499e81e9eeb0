/*
 * Implements services.HostService without declaring any members of its own.
 */
package androidx.car.app;

public final class d_2 implements services.HostService {}
