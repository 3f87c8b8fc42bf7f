/*
 * Builds shared Crouton styles once, at class load: a neutral style, green success styles and
 * error styles. The long variants are shown for 7000 ms, and the persistent error style stays
 * until it is dismissed.
 */
package com.jalvator.usc.util;

import android.annotation.SuppressLint;

import com.jalvator.usc.R;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Suppresses lint's ResourceAsColor check, which flags the R.color IDs passed to the style
 * builders below.
 */
@SuppressLint("ResourceAsColor")
public final class CroutonHelper {

    public static final Style todoStyle;
    public static final Style successStyle;
    public static final Style successLongStyle;
    public static final Style errorStyle;
    public static final Style errorLongStyle;
    public static final Style errorPersistentStyle;

    static {
        final int crouton_long_duration = 7000;
        final Configuration croutonConfigurationLong = new Configuration.Builder().setDuration(
                crouton_long_duration).build();

        todoStyle = new Style.Builder().setBackgroundColor(R.color.usc_crouton_bg_todo)
                .setHeightDimensionResId(-2)
                .setTextColor(R.color.usc_crouton_text)
                .setTextSize(16)
                .build();
        final Style.Builder completedStyleBuilder = new Style.Builder().setBackgroundColor(R.color.usc_green)
                .setHeightDimensionResId(-2)
                .setTextColor(R.color.usc_white)
                .setTextSize(16);
        // successStyle is built before the long configuration is set on the shared builder, so it
        // keeps the default duration, while successLongStyle reuses the same colors and text size.
        successStyle = completedStyleBuilder.build();
        successLongStyle = completedStyleBuilder.setConfiguration(croutonConfigurationLong)
                .build();

        // The error styles set no text color, unlike the neutral and success styles.
        final Style.Builder errorStyleBuilder = new Style.Builder().setBackgroundColor(R.color.usc_crouton_bg_error )
                .setHeightDimensionResId(-2)
                .setTextSize(16);
        errorStyle = errorStyleBuilder.build();
        // The error builder is changed step by step: errorStyle keeps the default duration,
        // errorLongStyle gets 7000 ms and errorPersistentStyle gets an infinite one, so reordering
        // these builds would swap their durations.
        errorLongStyle = errorStyleBuilder.setConfiguration(croutonConfigurationLong).build();

        final Configuration errorPersistentStyleConfig = new Configuration.Builder().setDuration(
                Configuration.DURATION_INFINITE).build();
        errorPersistentStyle = errorStyleBuilder.setConfiguration(errorPersistentStyleConfig).build();
    }

}
