package com.jalvator.usc.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * {@link Intent}/{@link Bundle} utility class for working with {@link UscMediator}.
 *
 */
public final class UscUtils {

    /**
     * Adds the {@link UscMediator} object into an {@link Intent}'s extras.
     * @param intent    The {@link Intent} to add the mediator into. No-op when null.
     * @param mediator  The {@link UscMediator}. Optional mediator to be added to the {@link Intent}.
     */
    public static void putMediatorIntoIntent(Intent intent, UscMediator mediator) {
        if (intent != null) {
            // Stored under "usc_mediator", the key getMediator reads. A null mediator is stored as
            // given.
            intent.putExtra("usc_mediator", mediator);
        }
    }

    /**
     * Adds the {@link UscMediator} object into an {@link Bundle}.
     * @param bundle    The {@link Bundle} to add the mediator into. No-op when null.
     * @param mediator  The {@link UscMediator}. Optional mediator to be added.
     */
    public static void putMediatorIntoBundle(Bundle bundle, UscMediator mediator) {
        if (bundle != null) {
            // Same key as the Intent variant, so getMediator reads extras written by either
            // method.
            bundle.putSerializable("usc_mediator", mediator);
        }
    }

    /**
     * Gets a {@link UscMediator} object from an intent's extras.
     * @param extras The extras to look for a {@link UscMediator} into.
     * @return A {@link UscMediator} object or null when not found.
     */
    public static UscMediator getMediator(Bundle extras) {
        UscMediator mediator = null;
        if (extras != null) {
            if (extras.containsKey("usc_mediator")) {
                // The cast fails if a different type was stored under this key. A key mapped to
                // null returns null.
                mediator = (UscMediator) extras.getSerializable("usc_mediator");
            }
        }
        return mediator;
    }

    /**
     * Whether the extras hold a {@link UscMediator}.
     */
    public static boolean hasMediator(Bundle extras) {
        return getMediator(extras) != null;
    }

}
