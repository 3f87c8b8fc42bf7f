/*
 * Drives the dialog where the user links payment cards to an in-store offer. showContent either
 * reads the cards from the local eligible-cards cache or starts a fetch task, whose result arrives
 * through the @Subscribe callback onEligibleCardsFetched. Both paths end in showCards, which hands
 * the list to the model and the view and then adds the offer header and footer when the offer
 * already has a linked card. Clicks and task results on the Rx event bus are routed by type in
 * subscribeDialogEvents. A card click either links a registered card through the model or opens
 * the terms dialog for an unregistered one, within the model's per-offer limit.
 */
package com.jalvator.presenter;

import com.jalvator.R;
import com.jalvator.adapter.SelectCreditCardAdapter;
import com.jalvator.api.model.StoreOffer;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.cache.EligibleCardsCacheManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.enums.ScreenName;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.InStoreSingleCardNotLinkedEvent;
import com.jalvator.event.LaunchVerifiedCreditCardActivityEvent;
import com.jalvator.fragment.InStoreCardNotLinkErrorDialog;
import com.jalvator.fragment.TermsAndPrivacyPolicyDialogFragment;
import com.jalvator.model.LinkOffersDialogModel;
import com.jalvator.task.CardLinkingFlowApiFailureEvent;
import com.jalvator.task.FetchEligibleCardsTask;
import com.jalvator.task.V3RegisterCreditCardTask;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TrackingHelper;
import com.jalvator.util.managers.CreditCardsApiManager;
import com.jalvator.view.LinkOffersDialogView;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.functions.Action1;

/**
 * Presenter to manage callbacks from the {@link LinkOffersDialogModel} and {@link LinkOffersDialogView}
 */
public class LinkOffersDialogPresenter extends BaseDialogPresenter {

    /**
     * Kept with these narrower types so the model's and view's own methods can be called directly.
     */
    private final LinkOffersDialogModel model;
    private final LinkOffersDialogView view;

    public LinkOffersDialogPresenter(LinkOffersDialogModel model, LinkOffersDialogView view) {
        super(model, view);
        this.model = model;
        this.view = view;
    }

    /**
     * With the cache enabled and no cards fetched yet, nothing is shown here, and the list appears
     * later when onCreditCardsSuccess sees the cache enabled. With the cache disabled, the task's
     * result comes back through onEligibleCardsFetched.
     */
    @Override
    public void showContent() {
        //Either get credit cards locally OR run a task to fetch them from API.
        if (EligibleCardsCacheManager.getInstance().isEnabled()) {
            //Don't fetch from API. Just get them locally.
            if (CreditCardsApiManager.getInstance().hasFetchedCards()) {
                showCards(CreditCardsModelManager.getCards());
            }
        } else {
            //Fetch the credit cards from the api.
            FetchEligibleCardsTask task = new FetchEligibleCardsTask();
            task.execute();
        }
    }

