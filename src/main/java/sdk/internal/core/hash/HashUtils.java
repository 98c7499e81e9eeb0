package sdk.internal.core.hash;

/**
 * Null-safe hashing.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * The object's own hash code, or 0 for null.
     */
    public static int hashCodeOf(Object object) {
        return object != null ? object.hashCode() : 0;
    }
}
