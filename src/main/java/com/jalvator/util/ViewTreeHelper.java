package com.jalvator.util;

import android.view.ViewTreeObserver;

/**
 * Helpers for a view tree's observer.
 */
public final class ViewTreeHelper {

    private ViewTreeHelper() {
    }

    /** Removes the layout listener, when the observer is still alive. */
    public static void removeOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener, ViewTreeObserver observer) {
        if (observer != null && observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }
}
