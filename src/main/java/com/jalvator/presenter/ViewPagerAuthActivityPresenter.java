/*
 * Presents an auth screen built as a view pager: on resume it configures the pager from the
 * model's title and page indexes, then selects the tab and records an onboarding visit. Each later
 * page selection, received over RxEventBus, records another visit for that page's message
 * resource. Otto events for social auth cancellations and user detail fetches are handled by
 * forwarding them to AuthActivityPresenter.
 */
package com.jalvator.presenter;

import com.jalvator.feature.auth.socialAuth.facebook.FacebookAuthPresenter;
import com.jalvator.feature.auth.socialAuth.google.GoogleAuthPresenter;
import com.jalvator.data.UserAccount;
import com.jalvator.enums.ScreenName;
import com.jalvator.model.ViewPagerAuthActivityModel;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.TrackingHelper;
import com.jalvator.view.ViewPagerAuthActivityView;
import com.squareup.otto.Subscribe;

import rx.functions.Action1;

public class ViewPagerAuthActivityPresenter extends AuthActivityPresenter {

    // Private Data Members
    private ViewPagerAuthActivityModel pagerModel;
    private ViewPagerAuthActivityView pagerView;

    /**
     * Construct a {@link ViewPagerAuthActivityPresenter} with the given {@link ViewPagerAuthActivityModel}
     * and {@link ViewPagerAuthActivityView}.
     *
     * @param model The {@link ViewPagerAuthActivityModel} this presenter will work with
     * @param view  The {@link ViewPagerAuthActivityView} this presenter will work with
     */
    public ViewPagerAuthActivityPresenter(ViewPagerAuthActivityModel model, ViewPagerAuthActivityView view) {
        super(model, view);
        pagerModel = model;
        pagerView = view;
    }

    @Override
    public void onResume() {
        // Auth mode and initial page are set before super.onResume so the pager is configured
        // before the parent resumes.
        pagerView.setAuthMode(pagerModel.getTitle());
        pagerView.setInitialPage(pagerModel.getPageIndex());

        super.onResume();

        // Runs after the super call so the page selected event is handled by subscribeToEvents()
        pagerView.selectPage(pagerModel.getTabIndex());

        // The visit for the initially selected tab is tracked with the model's button text
        // resource.
        int messageId = pagerModel.getButtonTextRes();
        trackScreen(messageId);
    }

    @Override
    protected void subscribeToEvents() {
        super.subscribeToEvents();

        subscriptions.add(RxEventBus.observe().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Only page selection events are tracked, using the message resource the event
                // carries for the newly selected page.
                if (o instanceof ViewPagerAuthActivityView.AuthViewPagerPageSelectedEvent) {
                    ViewPagerAuthActivityView.AuthViewPagerPageSelectedEvent event = (ViewPagerAuthActivityView.AuthViewPagerPageSelectedEvent) o;
                    trackScreen(event.getMessageResId());
                }
            }
        }));
    }

    //region Event Handlers
    @SuppressWarnings("unused")
    @Subscribe
    @Override
    public void onFacebookAuthCancelled(FacebookAuthPresenter.FacebookAuthCancelledEvent event) {
        // Re-declared with @Subscribe because Otto looks up annotated handlers on the registered
        // object's own class; each of these overrides only forwards the event to the parent.
        super.onFacebookAuthCancelled(event);
    }

    @SuppressWarnings("unused")
    @Subscribe
    @Override
    public void onGoogleAuthCanceled(GoogleAuthPresenter.GoogleAuthCanceledEvent event) {
        super.onGoogleAuthCanceled(event);
    }

    @Subscribe
    @Override
    public void onNaverAuthCanceled(NaverAuthPresenter.NaverAuthCanceledEvent event) {
        super.onNaverAuthCanceled(event);
    }

    @SuppressWarnings("unused")
    @Subscribe
    @Override
    public void onFetchUserDetailsFailed(UserAccount.FetchUserDetailsFailedEvent event) {
        super.onFetchUserDetailsFailed(event);
    }

    @SuppressWarnings("unused")
    @Subscribe
    @Override
    public void onFetchUserDetailsSucceeded(UserAccount.FetchUserDetailsSucceededEvent event) {
        super.onFetchUserDetailsSucceeded(event);
    }
    //endregion

    //region Helper Methods
    private void trackScreen(int messageResId) {
        // Both labels come from the same resource-id lookup, one from the given message resource
        // and one from the model's page index, and are passed to trackVisitOnboarding in that
        // order.
        String screenName = ScreenName.Companion.getLabelForResourceId(messageResId);
        String replaceScreenName = ScreenName.Companion.getLabelForResourceId(pagerModel.getPageIndex());
        TrackingHelper.getInstance().trackVisitOnboarding(replaceScreenName, screenName);
    }
    //endregion
}
