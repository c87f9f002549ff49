/*
 * Null-safe emptiness check for any collection, so callers can treat a missing collection and an
 * empty one the same way.
 */
package com.norretia.duobao.util;

import java.util.Collection;

public class CollectionUtils {
	/**
     * Returns whether the specified {@code collection} is either {@code null} or the collection is empty.
     * @param collection the {@link Collection}.
     * @return boolean
     */
	public static boolean isNullOrEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
