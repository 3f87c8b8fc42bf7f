/*
 * Tests the dialogs that the main screen shows when sent a dialog launch event, with a member
 * signed up at the server before each test. Each test opens the main screen first, posts a
 * LaunchFragmentEvent marked as a dialog on RxEventBus with the dialog's arguments, and then looks
 * the dialog up among the activity's fragments. showing() idles the looper and insists on exactly
 * one visible dialog of the type. The reset test compares its title before and after the
 * reset-success event, while the terms test waits for the acceptance-success event and expects no
 * terms dialog to remain.
 */
package com.jalvator.auth;

import static com.jalvator.start.JobTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.model.TermsPrivacyModel;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.feature.onboarding.task.ForcePasswordResetSuccessEvent;
import com.jalvator.fragment.ForcePasswordResetDialogFragment;
import com.jalvator.fragment.TermsPrivacyDialogFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.V3AcceptTermsPrivacyTask;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dialogs a signed-in member has to answer on the main screen, opened the way the program opens them (a
 * dialog launch event): the forced password reset asks the server for the reset mail and moves on to its "check
 * your email" state; the new terms are accepted at the server, and only then does the dialog close.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedAnswersJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Before
    public void signedInAgainstTheStandIn() throws Exception {
        // Runs before each test, so both start with a member whose session comes from the server
        // rather than from a local fake.
        job.signUpAtStandIn("api/v3/mobile/member", "ebtoken", "rae@mail.example");
    }

    @Test
    public void theForcedResetAsksForTheMailAndThenShowsItsCheckYourEmailState() throws Exception {
        // The main screen must be up before open() posts, or no activity is there to show the
        // dialog.
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        Bundle args = new Bundle();
        // With this flag set, the dialog opens in the state whose title the next assertion
        // expects.
        args.putBoolean("fprDefaultAction", true);
        open(ForcePasswordResetDialogFragment.class, args);
        Dialog reset = showing(scenario, ForcePasswordResetDialogFragment.class);
        assertEquals(text(R.string.force_password_reset_default_title_text), title(reset));

        reset.findViewById(R.id.passwordResetButton).performClick();
        // The click sends a request; the title only changes once this success event has arrived.
        job.api().await(ForcePasswordResetSuccessEvent.class);
        // Still exactly one reset dialog is required, now carrying the "email received" title, so
        // a second stacked dialog would fail here.
        Dialog next = showing(scenario, ForcePasswordResetDialogFragment.class);
        assertEquals(text(R.string.force_password_reset_email_received_title_text), title(next));
    }

    @Test
    public void newTermsCloseOnlyOnceTheServerTookTheAcceptance() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_TERMS_PRIVACY", new TermsPrivacyModel(7, null, null));
        open(TermsPrivacyDialogFragment.class, args);
        Dialog terms = showing(scenario, TermsPrivacyDialogFragment.class);

        terms.findViewById(R.id.btnAccept).performClick();
        // Waiting for the success event checks the acceptance went through at the server before
        // the dialog is looked for.
        job.api().await(V3AcceptTermsPrivacyTask.AcceptTermsPrivacySuccessEvent.class);
        // Lets the dismissal run before counting what remains.
        idle();
        // dialogs() counts only fragments that still hold a dialog, so an empty list means none is
        // shown.
        assertTrue(dialogs(scenario, TermsPrivacyDialogFragment.class).isEmpty());
    }

    /** As ForcePasswordResetDialogPresenter opens its next state: a launch event marked as a dialog. */
    private static void open(Class<?> dialog, Bundle args) {
        LaunchFragmentEvent event = new LaunchFragmentEvent(0, args, dialog);
        // Must come before the post; the event's receiver reads this mark as it arrives.
        event.markAsDialog();
        RxEventBus.post(event);
        // Delivery and the fragment transaction run on the main looper, which idle() drains.
        idle();
    }

    /** The one dialog of the type that shows on the main screen. */
    private static Dialog showing(ActivityScenario<DrawerActivity> scenario, Class<?> type) {
        // Flushes pending transactions first, so a dialog just posted is already attached.
        idle();
        List<DialogFragment> shown = dialogs(scenario, type);
        // Zero or two dialogs of the type both fail here.
        assertEquals(1, shown.size());
        Dialog dialog = shown.get(0).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static List<DialogFragment> dialogs(ActivityScenario<DrawerActivity> scenario, Class<?> type) {
        // A lambda may only capture effectively final locals, so the list travels in this holder.
        AtomicReference<List<DialogFragment>> found = new AtomicReference<>(new ArrayList<>());
        scenario.onActivity(activity -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // The cast assumes a DialogFragment subtype, which both callers pass.
                if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null) {
                    found.get().add((DialogFragment) fragment);
                }
            }
        });
        return found.get();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString();
    }

    private static String text(int id) {
        // Resolves the string as the running app would, from the application context.
        return androidx.test.core.app.ApplicationProvider.getApplicationContext().getString(id);
    }
}
