/*
 * Presents the auth activity whose signup and login screens sit in a view pager. On top of the
 * base presenter it adds one RxEventBus subscription. When the tutorial bubble is shown, it passes
 * page details to the view, selects the page matching the auth mode and records the screen view.
 * view2, model2 and analyticsTracker are not set by the constructor, so they must be assigned
 * before showTutorialBubble runs.
 */
package com.jalvator.feature.onboarding.presenter;

import androidx.compose.ui.test.junit4.a_2;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.enums.ScreenName;
import com.jalvator.feature.onboarding.data.event.OnboardingAnalyticsTracker;
import com.jalvator.feature.onboarding.model.ViewPagerAuthActivityModel;
import com.jalvator.feature.onboarding.view.view.AuthActivityView;
import com.jalvator.feature.onboarding.view.view.ViewPagerAuthActivityView;
import com.jalvator.model.OnboardingActivityModel;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.corebase.utils.RxEventBus;

import rx.Subscription;

public class ViewPagerAuthActivityPresenter extends AuthActivityPresenter
{
    public ViewPagerAuthActivityView view2;
    public OnboardingAnalyticsTracker analyticsTracker;
    public ViewPagerAuthActivityModel model2;

    public ViewPagerAuthActivityPresenter(OnboardingActivityModel model, AuthActivityView view)
    {
        super(model, view);
    }

    @Override
    public final void subscribeEvents()
    {
        super.subscribeEvents();

        Subscription rxBusSubscription = RxEventBus.toObservable()
                .subscribe(new a_2(this, 22));
        subscriptions.add(rxBusSubscription);
    }

    @Override
    public final void showTutorialBubble()
    {
        view2.referrerActivityName = model2.pageTitle;
        view2.authSourceId = model2.pageIndex;
        super.showTutorialBubble();

        // Select the page that matches the auth mode
        AuthMode authMode = model2.authMode;
        // SIGNUP opens page 0 and every other mode opens page 1. The index is applied only if the
        // adapter has that many pages, so with a null adapter or a single page a login stays on
        // the current page. Passing false switches pages without a scroll animation.
        int newPosition = 1;
        if(authMode == AuthMode.SIGNUP)
        {
            newPosition = 0;
        }

        if(view2.isActivityAvailable())
        {
            if(view2.viewPager != null)
            {
                RecyclerView.Adapter adapter = view2.viewPager.getAdapter();
                int pageCount = adapter != null ? adapter.getItemCount() : 0;
                if(newPosition >= 0 && newPosition < pageCount)
                {
                    view2.viewPager.setCurrentItem(newPosition, false);
                }
            }
        }

        // Track the source screen
        int screenNameSource = R.string.tracking_event_source_value_login;
        if(model2.authMode == AuthMode.SIGNUP)
        {
            screenNameSource = R.string.tracking_event_source_value_signup;
        }

        String source = ScreenName.Companion.getScreenName(screenNameSource);
        String target = ScreenName.Companion.getScreenName(model2.pageIndex);

        TrackingHelper.getInstance().trackAuthScreenViewed(target, source);

        analyticsTracker.trackScreenView(source, target);
    }
}
