/*
 * Event describing a crouton to show, made of its text, a Style and a duration. The resource-id
 * constructor resolves the text through the application instance. Both two-argument constructors
 * pass -1 as the duration, so subscribers see -1 when no duration was given.
 */
package com.jalvator.event;

import com.jalvator.JalvatorApp;

import de.keyboardsurfer.android.widget.crouton.Style;

public class ShowCroutonEvent {

    String text;
    Style style;
    int duration;

    public ShowCroutonEvent(int resId, Style style) {
        this(JalvatorApp.getInstance().getString(resId), style, -1);
    }

    public ShowCroutonEvent(String text, Style style) {
        this(text, style, -1);
    }

    public ShowCroutonEvent(String text, Style style, Integer duration) {
        this.text = text;
        this.style = style;
        this.duration = duration;
    }

    public String getText() {
        return text;
    }

    public Style getStyle() {
        return style;
    }

    public int getDuration() {
        return duration;
    }
}
