/*
 * Interface declaring one method, a, with no arguments and no result.
 */
package androidx.car.app;

public interface o_2 {
    void a();
}
