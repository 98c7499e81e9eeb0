package sdk.point.core.util;

import java.util.Set;

/**
 * Set helpers.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * True when both sets hold the same elements; a null set equals only another null set.
     */
    public static <T> boolean setsEqual(Set<T> a, Set<T> b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        return a.size() == b.size() && a.containsAll(b);
    }
}
