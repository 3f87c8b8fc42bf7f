package com.jalvator.feature.auth.socialAuth.facebook;

import com.jalvator.feature.auth.domain.SocialAuthFailedEvent;
import com.jalvator.feature.auth.domain.SocialAuthSucceededEvent;
import com.jalvator.presenter.EventPresenter;
import com.valvilio.corebase.utils.RxEventBus;

import rx.Subscription;

/**
 * The representation of the Facebook Auth (presenter).
 */
public class FacebookAuthPresenter extends EventPresenter
{
    public final FacebookAuthModel model;
    public final FacebookAuthView view;

    public FacebookAuthPresenter(FacebookAuthModel m, FacebookAuthView v)
    {
        model = m;
        view = v;
    }

    /**
     * Receives every bus event, including those from other providers. Both outcomes persist the
     * auth mode; only success also updates the account and the newsletter.
     */
    @Override
    public final void subscribeEvents()
    {
        Subscription sSignIn = RxEventBus.toObservable().subscribe(obj -> {
            if (obj instanceof SocialAuthSucceededEvent)
            {
                //Social Login is completed
                model.updateUserAccount(false);
                model.persistAuthMode();
                model.subscribeNewsletter();
                return;
            }

            if (obj instanceof SocialAuthFailedEvent)
            {
                model.persistAuthMode();
            }
        });

        // Kept in compositeSubscription together with the presenter's other subscriptions.
        compositeSubscription.add(sSignIn);
    }
}
