/*
 * Formats an app string resource with the given arguments; a resource id of zero returns null
 * without a lookup.
 */
package com.jalvator.usc.util;

import com.jalvator.usc.Usc;

/**
 *  Utility class for strings.
 */
public final class UscStringHelper {

    public static String getString(final int resId, Object... formatArgs) {
        if (resId != 0) {
            return Usc.getInstance().getApplication().getString(resId, formatArgs);
        }
        return null;
    }
}
