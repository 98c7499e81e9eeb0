package sdk.point.core.hash;

import java.util.Set;

/**
 * Hash helpers.
 */
public final class Hashing {

    private Hashing() {
    }

    /**
     * Order-independent hash of a set's elements (the sum of their hash codes), 0 for null.
     */
    public static int setHash(Set<?> set) {
        if (set == null) return 0;
        int hash = 0;
        for (Object element : set) {
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }
}
