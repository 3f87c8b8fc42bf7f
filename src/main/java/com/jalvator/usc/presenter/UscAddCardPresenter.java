/*
 * On start this presenter asks the mediator for the eligible card types, which set up the view's
 * card icons. Scan results, validity changes and save or cancel clicks arrive as bus events. A
 * valid save hands the built card to the model, whose task later reports success or failure as
 * further events. Depending on the model's flag, a success returns the card either as an activity
 * result or as a fragment result followed by a back press.
 */
package com.jalvator.usc.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.usc.R;
import com.jalvator.usc.activity.BillingAndShippingActivity;
import com.jalvator.usc.api.model.UscCardType;
import com.jalvator.usc.api.response.CreditCard;
import com.jalvator.usc.callback.OnEligibleCardsFetchedCallback;
import com.jalvator.usc.event.BackPressEvent;
import com.jalvator.usc.event.RequestSetActivityResultEvent;
import com.jalvator.usc.event.ShowCroutonEvent;
import com.jalvator.usc.fragment.UscWebViewFragment;
import com.jalvator.usc.model.UscAddCardModel;
import com.jalvator.usc.task.UscBaseCreditCardTask;
import com.jalvator.usc.util.BusProvider;
import com.jalvator.usc.util.CreditCardUtils;
import com.jalvator.usc.util.CroutonHelper;
import com.jalvator.usc.util.UscMediator;
import com.jalvator.usc.view.UscActionBarSaveView;
import com.jalvator.usc.view.UscAddCardView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class UscAddCardPresenter extends UscFragmentPresenter {

    public UscAddCardPresenter(UscAddCardModel model, UscAddCardView view) {
        super(model, view);
        // Runs after the base constructor has already called initView.
        view.focusCardField();
    }

    @Override
    protected void onStart() {
        AppCompatActivity appActivity = view.getAppActivity();
        // Without a host activity no fetch starts and the card types stay unset.
        if (appActivity != null) {
            fetchEligibleCards(appActivity);
        }
    }

    @Override
    protected void initView() {
        view.initialize();

        UscAddCardModel model = getModel();
        UscAddCardView view = getView();
        // A card in the model means one was submitted before, so it is shown again with the stored
        // validity; otherwise the fields are reset.
        CreditCard card = model.getCard();
        if (card != null) {
            showCard(card);
            view.setValid(model.getValid());
            view.setTitle(model.getTitle());
        } else {
            view.resetCard();
            view.setTitle(model.getTitle());
        }

        // The handler is called directly rather than posted, so this view is updated even before
        // the presenter registers on the bus.
        onAllFieldsValid(new UscAddCardModel.CheckCardValidEvent(model.getValid()));
    }

    @Subscribe
    public void onScanResults(BillingAndShippingActivity.ScanResultEvent event) {
        CreditCard card = event.getCard();
        if (card != null) {
            showCard(card);
        }
    }

    @Subscribe
    public void onCardValid(UscAddCardView.CardValidEvent event) {
        UscAddCardModel model = getModel();
        model.setValid(true);
    }

    @Subscribe
    public void onScanCardClicked(UscAddCardView.ScanCardClickedEvent event) {
        post(new BillingAndShippingActivity.StartCreditCardScannerEvent());
    }

    @Subscribe
    public void onAllFieldsValid(UscAddCardModel.CheckCardValidEvent event) {
        // The all-valid indicator appears only while no card has been submitted; an event with
        // false never hides it here.
        if (((UscAddCardModel) model).getCard() == null && event.getValid()) {
            getView().showAllFieldsValid();
        }
    }

    @Subscribe
    public void onSaveClicked(UscActionBarSaveView.SavedClickedEvent event) {
        UscAddCardModel model = getModel();
        UscAddCardView view = getView();
        // The view judges validity at click time, and saveCard then checks the model's own flag
        // again, which becomes true through onCardValid.
        if (view.isCardValid()) {
            model.saveCard(view.getAppActivity(), view.buildCreditCard());
            view.showSaving();
        } else {
            // Clearing the flag posts a CheckCardValidEvent with false before the error message is
            // shown.
            model.setValid(false);
            post(new ShowCroutonEvent(R.string.usc_add_card_invalid, CroutonHelper.errorStyle));
        }
    }

    @Subscribe
    public void onCancelClicked(UscActionBarSaveView.CancelClickedEvent event) {
        post(new BackPressEvent());
    }

    @Subscribe
    public void onCreditCardCreated(UscBaseCreditCardTask.CardCreationSuccessfulEvent event) {
        CreditCard card = event.getCard();
        UscMediator mediator = model.getMediator();
        // Without a mediator tracking is skipped, but the result is still delivered.
        if (mediator != null) {
            mediator.trackScreen(card.getType());
        }
        Bundle bundle = CreditCardUtils.createCreditCardBundle(card);
        if (getModel().getReturnsActivityResult()) {
            Intent result = new Intent();
            result.putExtras(bundle);
            post(new RequestSetActivityResultEvent(Activity.RESULT_OK, result, true));
        } else {
            post(new BillingAndShippingActivity.RequestSetFragmentResultEvent(bundle));
            post(new BackPressEvent());
        }
    }

    @Subscribe
    public void onCreditCardCreationFailed(UscBaseCreditCardTask.CardCreationFailedEvent event) {
        // The event's code is passed on as the message resource of the error.
        BusProvider.post(new ShowCroutonEvent(event.getCode(), CroutonHelper.errorStyle));
    }

    @Subscribe
    public void onTermsAndConditionsLinkClicked(TermsAndConditionsClickedEvent event){
        BusProvider.post(new BillingAndShippingActivity.LaunchUscFragmentEvent(UscWebViewFragment.class,((UscAddCardModel) model).getTermsBundle()));
    }
    @Subscribe
    public void onPrivacyPolicyClicked(PrivacyPolicyClickedEvent event){
        BusProvider.post(new BillingAndShippingActivity.LaunchUscFragmentEvent(UscWebViewFragment.class,((UscAddCardModel) model).getPrivacyBundle()));
    }

    /**
     * The success path checks for a view because the callback can arrive later. On failure the
     * view gets an empty type list and the card icons are not set up.
     */
    private void fetchEligibleCards(AppCompatActivity appActivity) {
        getModel().fetchEligibleCards(appActivity, new OnEligibleCardsFetchedCallback() {
            @Override
            public void onCardsFetched(List<UscCardType> cardTypes) {
                UscAddCardView view = getView();
                if (view != null) {
                    view.setCardTypes(cardTypes);
                    view.setupCardIcons();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                UscAddCardView view = getView();
                if (view != null) {
                    view.setCardTypes(new ArrayList<>());
                }
            }
        });
    }

    private void showCard(CreditCard card) {
        UscAddCardView view = getView();
        UscAddCardModel model = getModel();
        if (model.getCard() != null) {
            view.showCard(card);
            model.postValidEvent();
        } else {
            view.setObfuscatedCardInfo(card);
        }

        // Focus goes back to the card field whenever the view still reports an invalid card.
        if (!view.isCardValid()) {
            view.focusCardField();
        }
    }

    private UscAddCardModel getModel() {
        return (UscAddCardModel) model;
    }

    private UscAddCardView getView() {
        return (UscAddCardView) view;
    }

    /**
     * Empty marker events; their handlers above open a web-view fragment with the terms or privacy
     * bundle.
     */
    public static class TermsAndConditionsClickedEvent{}
    public static class PrivacyPolicyClickedEvent{}
}
