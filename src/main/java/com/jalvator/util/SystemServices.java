package com.jalvator.util;

import android.content.Context;
import android.os.Vibrator;

import com.jalvator.JalvatorApp;

/**
 * The device services the screens use directly, reached through the application.
 */
public final class SystemServices {

    private static final SystemServices INSTANCE = new SystemServices();

    private SystemServices() {
    }

    public static SystemServices getInstance() {
        return INSTANCE;
    }

    /** Vibrates for the given milliseconds. */
    public void vibrate(long millis) {
        Vibrator vibrator = (Vibrator) JalvatorApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millis);
    }
}
