package com.jalvator.feature.auth.socialAuth.google;

import com.jalvator.feature.auth.domain.SocialAuthFailedEvent;
import com.jalvator.feature.auth.domain.SocialAuthSucceededEvent;
import com.jalvator.presenter.EventPresenter;
import com.valvilio.corebase.utils.RxEventBus;

import rx.Subscription;

public class GoogleAuthPresenter extends EventPresenter
{
    /**
     * Public and mutable. Both must be assigned before subscribeEvents, or the handler throws when
     * an event arrives.
     */
    public GoogleAuthModel model;
    public GoogleAuthView view;

    @Override
    public final void subscribeEvents()
    {
        // Sees every bus event. Success updates the account, the auth mode and the newsletter;
        // failure saves only the auth mode.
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

        compositeSubscription.add(sSignIn);
    }
}
