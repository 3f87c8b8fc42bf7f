/*
 * Runs the wallet screen. On start it loads the card list unless a task is already held, then
 * reacts to bus events for fetch results, added cards, deletions and cancellation. A delete shows
 * progress and hands the ids to the model. Each deleted card is removed and the list redrawn; a
 * final summary event hides progress, updates the change flags and shows any error. On cancel, the
 * model's cards and flags go back as an activity result.
 */
package com.jalvator.usc.presenter;

import android.app.Activity;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.usc.activity.BillingAndShippingActivity;
import com.jalvator.usc.event.RequestSetActivityResultEvent;
import com.jalvator.usc.event.ShowCroutonEvent;
import com.jalvator.usc.model.UscMyWalletModel;
import com.jalvator.usc.task.job.UscDeleteCreditCardsTask;
import com.jalvator.usc.util.CroutonHelper;
import com.jalvator.usc.util.UscArrayHelper;
import com.jalvator.usc.util.UscMediator;
import com.jalvator.usc.view.UscMyWalletView;
import com.squareup.otto.Subscribe;

public class UscMyWalletPresenter extends UscFragmentListPresenter<UscMyWalletModel, UscMyWalletView> {

    public UscMyWalletPresenter(UscMyWalletModel model, UscMyWalletView view) {
        super(model, view);
    }

    @Override
    protected void onStart() {
        loadListIfNeeded();
    }

    @Subscribe
    public void onFragmentResult(BillingAndShippingActivity.FragmentResultEvent event) {
        // Results from child fragments, such as a new card, are merged into the model's list; the
        // view is not redrawn here.
        getModel().handleResult(event.getBundle());
    }

    @Subscribe
    public void onFetchListSuccess(UscFragmentListPresenter.UscFetchListSuccessEvent event) {
        showItems(event.getItems());
    }

    @Subscribe
    public void onFetchListFailed(UscFragmentListPresenter.UscFetchListFailedEvent event) {
        showError(event.getErrorCode());
    }

    @Subscribe
    public void onAddCard(UscAddCardEvent event) {
        UscMediator mediator = model.getMediator();
        if (mediator != null) {
            // Without a mediator only the clearing is skipped, and the add-card screen opens
            // either way.
            mediator.clearSession();
        }
        post(getModel().createAddCardEvent());
    }

    @Subscribe
    public void onDeleteCards(UscDeleteCardsEvent event) {
        long[] cardIds = event.getCardIds();
        AppCompatActivity appActivity = view.getAppActivity();
        // A delete needs an activity and ids that isEmptyLongArray accepts; otherwise no progress
        // shows and no task starts.
        if (appActivity != null && !UscArrayHelper.isEmptyLongArray(cardIds)) {
            ((UscMyWalletView) view).showProgress();
            getModel().deleteCards(appActivity, cardIds);
        }
    }

    @Subscribe
    public void onCardDeleted(UscDeleteCreditCardsTask.UscCardDeletedEvent event) {
        // Each per-card event redraws the whole list from the model.
        getModel().removeCard(event.getCardId());
        ((UscMyWalletView) view).setItems(getModel().getItems());
    }

    @Subscribe
    public void onDeleteCreditCards(UscDeleteCreditCardsTask.UscDeleteCreditCardsEvent event) {
        // The flags are checked separately, so one event can mark changes, mark the user as
        // reauthenticated and still show an error.
        if (view != null) {
            if (event.getSuccess()) {
                getModel().markChanged();
            }
            if (event.getAnyDeleted()) {
                getModel().setUserReauthenticated(true);
            }
            ((UscMyWalletView) view).hideProgress();
            if (event.getHadFailure()) {
                post(new ShowCroutonEvent(event.getErrorResId(), CroutonHelper.errorStyle));
            }
        }
    }

    @Subscribe
    public void onUscCancelled(BillingAndShippingActivity.UscCancelledEvent event) {
        finishWithResult();
    }

    private void loadListIfNeeded() {
        UscMyWalletModel model = getModel();
        // A held task, whether fetch or delete, blocks a new load, and without an activity nothing
        // loads.
        if (!model.hasTask()) {
            AppCompatActivity appActivity = view.getAppActivity();
            if (appActivity != null) {
                model.load(appActivity);
            }
        }
    }

    private void finishWithResult() {
        Intent intent = getModel().createResultIntent();
        // The result code is RESULT_OK even on cancel and carries whatever cards and flags the
        // model holds.
        post(new RequestSetActivityResultEvent(Activity.RESULT_OK, intent, true));
    }

    private UscMyWalletModel getModel() {
        return (UscMyWalletModel) model;
    }

    public static class UscAddCardEvent {
    }

    public static class UscDeleteCardsEvent {

        private long[] cardIds;

        /**
         * Varargs accept one or several ids; with none the array is empty, which onDeleteCards
         * checks before doing anything.
         */
        public UscDeleteCardsEvent(long... cardIds) {
            this.cardIds = cardIds;
        }

        public long[] getCardIds() {
            return cardIds;
        }
    }
}
