package com.jalvator.enums;

import com.jalvator.util.StringHelper;

/**
 * The ways a member shares their refer-a-friend link; a share's mode is the ordinal (1 text message, 2 email,
 * 3 Facebook; copying the link is 0). The source names tell the tracking where the share started.
 */
public enum RAFSource {
    COPY,
    SMS,
    EMAIL,
    FACEBOOK;

    /** The tracking name of the screen a share started from, given as a string resource. */
    public static String getSourceName(int sourceResId) {
        return StringHelper.getString(sourceResId);
    }

    public static String getRafSource(int sourceResId) {
        return getSourceName(sourceResId);
    }
}
