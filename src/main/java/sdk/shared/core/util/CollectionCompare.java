package sdk.shared.core.util;

import java.util.Iterator;
import java.util.List;

/**
 * Element-wise comparison of lists.
 */
public final class CollectionCompare {

    private CollectionCompare() {
    }

    /**
     * True when both lists have the same size and equal elements in the same order; a null list
     * equals only another null list.
     */
    public static <T> boolean areEqual(List<T> a, List<T> b) {
        if (a == b) return true;
        if (a == null || b == null || a.size() != b.size()) return false;
        Iterator<T> ia = a.iterator();
        Iterator<T> ib = b.iterator();
        while (ia.hasNext()) {
            T x = ia.next();
            T y = ib.next();
            if (x == null ? y != null : !x.equals(y)) return false;
        }
        return true;
    }
}