    @Override
    protected void subscribeDialogEvents() {
        // Calling super first keeps the base class's dialog subscriptions alongside this one.
        super.subscribeDialogEvents();

        // Events are dispatched by their type, and any other event on the bus is ignored. The
        // subscription is kept in subscriptions.
        subscriptions.add(RxEventBus.observe()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof SelectCreditCardAdapter.LinkCreditCardButtonClickedEvent) {
                            handleLinkCreditCardClicked((SelectCreditCardAdapter.LinkCreditCardButtonClickedEvent) event);
                        } else if (event instanceof TermsAndPrivacyPolicyDialogFragment.TermsAndPrivacyCancelButtonClickedEvent) {
                            onTermsAndPrivacyCancelled();
                        } else if (event instanceof CreditCardsModelManager.CreditCardsSuccessEvent) {
                            onCreditCardsSuccess();
                        } else if (event instanceof AddCardButtonClickedEvent) {
                            onAddCardClicked();
                        } else if (event instanceof InStoreSingleCardNotLinkedEvent) {
                            handleSingleCardNotLinked((InStoreSingleCardNotLinkedEvent) event);
                        } else if (event instanceof V3RegisterCreditCardTask.RegisterCreditCardSuccessEvent) {
                            // A successful registration only refreshes the card rows, through
                            // hideProgress.
                            hideProgress();
                        }
                    }
                }));
    }


    /*
     * === EVENT CALLBACKS ===
     */
    @Subscribe
    public void onEligibleCardsFetched(FetchEligibleCardsTask.EligibleCardsFetchedEvent event) {
        // The event carries nothing used here; the cards are read from the shared model manager,
        // and only once the API manager reports them fetched.
        if (CreditCardsApiManager.getInstance().hasFetchedCards()) {
            showCards(CreditCardsModelManager.getCards());
        }
    }

    @Subscribe
    public void onInStoreOffersSuccess(InStoreOfferModelManager.InStoreOffersSuccessEvent event) {
        // New offer data may now qualify for the header and footer, and the rows are refreshed
        // even when showInStoreOffer adds nothing.
        showInStoreOffer();
        view.refreshCards();
    }

    @Subscribe
    public void onInStoreOffersFailure(InStoreOfferModelManager.InStoreOffersFailureEvent event) {
        // A failed offer fetch still refreshes the rows, but no header or footer is added.
        view.refreshCards();
    }

    @Subscribe
    public void onLinkingApiFailure(CardLinkingFlowApiFailureEvent failureEvent) {
        // The failure is passed to the view first, and the content is shown again afterwards.
        view.onCardLinkingFailed(failureEvent);
        view.showContent();
    }

    private void hideProgress() {
        view.refreshCards();
    }


    /**
     * Only expired or ineligible cards get an error dialog, and expiry is checked first, so an
     * expired card that is also ineligible gets the expiry variant; any other card produces no
     * dialog here.
     */
    private void handleSingleCardNotLinked(InStoreSingleCardNotLinkedEvent event) {
        Card card = event.getCard();
        if (card.isExpired()) {
            InStoreCardNotLinkErrorDialog.show(0);
        } else if (!EligibleCardsCacheManager.getInstance().isEligible(card)) {
            InStoreCardNotLinkErrorDialog.show(1);
        }
    }

    private void handleLinkCreditCardClicked(SelectCreditCardAdapter.LinkCreditCardButtonClickedEvent event) {
        String offerId = event.getOfferId();
        final Card card = event.getCard();
        // The limit is checked before anything changes, so at the limit neither the card flags nor
        // the view are touched.
        boolean canLinkMoreOffers = model.canLinkMoreOffers(offerId);

        if (canLinkMoreOffers) {
            if (card.isRegistered()) {
                // The flag is set before linkCard, so the card is already marked when the view is
                // notified below.
                card.setIsLinking(true);
                //Tell the model to link the card.
                model.linkCard(card);
            } else {
                // Cancelling the terms dialog comes back as
                // TermsAndPrivacyCancelButtonClickedEvent, which refreshes the cards; the model's
                // store id and the event's store id are both passed on.
                card.setRegistering(true);
                TermsAndPrivacyPolicyDialogFragment.launch(card, offerId, model.getStoreId(), event.getStoreId(), false, R.string.instore_cash_back_screen_name);
            }

            // Runs for both registered and unregistered cards, after their flags have changed.
            view.notifyCardsChanged();
            view.hideLoading();
        } else {
            //Tell the user that no more offers can be linked.
            view.showErrorMessage(StringHelper.getString(R.string.link_offers_limit_reached));
        }
    }

    private void onTermsAndPrivacyCancelled() {
        view.refreshCards();
    }

    private void onCreditCardsSuccess() {
        // Cards are pushed only when the eligible cache is on; with it off, the fetch task path
        // delivers them instead.
        boolean useEligibleCache = EligibleCardsCacheManager.getInstance().isEnabled();
        if (useEligibleCache) {
            showCards(CreditCardsModelManager.getCards());
        }
    }

    private void onAddCardClicked() {
        //Track addCreditCard start event.
        TrackingHelper.trackAddCreditCardStart(ScreenName.Companion.getLabelForResourceId(model.getSource()));

        // The launch event is not posted directly but wrapped in an AuthenticatedWrapperEvent on
        // the Rx bus.
        LaunchVerifiedCreditCardActivityEvent event = new LaunchVerifiedCreditCardActivityEvent(true);
        RxEventBus.post(new AuthenticatedWrapperEvent(event, 2131756467));
    }

    /**
     * Uses the same condition as the cached path of showContent, but only refreshes the rows
     * instead of loading the list.
     */
    public void hideIfCardsReady() {
        boolean useEligibleCache = EligibleCardsCacheManager.getInstance().isEnabled();
        if (useEligibleCache && CreditCardsApiManager.getInstance().hasFetchedCards()) {
            view.refreshCards();
        }

    }

    /**
     * The progress is hidden first, then the model and the view get the same list, and the offer
     * header and footer come last.
     */
    private void showCards(List<Card> cards) {
        view.hideProgress();
        model.linkCards(cards);
        view.setCards(cards);
        showInStoreOffer();
    }

    private void showInStoreOffer() {
        // The offer is looked up by the model's session token; a missing offer, or one with no
        // linked card, leaves the view unchanged.
        final StoreOffer inStoreOffer = InStoreOfferModelManager.getOfferById(model.getSessionToken());
        if (inStoreOffer != null && InStoreOfferModelManager.hasLinkedCard(inStoreOffer)) {
            view.addListHeader();
            view.addStoreFooter(inStoreOffer);
            view.showContent();
        }
    }

    /**
     * Carries no data; it is matched only by its type in the bus dispatcher.
     */
    public static class AddCardButtonClickedEvent {

    }
}
