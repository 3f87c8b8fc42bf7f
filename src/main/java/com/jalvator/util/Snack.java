package com.jalvator.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * A message for the bottom snackbar: its text, its look, how long it stays and an optional action.
 * {@link SnackbarHelper} shows it.
 */
public final class Snack {

    /** The look of the bar: plain, cash back (green), error (red) or black. */
    public enum Style {
        DEFAULT, CB, ERROR, BLACK
    }

    private final int messageRes;
    private final CharSequence message;
    private final Style style;
    private final int duration;
    private final String actionText;
    private final View.OnClickListener actionListener;

    private Snack(Builder builder) {
        messageRes = builder.messageRes;
        message = builder.message;
        style = builder.style;
        duration = builder.duration;
        actionText = builder.actionText;
        actionListener = builder.snackActionListener;
    }

    /** The text: the one given, else the string resource. */
    public CharSequence getMessage() {
        return message != null ? message : messageRes != 0 ? StringHelper.getString(messageRes) : "";
    }

    public Style getStyle() {
        return style;
    }

    /** Milliseconds, or one of Snackbar's LENGTH_ values (LENGTH_INDEFINITE -2 stays until dismissed). */
    public int getDuration() {
        return duration;
    }

    public String getActionText() {
        return actionText;
    }

    public View.OnClickListener getActionListener() {
        return actionListener;
    }

    public static final class Builder {
        private final int messageRes;
        private final CharSequence message;
        private Style style = Style.DEFAULT;
        private String actionText;

        /** How long the bar stays; long by default. */
        public int duration = Snackbar.LENGTH_LONG;
        /** Runs when the bar's action, or the bar itself when it has no action text, is tapped. */
        public View.OnClickListener snackActionListener;

        public Builder(int messageRes) {
            this.messageRes = messageRes;
            this.message = null;
        }

        public Builder(CharSequence message) {
            this.messageRes = 0;
            this.message = message;
        }

        public Builder style(Style style) {
            this.style = style == null ? Style.DEFAULT : style;
            return this;
        }

        public Builder setStyle(Style style) {
            return style(style);
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /** An action button with this text; tapping it dismisses the bar. */
        public Builder setActionOption(String actionText) {
            this.actionText = actionText;
            return this;
        }

        public Snack build() {
            return new Snack(this);
        }
    }
}
