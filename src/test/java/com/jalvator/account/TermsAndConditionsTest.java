/*
 * Opens TermsAndConditionsFragment on the main screen with the terms text in its arguments, and
 * checks that the fragment's text view shows exactly that text.
 */
package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.open;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.TermsAndConditionsFragment;
import com.jalvator.start.JobTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The terms page that the referral and store screens open on the main screen, with the terms they hand it.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionsTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread();

    @Test
    public void showsTheTermsItIsGiven() {
        Bundle args = new Bundle();
        // The assertion below compares against the same literal, so the two strings must change
        // together.
        args.putString("termsAndConditions", "Referral bonus paid after the friend's first purchase.");
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        open(TermsAndConditionsFragment.class, args);
        scenario.onActivity(activity -> {
            // The cast fails with a ClassCastException if open() leaves another fragment current.
            TermsAndConditionsFragment shown = (TermsAndConditionsFragment) activity.getCurrentFragment();
            TextView terms = shown.requireView().findViewById(R.id.text_view_terms_and_conditions);
            assertEquals("Referral bonus paid after the friend's first purchase.", terms.getText().toString());
        });
    }
}
