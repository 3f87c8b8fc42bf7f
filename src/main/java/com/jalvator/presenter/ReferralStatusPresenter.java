/*
 * Loads a member's referral status and drives its screen through event-bus messages. setUp starts
 * the model load, and the fetch task's success or failure event then fills the referral list or
 * puts the view in its failed state. Button clicks posted as events start a tracked share, open
 * the terms page in a web view, or show an info dialog.
 */
package com.jalvator.presenter;

import com.jalvator.widget.EmptyView;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.adapter.LegacyReferralStatusAdapter;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.ShowShareDialogEvent;
import com.jalvator.fragment.ReferralStatusInfoDialogFragment;
import com.jalvator.fragment.WebViewFragment;
import com.jalvator.model.ReferralStatusModel;
import com.jalvator.task.V3FetchReferralStatusTask;
import com.jalvator.util.JalvatorHelpManager;
import com.jalvator.util.MobileWebHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TrackingHelper;
import com.jalvator.view.ReferralStatusView;

import java.util.List;

import rx.functions.Action1;

public class ReferralStatusPresenter extends BasePresenter
{
    public ReferralStatusPresenter(ReferralStatusModel model, ReferralStatusView view)
    {
        super(model, view);
    }

    /**
     * Only starts the load. Results arrive later as FetchReferralStatus events and are handled in
     * the subscription below.
     */
    @Override
    protected void setUp()
    {
        baseModel.load();
    }

    @Override
    protected void subscribeToEvents()
    {
        super.subscribeToEvents();
        subscriptions.add(RxEventBus.observe().subscribe(new Action1<Object>()
        {
            @Override
            public void call(Object object)
            {
                if (object instanceof V3FetchReferralStatusTask.FetchReferralStatusSuccessEvent)
                {

                    onDataFetched(((V3FetchReferralStatusTask.FetchReferralStatusSuccessEvent)object).getReferrals());
                }
                else if (object instanceof V3FetchReferralStatusTask.FetchReferralStatusFailedEvent)
                {
                    showLoadError();
                }
                else if (object instanceof ReferralStatusView.ReferralStatusReferButtonClickedEvent)
                {
                    // The refer button records the start with the model's referral text, then asks
                    // for the share dialog with the model's referral. Both casts need baseModel to
                    // be a ReferralStatusModel.
                    TrackingHelper.trackReferAFriendStart(R.string.tracking_event_source_value_referral_status, ((ReferralStatusModel)baseModel).getReferralText());
                    RxEventBus.post(new ShowShareDialogEvent(((ReferralStatusModel)baseModel).getReferral()));
                }
                else if (object instanceof ReferAFriendStatusViewTermsAndConditionsLegacyClickEvent)
                {
                    // Terms and info clicks need no model data; they only open a web page or a
                    // dialog.
                    openTermsAndConditions();
                }
                else if (object instanceof LegacyReferralStatusAdapter.ReferralStatusInfoButtonClickedEvent)
                {
                    showInfoDialog();
                }
            }
        }));
    }

    /** Shows the member's referrals. */
    private void onDataFetched(List referrals)
    {
        ((ReferralStatusView) baseView).showReferrals(referrals);
        // The list goes to the view first, then the state switches to COMPLETED; a failed fetch
        // sets FAILED instead and leaves the list untouched.
        baseView.updateState(EmptyView.ApiRequestStatus.COMPLETED);
    }

    private void showLoadError()
    {
        baseView.updateState(EmptyView.ApiRequestStatus.FAILED);
    }

    private void showInfoDialog()
    {
        ReferralStatusInfoDialogFragment.show();
    }

    private void openTermsAndConditions()
    {
        Bundle bundle = new Bundle();
        bundle.putString("url", MobileWebHelper.getMobileWebUrl(JalvatorHelpManager.getInstance().getReferralTermsUrl()));
        bundle.putString("title", StringHelper.getString(R.string.refer_friend_terms_and_conditions_label));
        LaunchFragmentEvent event = new LaunchFragmentEvent(WebViewFragment.class, bundle, R.string.web_view_navigation_title);
        // This is the same terms page as in ReferAFriendPresenter, but this event sets transition
        // type 1 rather than a launch mode.
        event.setTransitionType(1);
        RxEventBus.post(event);
    }

    /**
     * Marker event, matched by class in the subscription above.
     */
    public static class ReferAFriendStatusViewTermsAndConditionsLegacyClickEvent
    {

    }
}
