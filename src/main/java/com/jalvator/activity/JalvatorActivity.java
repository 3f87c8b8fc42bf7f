package com.jalvator.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.valvilio.corebase.utils.RxEventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's activities: while the activity is in front it holds its bus subscriptions in
 * {@link #compositeSubscription} (subclasses add theirs in {@link #subscribeToEvents()}) and hides the soft keyboard
 * when a screen asks for it.
 */
public abstract class JalvatorActivity extends AppCompatActivity {

    /** Asks the activity in front to hide the soft keyboard. */
    public static class HideKeyboardRequestedEvent {
    }

    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    protected void onResume() {
        super.onResume();
        compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(RxEventBus.toObservable().subscribe(event -> {
            if (event instanceof HideKeyboardRequestedEvent) {
                hideKeyboard();
            }
        }));
        subscribeToEvents();
    }

    @Override
    protected void onPause() {
        compositeSubscription.unsubscribe();
        super.onPause();
    }

    /** Subscribes to the bus while the activity is resumed; add each subscription to {@link #compositeSubscription}. */
    protected void subscribeToEvents() {
        subscribeEvents();
    }

    protected void subscribeEvents() {
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
