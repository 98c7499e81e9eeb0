package sdk.internal.core.util;

/**
 * Null-safe equality.
 */
public final class EqualityUtils {

    private EqualityUtils() {
    }

    /**
     * True when both are null, or both are non-null and a.equals(b).
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
