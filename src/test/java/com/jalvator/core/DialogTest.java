package com.jalvator.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.VerificationDialogEvent;
import com.jalvator.fragment.OkMessageDialogFragment;
import com.jalvator.fragment.VerificationPromptDialogFragment;
import com.valvilio.corebase.utils.RxEventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Dialogs that screens open through the main screen: they show what they were given and close on their buttons,
 * posting the member's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    @Before
    public void subscribeOnTheCallingThread() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
    }

    @Test
    public void messageDialogShowsItsTextAndClosesOnOk() {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            OkMessageDialogFragment.show("Saved", "Your address was saved.");
            idle();
            scenario.onActivity(activity -> {
                DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(OkMessageDialogFragment.class.getCanonicalName());
                assertNotNull(dialog);
                assertTrue(dialog.getDialog().isShowing());
                TextView message = dialog.getDialog().findViewById(R.id.text_dialog_message);
                assertEquals("Your address was saved.", message.getText().toString());
                dialog.getDialog().findViewById(R.id.button_dialog_ok).performClick();
            });
            idle();
            scenario.onActivity(activity -> assertNull(activity.getSupportFragmentManager()
                    .findFragmentByTag(OkMessageDialogFragment.class.getCanonicalName())));
        }
    }

    @Test
    public void verificationPromptPostsTheAnswerWithItsPayloadAndCloses() {
        List<VerificationDialogEvent> answers = new ArrayList<>();
        Subscription subscription = RxEventBus.toObservable().subscribe(event -> {
            if (event instanceof VerificationDialogEvent) {
                answers.add((VerificationDialogEvent) event);
            }
        });
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            Bundle args = new Bundle();
            args.putSerializable("KEY_EVENT_TO_POST", "add-favorite-store-42");
            RxEventBus.post(new LaunchFragmentEvent(VerificationPromptDialogFragment.class, args));
            idle();
            scenario.onActivity(activity -> {
                DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(VerificationPromptDialogFragment.class.getCanonicalName());
                assertTrue(dialog.getDialog().isShowing());
                dialog.getDialog().findViewById(R.id.button_dialog_cancel).performClick();
            });
            idle();
            assertEquals(1, answers.size());
            assertFalse(answers.get(0).showDialog);
            assertEquals("add-favorite-store-42", answers.get(0).data);
            scenario.onActivity(activity -> assertNull(activity.getSupportFragmentManager()
                    .findFragmentByTag(VerificationPromptDialogFragment.class.getCanonicalName())));
        } finally {
            subscription.unsubscribe();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
