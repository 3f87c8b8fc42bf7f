/*
 * Extends the tell-a-friend presenter with a terms link and a referral bonus summary. On top of
 * the base view update it shows the terms row only when terms text exists. From the shared event
 * stream it opens the terms screen, counts referral statuses into a summary model, or shows a load
 * error when the status fetch fails.
 */
package com.jalvator.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.api.model.ReferralMember;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.TermsAndConditionsFragment;
import com.jalvator.model.TellAFriendModel;
import com.jalvator.model.TellAFriendSummaryBonusModel;
import com.jalvator.task.V3FetchReferralStatusTask;
import com.valvilio.corebase.utils.RxEventBus;
import com.jalvator.view.ReferAFriendFecView;
import com.jalvator.view.TellAFriendView;

import java.util.List;

import rx.functions.Action1;

public class ReferAFriendFecPresenter extends TellAFriendPresenter {

    public ReferAFriendFecPresenter(TellAFriendModel model, TellAFriendView view) {
        super(model, view);
    }

    @Override
    protected void updateView() {
        // The cast requires the view passed to the constructor to be a ReferAFriendFecView.
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the terms row.
        super.updateView();
        ((ReferAFriendFecView) view).setTermsVisible(!TextUtils.isEmpty(model.getTermsText()));
    }

    @Override
    protected void subscribeToEvents() {
        super.subscribeToEvents();

        subscriptions.add(RxEventBus.toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof ReferAFriendTermsAndConditionsFecClickEvent) {
                    displayLink();
                } else if (event instanceof V3FetchReferralStatusTask.FetchReferralStatusSuccessEvent) {
                    showBonusSummary(((V3FetchReferralStatusTask.FetchReferralStatusSuccessEvent) event).getReferrals());
                } else if (event instanceof V3FetchReferralStatusTask.FetchReferralStatusFailedEvent) {
                    onInfoLoaded();
                }
            }
        }));
    }

    /**
     * The terms text travels in the Bundle under the key "termsAndConditions" to a
     * TermsAndConditionsFragment launched through the bus.
     */
    private void displayLink() {
        Bundle b = new Bundle();
        b.putString("termsAndConditions", model.getTermsText());
        LaunchFragmentEvent launchFragmentEvent = new LaunchFragmentEvent(TermsAndConditionsFragment.class, b, R.string.referral_status_info_title);
        launchFragmentEvent.setTransitionType(1);
        RxEventBus.post(launchFragmentEvent);
    }

    /**
     * Each member counts at most once. The signed-up test comes first, so a member matching both
     * tests is counted as signed up, and members matching neither are skipped. For example,
     * members [signed up, purchased not paid, neither] give 1 signed up and 1 qualified. A null or
     * empty list gives 0 and 0.
     */
    private void showBonusSummary(List<ReferralMember> referrals) {
        int signedUp = 0;
        int qualified = 0;
        if (referrals != null && referrals.size() > 0) {
            for (ReferralMember member : referrals) {
                if (member.isSignedUpAndNotPurchasedYet()) {
                    signedUp++;
                } else if (member.isPurchasedNotPaidYet()) {
                    qualified++;
                }
            }
        }

        TellAFriendSummaryBonusModel summaryCountModel = new TellAFriendSummaryBonusModel(signedUp, qualified);
        ((ReferAFriendFecView) view).bindSummary(summaryCountModel);
    }

    /**
     * A failed referral-status fetch shows the load error instead of a summary.
     */
    private void onInfoLoaded() {
        showLoadError();
    }
}
