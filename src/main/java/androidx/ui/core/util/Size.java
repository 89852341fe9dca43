package androidx.ui.core.util;

import java.util.Collection;

/**
 * Null-safe sizes.
 */
public final class Size {

    private Size() {
    }

    /**
     * The number of elements, 0 for null.
     */
    public static int of(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
