/*
 * Emptiness checks that treat a null array or collection as empty.
 */
package com.jalvator.usc.util;

import java.util.Collection;

public final class UscArrayHelper {
    public static boolean isEmptyLongArray(final long[] ids) {
        return ids == null || ids.length == 0;
    }

    public static boolean isEmptyCollection(final Collection<?> collection){
        return collection == null || collection.size() == 0;
    }

}
