package com.jalvator.event;

import com.jalvator.util.Snack;

/**
 * Asks the screen in front to show a snackbar.
 */
public class ShowSnackbarEvent {
    private final Snack snack;

    public ShowSnackbarEvent(Snack snack) {
        this.snack = snack;
    }

    public Snack getSnack() {
        return snack;
    }
}
