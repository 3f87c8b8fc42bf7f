package com.jalvator.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.util.AppboyHelper;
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
    protected void onStart() {
        super.onStart();
        AppboyHelper.openSession(this);
    }

    @Override
    protected void onStop() {
        AppboyHelper.closeSession(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In-app messages show over the activity in front.
        AppboyHelper.registerInAppMessageManager(this);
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
        AppboyHelper.unregisterInAppMessageManager(this);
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
