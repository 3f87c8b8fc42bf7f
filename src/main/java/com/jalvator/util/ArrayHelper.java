/*
 * Gathers null-safe emptiness checks for collections, maps and arrays, a parser that turns text
 * lists of ids into long arrays, a collection-to-long-array conversion and a random index helper.
 * Each of the many emptiness methods delegates to one of the five isEmpty overloads, so each
 * treats null the same as empty. parseLongArray strips brackets and quotes, collects the numbers
 * and hands them to toLongArray, which packs them without nulls. RANDOM is one shared generator,
 * used by getRandomIndex.
 */
package com.jalvator.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Null-safe emptiness checks and the few array conversions that caches and Braze messages need.
 */
public final class ArrayHelper {

    /**
     * Created once and shared; java.util.Random is thread-safe, so concurrent callers need no
     * extra locking.
     */
    private static final Random RANDOM = new Random();

    private ArrayHelper() {}

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNullOrEmpty(Object[] array) {
        return isEmpty(array);
    }

    public static boolean isEmptyList(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isEmptyArray(Object[] array) {
        return isEmpty(array);
    }

    public static boolean isEmptyArray(long[] array) {
        return isEmpty(array);
    }

    public static boolean isEmptyArray(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isArrayEmpty(Object[] array) {
        return isEmpty(array);
    }

    public static boolean isArrayEmpty(long[] array) {
        return isEmpty(array);
    }

    public static boolean isArrayEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isArrayNullOrEmpty(Object[] array) {
        return isEmpty(array);
    }

    /**
     * Reads a list of ids such as "12,34" or "[12, 34]". Returns null for null, empty or
     * unreadable text, so that callers fall back to "no particular stores".
     */
    public static long[] parseLongArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String body = text.trim();
        // Brackets are removed only as a pair. For example, "[12, 34" keeps its bracket, "[12"
        // then fails to parse, and the result is null.
        if (body.startsWith("[") && body.endsWith("]")) {
            body = body.substring(1, body.length() - 1);
        }
        List<Long> values = new ArrayList<>();
        // Splits on commas. For example, "12,,34" yields an empty part that is skipped below,
        // giving [12, 34].
        for (String part : body.split(",")) {
            String item = part.trim();
            // Strips one pair of surrounding double quotes, so "\"12\"" reads as 12. A lone quote
            // character fails the length check, then fails to parse, giving null.
            if (item.startsWith("\"") && item.endsWith("\"") && item.length() >= 2) {
                item = item.substring(1, item.length() - 1).trim();
            }
            if (item.isEmpty()) {
                continue;
            }
            try {
                // Long.parseLong rejects spaces inside an item and values beyond the long range.
                // Either case makes the whole result null, not a partial list; for example, "12, 3
                // 4" gives null.
                values.add(Long.parseLong(item));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        // Text holding only separators, such as "[]" or ",", ends with no values and returns null
        // rather than an empty array.
        return values.isEmpty() ? null : toLongArray(values);
    }

    public static long[] toLongArray(String text) {
        return parseLongArray(text);
    }

    /** The ids in iteration order; null items are skipped. */
    public static long[] toLongArray(Collection<Long> values) {
        // Unlike parseLongArray, a null input gives an empty array here, not null.
        if (values == null) {
            return new long[0];
        }
        // Sized for every element, so nulls leave unused slots and the array is cut to i below.
        // For example, [5, null, 7] fills 5 and 7, so i is 2 and the length-3 array is trimmed to
        // [5, 7].
        long[] result = new long[values.size()];
        int i = 0;
        for (Long value : values) {
            if (value != null) {
                result[i++] = value;
            }
        }
        if (i < result.length) {
            long[] trimmed = new long[i];
            System.arraycopy(result, 0, trimmed, 0, i);
            return trimmed;
        }
        return result;
    }

    public static long[] toArray(Collection<Long> values) {
        return toLongArray(values);
    }

    /** A random index in [0, size); 0 when size is 0 or less. */
    public static int getRandomIndex(int size) {
        // Guards nextInt, which throws for a bound of 0 or less. The 0 returned for an empty size
        // is not a valid index into an empty list.
        return size <= 0 ? 0 : RANDOM.nextInt(size);
    }
}
