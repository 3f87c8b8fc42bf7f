/*
 * Robolectric tests that drive the two dialog fragments on a DrawerActivity. Each test opens a
 * dialog and finds it in the activity's fragment manager, using the fragment class's canonical
 * name as the tag. It then clicks one of the dialog's buttons and checks that the tag no longer
 * resolves. The message dialog is opened through its static show call and checked for its text.
 * The verification prompt is opened with a payload in its arguments and checked for the event it
 * posts on RxEventBus.
 */
package com.jalvator.core;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.event.VerificationDialogEvent;
import com.jalvator.fragment.OkMessageDialogFragment;
import com.jalvator.fragment.VerificationPromptDialogFragment;
import com.valvilio.corebase.utils.RxEventBus;

import com.jalvator.start.JobTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;

/**
 * Dialogs that screens open through the main screen: they show what they were given and close on their buttons,
 * posting the member's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread();

    @Test
    public void messageDialogShowsItsTextAndClosesOnOk() {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // show takes a title and a message, but only the message is checked below, against the
        // R.id.text_dialog_message view.
        OkMessageDialogFragment.show("Saved", "Your address was saved.");
        idle();
        scenario.onActivity(activity -> {
            // A missing dialog yields null here, which fails the assertNotNull that follows
            // instead of throwing on getDialog().
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(OkMessageDialogFragment.class.getCanonicalName());
            assertNotNull(dialog);
            assertTrue(dialog.getDialog().isShowing());
            TextView message = dialog.getDialog().findViewById(R.id.text_dialog_message);
            assertEquals("Your address was saved.", message.getText().toString());
            // The click happens inside onActivity, on the activity's thread; the dismissal it
            // causes is checked only after the next idle().
            dialog.getDialog().findViewById(R.id.button_dialog_ok).performClick();
        });
        idle();
        // A null lookup shows that the fragment was removed from the manager, not just that its
        // dialog was hidden.
        scenario.onActivity(activity -> assertNull(activity.getSupportFragmentManager()
                .findFragmentByTag(OkMessageDialogFragment.class.getCanonicalName())));
    }

    @Test
    public void verificationPromptPostsTheAnswerWithItsPayloadAndCloses() {
        // Only VerificationDialogEvent instances are kept, so other traffic on the shared bus
        // cannot change the count checked below.
        List<VerificationDialogEvent> answers = new ArrayList<>();
        Subscription subscription = RxEventBus.toObservable().subscribe(event -> {
            if (event instanceof VerificationDialogEvent) {
                answers.add((VerificationDialogEvent) event);
            }
        });
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            Bundle args = new Bundle();
            // The payload goes in under KEY_EVENT_TO_POST, and the answer must carry the same
            // string back in its data field.
            args.putSerializable("KEY_EVENT_TO_POST", "add-favorite-store-42");
            open(VerificationPromptDialogFragment.class, args);
            scenario.onActivity(activity -> {
                DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(VerificationPromptDialogFragment.class.getCanonicalName());
                assertTrue(dialog.getDialog().isShowing());
                // Cancel is the answer under test, so the posted event must have showDialog false.
                dialog.getDialog().findViewById(R.id.button_dialog_cancel).performClick();
            });
            idle();
            assertEquals(1, answers.size());
            assertFalse(answers.get(0).showDialog);
            assertEquals("add-favorite-store-42", answers.get(0).data);
            scenario.onActivity(activity -> assertNull(activity.getSupportFragmentManager()
                    .findFragmentByTag(VerificationPromptDialogFragment.class.getCanonicalName())));
        } finally {
            // Unsubscribing in finally stops this list from collecting events in later tests even
            // when an assertion above fails.
            subscription.unsubscribe();
        }
    }
}
