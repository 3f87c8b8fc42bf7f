/*
 * Presenter for the tabbed auth activity: it moves the pager to the signup or login page according
 * to the model's auth mode and reports auth-page views to two trackers. Reports are sent once when
 * the mode is applied and again whenever the user switches tabs. Tab changes arrive as
 * AuthViewPagerPageSelectedEvent, posted on RxEventBus by ViewPagerAuthActivityView's page
 * callback.
 */
package com.jalvator.feature.auth;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.enums.ScreenName;
import com.jalvator.feature.auth.data.enums.AuthMode;
import com.jalvator.feature.auth.model.ViewPagerAuthActivityModel;
import com.jalvator.feature.onboarding.data.event.OnboardingAnalyticsTracker;
import com.valvilio.corebase.utils.RxEventBus;

import rx.Subscription;

public class ViewPagerAuthActivityPresenter extends AuthActivityPresenter
{
    /**
     * The constructor does not set model, view2 or analyticsTracker; all three are dereferenced
     * without null checks, so they must be assigned before applyAuthMode runs or events arrive.
     */
    public ViewPagerAuthActivityModel model;
    public ViewPagerAuthActivityView view2;
    public OnboardingAnalyticsTracker analyticsTracker;

    /**
     * @param model ActivityModel
     * @param view  ActivityView
     */
    public ViewPagerAuthActivityPresenter(OnboardingActivityModel model, AuthActivityView view)
    {
        super(model, view);
    }

    @Override
    public final void subscribeToEvents()
    {
        super.subscribeToEvents();
        Subscription subscription = RxEventBus
                .toObservable()
                .subscribe(event ->
                {
                    if (event instanceof ViewPagerAuthActivityView.AuthViewPagerPageSelectedEvent)
                    {
                        int sourceResId = ((ViewPagerAuthActivityView.AuthViewPagerPageSelectedEvent) event).sourceResId;
                        String currentSource = ScreenName.Companion.getScreenName(sourceResId);
                        // The model's pageIndex, not the selected tab, gives the page source, so
                        // only currentSource changes between tab switches.
                        String pageSource = ScreenName.Companion.getScreenName(this.model.pageIndex);
                        TrackingHelper.getInstance().trackAuthPageViewed(pageSource, currentSource);
                        analyticsTracker.trackAuthScreenViewed(currentSource, pageSource);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public final void applyAuthMode()
    {
        // Copied into the view before the parent call; the view's setupToolbar passes both to the
        // pager adapter when it builds it.
        view2.trackingSource = model.pageTitle;
        view2.initialPosition = model.pageIndex;
        super.applyAuthMode();
        AuthMode authMode = model.authMode;
        // SIGNUP maps to page 0 and any other mode to page 1; the jump is made without animation
        // and only when the position exists, e.g. a one-page adapter ignores position 1.
        int position = authMode == AuthMode.SIGNUP ? 0 : 1;
        if (view2.isActive())
        {
            ViewPager2 pager = view2.pager;
            if (pager != null)
            {
                RecyclerView.Adapter adapter = pager.getAdapter();
                if (adapter != null && position >= 0 && position < adapter.getItemCount())
                {
                    view2.pager.setCurrentItem(position, false);
                }
            }
        }
        // Reports the initial page view the same way the page-selected handler does, using the
        // mode rather than the pager position.
        int sourceResId = model.authMode == AuthMode.SIGNUP ?
                R.string.tracking_event_source_value_signup :
                R.string.tracking_event_source_value_login;
        String currentSource = ScreenName.Companion.getScreenName(sourceResId);
        String pageSource = ScreenName.Companion.getScreenName(this.model.pageIndex);
        TrackingHelper.getInstance().trackAuthPageViewed(pageSource, currentSource);
        analyticsTracker.trackAuthScreenViewed(currentSource, pageSource);
    }
}
