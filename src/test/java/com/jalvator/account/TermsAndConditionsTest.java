package com.jalvator.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.TermsAndConditionsFragment;
import com.valvilio.corebase.utils.RxEventBus;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The terms page that the referral and store screens open on the main screen, with the terms they hand it.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionsTest {

    @Before
    public void subscribeOnTheCallingThread() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void reset() {
        RxJavaHooks.reset();
    }

    @Test
    public void showsTheTermsItIsGiven() {
        Bundle args = new Bundle();
        args.putString("termsAndConditions", "Referral bonus paid after the friend's first purchase.");
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            RxEventBus.post(new LaunchFragmentEvent(0, args, TermsAndConditionsFragment.class));
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            scenario.onActivity(activity -> {
                TermsAndConditionsFragment shown = (TermsAndConditionsFragment) activity.getCurrentFragment();
                TextView terms = shown.requireView().findViewById(R.id.text_view_terms_and_conditions);
                assertEquals("Referral bonus paid after the friend's first purchase.", terms.getText().toString());
            });
        }
    }
}
