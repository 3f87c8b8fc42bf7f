/*
 * Builds seven shared Crouton Style constants once, in a static initializer. The default style
 * stands alone. The info and warning families each get a normal, a long and a sticky variant,
 * which differ only in display duration. The long variants last 7000 ms and the sticky variants
 * use Configuration.DURATION_INFINITE.
 */
package com.jalvator.util;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import com.jalvator.R;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Defines styles for various crouton message types.
 */
@SuppressLint("ResourceAsColor")
public final class CroutonHelper {

    public static final Style warningStyle;
    public static final Style warningLongStyle;
    public static final Style warningStickyStyle;
    public static final Style infoStyle;
    public static final Style infoLongStyle;
    public static final Style infoStickyStyle;
    public static final Style defaultStyle;

    static {
        Configuration configurationLong = new Configuration.Builder()
                .setDuration(7000).build();
        Configuration configurationSticky = new Configuration.Builder()
                .setDuration(Configuration.DURATION_INFINITE).build();

        // No configuration is set here, so the default style keeps the library's default duration.
        defaultStyle = new Style.Builder()
                .setBackgroundColor(R.color.bg_old_gray)
                .setHeightDimensionResId(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTextColor(R.color.ellipsis_grey_old)
                .setTextSize(16)
                .build();

        // This builder is reused, so the order matters. infoStyle is built before any
        // configuration is set. Each later setConfiguration call replaces the duration for the
        // next build.
        Style.Builder builder = new Style.Builder()
                .setBackgroundColor(R.color.alert_info)
                .setHeightDimensionResId(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTextColor(R.color.info_message_text)
                .setTextSize(16);
        infoStyle = builder.build();
        infoLongStyle = builder.setConfiguration(configurationLong).build();
        infoStickyStyle = builder.setConfiguration(configurationSticky).build();

        // A fresh builder keeps the info colours out of the warning styles. Unlike the info
        // builder, it sets no text colour.
        builder = new Style.Builder()
                .setBackgroundColor(R.color.alert_warning)
                .setHeightDimensionResId(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTextSize(16);
        warningStyle = builder.build();
        warningLongStyle = builder.setConfiguration(configurationLong).build();
        warningStickyStyle = builder.setConfiguration(configurationSticky).build();
    }

}
