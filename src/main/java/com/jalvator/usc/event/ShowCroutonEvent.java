/*
 * Carries the text, Crouton style and duration of a crouton for the activity to show.
 */
package com.jalvator.usc.event;

import com.jalvator.usc.Usc;

import de.keyboardsurfer.android.widget.crouton.Style;

public class ShowCroutonEvent {
    String text;
    Style style;
    int durationMS;

    /**
     * Resolves resId through the Usc singleton's context and passes -1 as the duration.
     */
    public ShowCroutonEvent(int resId, Style style) {
        this(Usc.getInstance().getContext().getString(resId), style, -1);
    }

    /**
     * durationMS is unboxed on assignment, so passing null throws a NullPointerException.
     */
    public ShowCroutonEvent(String text, Style style, Integer durationMS) {
        this.text = text;
        this.style = style;
        this.durationMS = durationMS;
    }

    public String getText() {
        return text;
    }

    public Style getStyle() {
        return style;
    }
}
