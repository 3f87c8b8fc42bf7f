package com.jalvator.feature.auth;

import androidx.lifecycle.Observer;

import com.jalvator.presenter.MyJalvatorPresenter;

/**
 * A change of the member's privacy choices (the privacy link), handed to the screen that shows
 * them, told apart by its number: 2 My Account (its rows are built again).
 */
public final class ConsentChangeListener implements Observer<Object> {

    private final Object target;
    private final int screen;

    public ConsentChangeListener(Object target, int screen) {
        this.target = target;
        this.screen = screen;
    }

    @Override
    public void onChanged(Object value) {
        switch (screen) {
            case 2:
                ((MyJalvatorPresenter) target).refreshHeaders();
                break;
            default:
                throw new IllegalStateException("No screen " + screen);
        }
    }
}
