/*
 * Reports whether the host app is a debug build by reading the static DEBUG field of its
 * BuildConfig class through reflection. It tries the app's package name first, then that name with
 * its last segment removed. The answer is cached after the first successful lookup.
 */
package com.jalvator.usc.util;

import android.text.TextUtils;

import com.jalvator.usc.Usc;

import java.lang.reflect.Field;

public final class BuildHelper {

    private static Boolean cachedDebugFlag;

    public static boolean isDebugBuild() {
        if (cachedDebugFlag == null) {
            String packageName = Usc.getInstance().getContext().getPackageName();
            cachedDebugFlag = readDebugFlag(packageName);

            // A null result means no readable BuildConfig was found; for a package "a.b.c" the
            // second try looks under "a.b".
            if (cachedDebugFlag == null) {
                packageName = stripLastSegment(packageName);
                cachedDebugFlag = readDebugFlag(packageName);
            }
        }

        // If both lookups fail, the cache stays null, so the next call repeats the lookup, and
        // this call returns false.
        return cachedDebugFlag != null && cachedDebugFlag;
    }

    private static Boolean readDebugFlag(String packageName) {
        Boolean debugFlag = null;

        try {
            Class<?> buildConfigClass = Class.forName(packageName + ".BuildConfig");
            Field field = buildConfigClass.getField("DEBUG");
            debugFlag = field.getBoolean(null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException ex) {
            // Silent
        }

        return debugFlag;
    }

    private static String stripLastSegment(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            int lastDotIndex = packageName.lastIndexOf('.');
            // A name with no dot, or only a leading dot, is returned unchanged.
            if (lastDotIndex > 0 && lastDotIndex < packageName.length()) {
                packageName = packageName.substring(0, lastDotIndex);
            }
        }

        return packageName;
    }
}
