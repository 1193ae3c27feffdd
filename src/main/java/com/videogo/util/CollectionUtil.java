package com.videogo.util;

import java.util.Collection;

/**
 * Null-safe emptiness test: false for a null or empty collection, true otherwise.
 */
public class CollectionUtil {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
