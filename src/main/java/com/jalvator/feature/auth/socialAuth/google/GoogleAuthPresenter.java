/*
 * Drives Google sign-in by listening to every event on RxEventBus. An activity result carrying
 * REQUEST_CODE_SIGN_IN is read into a GoogleMember and sent to the server through the V3 task or
 * the legacy SocialAuthTask. The server's success or failure events reset the model. A cancelled
 * or unusable sign-in posts GoogleAuthCanceledEvent on BusProvider. The subscription lives in
 * compositeSubscription.
 */
package com.jalvator.feature.auth.socialAuth.google;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.jalvator.activity.AuthActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.api.model.GoogleMember;
import com.jalvator.data.UserAccount;
import com.jalvator.event.AuthActivityResultEvent;
import com.jalvator.task.SocialAuthTask;
import com.jalvator.task.V3SocialAuthTask;
import com.valvilio.core.auth.domain.SocialAuthFailedEvent;
import com.valvilio.core.auth.domain.SocialAuthSucceededEvent;
import com.jalvator.model.GoogleAuthModel;
import com.jalvator.presenter.EventPresenter;
import com.jalvator.view.GoogleAuthView;
import com.twotoasters.servos.util.otto.BusProvider;
import com.valvilio.corebase.utils.RxEventBus;

import rx.Subscription;

public class GoogleAuthPresenter extends EventPresenter
{
    /**
     * No constructor assigns these; they stay null until set from outside, and the event handlers
     * dereference model.
     */
    public GoogleAuthModel model;
    public GoogleAuthView view;

    @Override
    public final void subscribeEvents()
    {
        Subscription sSignIn = RxEventBus.toObservable().subscribe(event -> {
            if (event instanceof SocialAuthSucceededEvent)
            {
                //Social Login is completed
                model.setSocialLinked(false);
                model.reset();
                model.signOut();
                UserAccount.getInstance().fetchUserDetails();
                return;
            }

            if (event instanceof SocialAuthFailedEvent)
            {
                model.reset();
            }

            // Results for other request codes are ignored, so only the sign-in started with code
            // 1000 is handled.
            if (event instanceof AuthActivityResultEvent && ((AuthActivityResultEvent) event).getRequestCode() == REQUEST_CODE_SIGN_IN)
            {
                onSignInResult((AuthActivityResultEvent) event);
            }
        });

        compositeSubscription.add(sSignIn);
    }

    /**
     * Google's sign-in answered (request code {@link #REQUEST_CODE_SIGN_IN}): the account it signed in
     * goes to the app's server; a cancelled sign-in, or one without an account, cancels.
     */
    private void onSignInResult(AuthActivityResultEvent event)
    {
        GoogleMember member = null;
        // Any result code other than RESULT_OK leaves member null and ends in a cancel.
        if (event.getResultCode() == Activity.RESULT_OK)
        {
            Task<GoogleSignInAccount> signIn = GoogleSignIn.getSignedInAccountFromIntent(event.getData());
            // getResult is used only after the task reports success and a non-null account.
            if (signIn.isSuccessful() && signIn.getResult() != null)
            {
                member = new GoogleMember(signIn.getResult());
            }
        }
        if (member == null || !member.isValid())
        {
            BusProvider.post(new GoogleAuthCanceledEvent());
        }
        else if (TenantManager.getInstance().supportsV3Api())
        {
            // The mode is converted by enum constant name; valueOf throws IllegalArgumentException
            // if AuthActivity.AuthMode lacks that constant.
            new V3SocialAuthTask(member, AuthActivity.AuthMode.valueOf(model.authMode.name())).execute();
        }
        else
        {
            new SocialAuthTask().beginServiceTask(member, model.authMode);
        }
    }

    /** The request code the sign-in screen of Google answers to. */
    public static final int REQUEST_CODE_SIGN_IN = 1000;

    /** The member closed Google's sign-in without signing in. */
    public static class GoogleAuthCanceledEvent {
    }
}
