/*
 * Drives a refer-a-friend screen on top of TellAFriendPresenter, adding referral-status handling,
 * SMS, email and more-share actions, a terms link and a success dialog. It adds a second event-bus
 * subscription beside the parent's, so events reach the parent's handler as well as this one.
 * Rendering extends the parent's updateView. When the parent reports new data through
 * onDataUpdated and the model has a referral available, a success dialog is shown and the model's
 * hidden flag stays set until that dialog is dismissed.
 */
package com.jalvator.presenter;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.ShowShareDialogEvent;
import com.jalvator.fragment.ReferAFriendSuccessDialogFragment;
import com.jalvator.fragment.WebViewFragment;
import com.jalvator.model.ReferAFriendModel;
import com.jalvator.task.V3FetchReferralStatusTask;
import com.jalvator.util.JalvatorHelpManager;
import com.jalvator.util.MobileWebHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TrackingHelper;
import com.jalvator.view.ReferAFriendView;

import rx.functions.Action1;

/**
 * The private helpers below share names with private ones in TellAFriendPresenter but do not
 * override them, because private methods are not inherited. The parent's subscription keeps
 * calling its own versions, while the protected updateView and onDataUpdated dispatch to the
 * overrides here.
 */
public class ReferAFriendPresenter extends TellAFriendPresenter
{
    protected ReferAFriendPresenter()
    {
        super(null, null);
    }

    /**
     * Runs the parent's title and banner update first, then fills the message, referral list and
     * share buttons. The casts need the view to be a ReferAFriendView, otherwise they throw
     * ClassCastException.
     */
    @Override
    protected void updateView()
    {
        super.updateView();
        view.setMessage(model.getMessage());
        ((ReferAFriendView)view).showReferrals(model.getShareBody());
        ((ReferAFriendView)view).setUpShareButtons();
    }

    @Override
    protected void subscribeToEvents()
    {
        super.subscribeToEvents();
        // Events are matched by type only. An SMS click runs onInfoLoaded, an email click
        // onInfoFailed and a more-share click onShareClicked. A failed or auth-failed status fetch
        // hides the referrals, and a success-dialog dismissal clears the hidden flag.
        subscriptions.add(RxEventBus.observe().subscribe(new Action1<Object>()
        {
            @Override
            public void call(Object object)
            {
                if (object instanceof V3FetchReferralStatusTask.FetchReferralStatusSuccessEvent)
                {
                    onDataFetched(((V3FetchReferralStatusTask.FetchReferralStatusSuccessEvent)object).getReferrals());
                }
                else if (object instanceof ReferAFriendViaSmsClickEvent)
                {
                    onInfoLoaded();
                }
                else if (object instanceof ReferAFriendViaEmailClickEvent)
                {
                    onInfoFailed();
                }
                else if (object instanceof ReferAFriendViaFbClickEvent)
                {
                    onShareClicked();
                }
                else if (object instanceof ReferAFriendTermsAndConditionsLegacyClickEvent)
                {
                    displayLink();
                }
                else if (object instanceof V3FetchReferralStatusTask.FetchReferralStatusFailedEvent)
                {
                    onCopyClicked();
                }
                else if (object instanceof V3FetchReferralStatusTask.FetchReferralStatusAuthErrorEvent)
                {
                    onReferralStatusAuthError();
                }
                else if (object instanceof ReferAFriendSuccessDialogFragment.ReferAFriendSuccessDialogFragmentDismissedEvent)
                {
                    onSuccessDialogDismissed();
                }
            }
        }));
    }

    /**
     * Called by the parent after its info fetch succeeds or fails, with the parent hook running
     * first. When the model reports a referral as available, the success dialog gets the model's
     * title, share text and link, and the model is marked hidden; onSuccessDialogDismissed undoes
     * that.
     */
    @Override
    protected void onDataUpdated()
    {
        super.onDataUpdated();
        if (((ReferAFriendModel)model).isReferralAvailable())
        {
            ReferAFriendSuccessDialogFragment.show(((ReferAFriendModel)model).getTitle(), ((ReferAFriendModel)model).getShareText(), ((ReferAFriendModel)model).getReferralLink());
            ((ReferAFriendModel)model).setHidden(true);
        }
    }

    /**
     * Opens the referral terms page in a WebViewFragment. The bundle carries the mobile-web form
     * of the help manager's terms URL under "url" and the terms label under "title", and launch
     * mode 1 is set on the event before it is posted.
     */
    private void displayLink()
    {
        Bundle bundle = new Bundle();
        bundle.putString("url", MobileWebHelper.getMobileWebUrl(JalvatorHelpManager.getInstance().getReferralTermsUrl()));
        bundle.putString("title", StringHelper.getString(R.string.refer_friend_terms_and_conditions_label));
        LaunchFragmentEvent event = new LaunchFragmentEvent(WebViewFragment.class, bundle, R.string.web_view_navigation_title);
        event.setLaunchMode(1);
        RxEventBus.post(event);
    }

    /**
     * SMS share: it records the share and the screen-opened action, then asks for the share
     * dialog. The same value 1 goes to getReferralText and into ShowShareDialogEvent.
     */
    private void onInfoLoaded()
    {
        TrackingHelper.trackReferralShare(StringHelper.getString(R.string.refer_a_friend_share_sms_referral_share_description));
        TrackingHelper.trackReferAFriendStart(R.string.refer_a_friend_screen_opened_sms_action, model.getReferralText(1));
        RxEventBus.post(new ShowShareDialogEvent(model.getReferModel(), 1));
    }

    /**
     * Email share, with the same three steps as the SMS handler, using value 2 for both the
     * referral text and the dialog event.
     */
    private void onInfoFailed()
    {
        TrackingHelper.trackReferralShare(StringHelper.getString(R.string.refer_a_friend_share_send_an_email_referral_share_description));
        TrackingHelper.trackReferAFriendStart(R.string.refer_a_friend_screen_opened_mail_action, model.getReferralText(2));
        RxEventBus.post(new ShowShareDialogEvent(model.getReferModel(), 2));
    }

    /**
     * More-share path, with the same three steps again, using value 3.
     */
    private void onShareClicked()
    {
        TrackingHelper.trackReferralShare(StringHelper.getString(R.string.refer_a_friend_share_more_referral_share_description));
        TrackingHelper.trackReferAFriendStart(R.string.refer_a_friend_screen_opened_share_action, model.getReferralText(3));
        RxEventBus.post(new ShowShareDialogEvent(model.getReferModel(), 3));
    }

    /**
     * Runs for a failed referral-status fetch; like the auth-error handler, it only hides the
     * referral list.
     */
    private void onCopyClicked()
    {
        ((ReferAFriendView)view).hideReferrals();
    }

    private void onReferralStatusAuthError()
    {
        ((ReferAFriendView)view).hideReferrals();
    }

    /**
     * Clears the hidden flag that onDataUpdated set when it showed the success dialog.
     */
    private void onSuccessDialogDismissed()
    {
        ((ReferAFriendModel)model).setHidden(false);
    }

    /**
     * These four marker events carry no data, and the subscription above tells them apart by class
     * alone.
     */
    public static class ReferAFriendViaSmsClickEvent
    {

    }

    public static class ReferAFriendViaEmailClickEvent
    {

    }

    public static class ReferAFriendViaFbClickEvent
    {

    }

    public static class ReferAFriendTermsAndConditionsLegacyClickEvent
    {

    }

}
