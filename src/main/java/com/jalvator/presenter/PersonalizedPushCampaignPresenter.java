/*
 * Presents a campaign screen that shows either in-store cash-back offers or a plain store list,
 * depending on the campaign's active flag. Campaign data arrives on the bus, is copied into the
 * model, and goes either through a card fetch and in-store offer sync or straight to updateView.
 * Before the campaign's start time, three Handlers share the screen's state: a reset fires at the
 * start time, a tick repeats every second, and a hide follows the reset by 400 ms. onStop cancels
 * all three. Clicks, favorite changes and card-linking results come from RxEventBus and Otto and
 * are turned into model updates, list refreshes or new events.
 */
package com.jalvator.presenter;

import android.os.Handler;

import com.jalvator.R;
import com.jalvator.adapter.PrimaryEssentialsStoreListAdapter;
import com.jalvator.api.TenantManager;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.cache.EligibleCardsCacheManager;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.InStoreCouponLayoutClickedEvent;
import com.jalvator.event.InStoreSingleCardNotLinkedEvent;
import com.jalvator.event.LinkSingleCreditCardButtonClickedEvent;
import com.jalvator.event.RedeemCodeButtonClickedEvent;
import com.jalvator.event.RequestedAddFavoriteStoreEvent;
import com.jalvator.event.RequestedCloseFragmentEvent;
import com.jalvator.event.RequestedRemoveFavoriteStoreEvent;
import com.jalvator.event.ShowCroutonEvent;
import com.jalvator.event.ShowStoreQRDialogEvent;
import com.jalvator.fragment.InStoreCardNotLinkErrorDialog;
import com.jalvator.fragment.StoreQRDialogFragment;
import com.jalvator.fragment.TermsAndPrivacyPolicyDialogFragment;
import com.jalvator.model.CampaignModel;
import com.jalvator.model.PersonalizedPushCampaignModel;
import com.jalvator.task.CardLinkingFlowApiFailureEvent;
import com.jalvator.task.FetchCampaignDataByCampaignId;
import com.jalvator.task.FetchFavoriteStoresCATask;
import com.jalvator.task.V3LinkInStoreOfferTask;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.CroutonHelper;
import com.valvilio.corebase.utils.RxEventBus;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.util.TrackingHelper;
import com.jalvator.util.managers.CreditCardsApiManager;
import com.jalvator.view.FeaturedView;
import com.jalvator.view.PersonalizedPushCampaignView;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.ArrayList;

import rx.functions.Action1;

public class PersonalizedPushCampaignPresenter extends BaseCachePresenter {

    /**
     * The model and view are also passed to super; these typed copies give access to the
     * campaign-specific methods.
     */
    private PersonalizedPushCampaignModel model;
    private PersonalizedPushCampaignView view;
    /**
     * Holds resetRunnable, which is posted to fire when the countdown ends; cancelTimers clears
     * and nulls it.
     */
    private Handler timerHandler;
    /**
     * Holds hideRunnable, which is posted 400 ms after the reset to switch the view back to its
     * secondary state.
     */
    private Handler hideHandler;
    /**
     * Repeats tickRunnable each second while a countdown runs; it is set to null whenever the tick
     * is cancelled.
     */
    private Handler tickHandler;

    /**
     * Runs when the countdown reaches the start time: the header is re-enabled and updateDisplay
     * redraws the active campaign in place of the pending state, then the one-second tick is
     * stopped.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            view.showPrimaryState();
            model.setSortHeaderEnabled(true);
            updateDisplay();

            //Once the campaign is activated cancel the countdown
            if (tickHandler != null) {
                tickHandler.removeCallbacks(tickRunnable);
                tickHandler = null;
            }

            // The primary state is only shown briefly; the view returns to its secondary state
            // after 400 ms.
            hideHandler = new Handler();
            hideHandler.postDelayed(hideRunnable, 400);
        }
    };

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            view.showSecondaryState();
        }
    };

    // live count down tick
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                // The start time is held in seconds, and the 1000L factor turns it into
                // milliseconds in long arithmetic.
                view.showCountdown(model.getStartTime() * 1000L);
            }
            // Re-posts itself so the countdown refreshes every second until cancelTimers or
            // resetRunnable removes it from tickHandler.
            tickHandler.postDelayed(this, 1000);
        }
    };

    public PersonalizedPushCampaignPresenter(PersonalizedPushCampaignModel model, PersonalizedPushCampaignView view) {
        super(model, view);
        this.model = model;
        this.view = view;
    }

    /**
     * Fetches only when the model holds no data; otherwise it redraws from the cached model, so
     * calls from sort changes don't refetch loaded data.
     */
    @Override
    public void loadContent() {
        if (!model.isDataLoaded()) {
            fetchContent();
        } else {
            updateView();
        }
    }

    @Override
    public void onStop() {
        // Pending reset, hide and tick callbacks are removed so none of them touches the view
        // after the screen stops.
        cancelTimers();
        super.onStop();
    }

    @Override
    protected void subscribeToEvents() {
        super.subscribeToEvents();

        // Each event is matched by type in a single chain, and only the first matching branch
        // runs; events of any other type are ignored.
        subscriptions.add(RxEventBus.toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof StoreLayoutClickedEvent) {
                    onStoreLayoutClicked((StoreLayoutClickedEvent) event);
                } else if (event instanceof PrimaryEssentialsStoreListAdapter.PrimaryEssentialsStoreLayoutClickedEvent) {
                    onPrimaryEssentialsStoreClicked((PrimaryEssentialsStoreListAdapter.PrimaryEssentialsStoreLayoutClickedEvent) event);
                } else if (event instanceof RequestedAddFavoriteStoreEvent) {
                    onFavoriteStoreAdded((RequestedAddFavoriteStoreEvent) event);
                } else if (event instanceof RequestedRemoveFavoriteStoreEvent) {
                    onFavoriteStoreRemoved((RequestedRemoveFavoriteStoreEvent) event);
                } else if (event instanceof FeaturedView.SortOptionSelectedEvent) {
                    onSortOptionSelected();
                } else if (event instanceof FetchFavoriteStoresCATask.FetchFavoriteStoresSuccessEvent || event instanceof FetchFavoriteStoresCATask.FetchFavoriteStoresFailedEvent) {
                    onFavoriteStoresFetched();
                } else if (event instanceof PersonalizedPushCampaignShopNowClickedEvent) {
                    onShopNowClicked((PersonalizedPushCampaignShopNowClickedEvent) event);
                } else if (event instanceof CreditCardsModelManager.CreditCardsSuccessEvent || event instanceof CreditCardsModelManager.CreditCardsFailureEvent) {
                    // Success and failure of the card fetch both lead to the offer sync, so an
                    // active campaign still syncs its offers when cards can't be loaded.
                    clearCampaign();
                } else if (event instanceof FetchCampaignDataByCampaignId.FetchCampaignDataSuccessEvent) {
                    onCampaignDataFetched((FetchCampaignDataByCampaignId.FetchCampaignDataSuccessEvent)event);
                } else if (event instanceof FetchCampaignDataByCampaignId.FetchCampaignDataFailureEvent) {
                    onCampaignDataFailed();
                } else if (event instanceof RedeemCodeButtonClickedEvent) {
                    onRedeemCodeClicked((RedeemCodeButtonClickedEvent) event);
                } else if (event instanceof InStoreCouponLayoutClickedEvent) {
                    onInStoreCouponClicked((InStoreCouponLayoutClickedEvent) event);
                }
            }
        }));
    }

    @Override
    protected void onStoreSyncCompleted(StoreSyncServiceHelper.StoreSyncCompletedEvent event) {
        // Redraws only after a successful sync, and only once campaign data exists to draw from.
        if (event.isSuccessful() && model.isDataLoaded()) {
            updateView();
        }
    }

    @com.squareup.otto.Subscribe
    public void onInStoresOffersSuccess(InStoreOfferModelManager.InStoreOffersSuccessEvent event) {
        updateView();
    }

    @com.squareup.otto.Subscribe
    public void onInStoreOffersFailure(InStoreOfferModelManager.InStoreOffersFailureEvent event) {
        // Even after a failure the view is redrawn from whatever the model already holds.
        showError();
        updateView();
    }

    @com.squareup.otto.Subscribe
    public void onQRCodeGenerated(StoreQRDialogFragment.QRCodeGeneratedEvent event) {
        // A new QR code changes the row state, so the list is redrawn.
        refreshList();
    }

    /**
     * The offer is marked dismissed before linking starts. A registered card is linked directly
     * only when the tenant supports the V3 API; an unregistered card opens the terms dialog
     * instead.
     */
    @com.squareup.otto.Subscribe
    public void onLinkSingleCreditCardButtonClicked(LinkSingleCreditCardButtonClickedEvent event) {
        String offerId = event.getOfferId();
        Card card = event.getCard();
        long storeId = event.getStoreId();
        InStoreOfferModelManager.setOfferDismissed(offerId, true);
        if (card.isRegistered()) {
            if (TenantManager.getInstance().supportsV3Api()) {
                new V3LinkInStoreOfferTask(true, card, offerId, storeId, 23091L).execute();
            }
        } else {
            TermsAndPrivacyPolicyDialogFragment.launch(card, offerId, 23091L, storeId, false, R.string.instore_cash_back_screen_name);
        }
    }

    @com.squareup.otto.Subscribe
    public void onLinkingApiFailure(CardLinkingFlowApiFailureEvent event) {
        view.refreshList();
        // The error dialog is shown only when the user has exactly one card; with more cards only
        // the list is refreshed.
        if (CreditCardsModelManager.getCards().size() == 1) {
            InStoreCardNotLinkErrorDialog.show(3);
        }
    }

    @com.squareup.otto.Subscribe
    public void onSingleCardNotLinked(InStoreSingleCardNotLinkedEvent event) {
        Card card = event.getCard();
        // The linking flag is cleared first so the refreshed row no longer shows the card as
        // linking. An expired card is checked before eligibility, so it gets the first dialog code
        // even if it is also ineligible; a card that is neither expired nor ineligible gets no
        // dialog.
        card.setIsLinking(false);
        view.refreshList();
        if (card.isExpired()) {
            InStoreCardNotLinkErrorDialog.show(0);
        } else if (!EligibleCardsCacheManager.getInstance().isEligible(card)) {
            InStoreCardNotLinkErrorDialog.show(1);
        }
    }

    /**
     * Syncs in-store offers only for an active campaign; the resulting Otto success or failure
     * event then triggers updateView.
     */
    private void clearCampaign() {
        if (model.isActive()) {
            model.syncInStoreOffers();
        }
    }

    /**
     * Copies every campaign field into the model, then picks a path on shouldShowISCBRates. When
     * active, cards are fetched first if needed, and their result event leads on to clearCampaign;
     * otherwise the offers are synced at once. When inactive, the store list is drawn directly.
     */
    protected void onCampaignDataFetched(final FetchCampaignDataByCampaignId.FetchCampaignDataSuccessEvent event) {
        final CampaignModel campaign = event.campaignModel;
        model.setTitle(campaign.getTitle());
        model.setUrl(campaign.getUrl());
        model.setStartTime(campaign.getStartTime());
        model.setEndTime(campaign.getEndTime());
        model.setFavoriteStoreIds(campaign.getFavoriteStoreIds());
        model.addFavorites(campaign.getAddedFavoriteIds());
        model.setStoreIds(campaign.getStoreIds());
        model.setLoadedItems(campaign.campaignStoreIds);
        model.setActive(campaign.shouldShowISCBRates);
        view.setInStoreMode(model.isActive());
        if (model.isActive()) {
            if (CreditCardsApiManager.getInstance().shouldFetchCards(view.getAppCompatActivity())) {
                CreditCardsApiManager.getInstance().fetchCards(view.getAppCompatActivity());
            } else {
                clearCampaign();
            }
        } else {
            updateView();
        }
    }

    private void onCampaignDataFailed() {
        // With data already present the screen keeps it and a warning is shown. With none the
        // screen closes and the warning is shown.
        if (model.isDataLoaded()) {
            // The close request goes through the Otto bus, while the warning goes through
            // RxEventBus.
            RxEventBus.post(new ShowCroutonEvent(R.string.campaign_error_message, CroutonHelper.warningStyle));
        } else {
            //if we have no data notify the user
            BusProvider.post(new RequestedCloseFragmentEvent());
            RxEventBus.post(new ShowCroutonEvent(R.string.campaign_error_message, CroutonHelper.warningStyle));
        }
    }

    private void onPrimaryEssentialsStoreClicked(PrimaryEssentialsStoreListAdapter.PrimaryEssentialsStoreLayoutClickedEvent event) {
        // Uses a fixed position of 0, unlike the other click handlers, which pass
        // model.getPosition().
        RxEventBus.post(event.getStoreModel().createClickEvent(0, R.string.pms_tracking_source));
    }

    private void onStoreLayoutClicked(StoreLayoutClickedEvent event) {
        RxEventBus.post(event.getStoreModel().createClickEvent(model.getPosition(), R.string.pms_tracking_source));
    }

    private void onShopNowClicked(PersonalizedPushCampaignShopNowClickedEvent event) {
        RxEventBus.post(event.getStoreModel().createShopEvent(view.getActivity(), 23277L, model.getPosition(), R.string.pms_tracking_source));
    }

    /**
     * Current time is taken in whole seconds, matching the model's times; for example 12,345 ms
     * becomes 12 s, because integer division drops the remainder. The three cases are active now,
     * not yet started (start a countdown) and otherwise ended (empty state). The footer title and
     * the secondary state are applied in every case.
     */
    protected void updateView() {
        view.loadAdapter();
        long now = System.currentTimeMillis() / 1000;
        if (model.isActiveAt(now)) {
            model.setSortHeaderEnabled(true);
            updateDisplay();
        } else if (model.isBeforeStart(now)) {
            startCountdown(model.getMillisUntilStart(now));
        } else {
            showEmptyState();
        }

        if (model.hasTitle()) {
            view.setFooterText(model.getTitle());
        }

        view.showSecondaryState();
    }

    /**
     * Two independent choices are made here: the active flag picks offer rows or store rows, and
     * the sort-header flag picks the running-campaign header (with its end time) or the pending
     * header (with its start time). Both times are converted from seconds to milliseconds.
     */
    protected void updateDisplay() {
        if (model.isActive()) {
            view.setItems(model.buildInStoreOfferItems());
        } else {
            view.setItems(model.buildStoreItems());
        }
        if (model.isSortHeaderEnabled()) {
            view.showCampaign(model.getUrl(), model.getDescription(), model.getEndTime() * 1000L);
        } else {
            view.showPendingState(model.getTitle(), model.getStartTime() * 1000L);
        }
    }

    /**
     * The header is disabled before updateDisplay so the pending state is drawn. Older timers are
     * cancelled before new ones are posted, so repeated calls never leave two countdowns running.
     */
    private void startCountdown(long countdown) {
        model.setSortHeaderEnabled(false);
        updateDisplay();
        cancelTimers();

        timerHandler = new Handler();
        timerHandler.postDelayed(resetRunnable, countdown);

        tickHandler = new Handler();
        tickHandler.postDelayed(tickRunnable, 1000);
    }

    /**
     * The model always records the new ids, but they are applied to the favorites and the list
     * only when FavoriteModelManager says favorites should sync.
     */
    private void onFavoriteStoreAdded(RequestedAddFavoriteStoreEvent event) {
        long[] storeIds = event.getStoreIds();
        model.setFavoriteStoreIds(storeIds);
        if (FavoriteModelManager.shouldSyncFavorites()) {
            saveFavoriteStores(storeIds);
        }
    }

    /**
     * Runs on fetch success and failure alike, reapplying the ids the model already holds; an
     * empty or missing array is skipped.
     */
    private void onFavoriteStoresFetched() {
        long[] storeIds = model.getFavoriteStoreIds();
        if (!ArrayHelper.isEmpty(storeIds)) {
            saveFavoriteStores(storeIds);
        }
    }

    /**
     * Both setFavoriteStoreIds and addFavorites are called before the list refresh so the redrawn
     * rows see the updated favorites.
     */
    private void saveFavoriteStores(long[] storeIds) {
        model.setFavoriteStoreIds(storeIds);
        model.addFavorites(storeIds);
        refreshList();
    }

    private void onFavoriteStoreRemoved(RequestedRemoveFavoriteStoreEvent event) {
        model.addFavorite(event.getStoreId());
        refreshList();
    }

    /**
     * Routes through loadContent, so a sort change triggers a fetch only when no data has been
     * loaded.
     */
    private void onSortOptionSelected() {
        loadContent();
    }

    /**
     * Tracking is sent first; the QR dialog request is then posted inside an
     * AuthenticatedWrapperEvent that carries the same position.
     */
    private void onRedeemCodeClicked(RedeemCodeButtonClickedEvent event) {
        TrackingHelper.trackLinkOffer("0", event.getOffer().getOfferId(), event.getStore().getStoreId(), event.getStore().getStoreName());
        RxEventBus.post(new AuthenticatedWrapperEvent(new ShowStoreQRDialogEvent(event.getStore(), model.getPosition()), model.getPosition()));
    }

    private void onInStoreCouponClicked(InStoreCouponLayoutClickedEvent event) {
        RxEventBus.post(event.getInStoreOffer().createClickEvent(model.getPosition(), R.string.pms_tracking_source));
    }

    private void refreshList() {
        view.refreshList();
    }

    /**
     * An empty list is set before the error state so no stale rows remain behind it.
     */
    protected void showEmptyState() {
        view.setItems(new ArrayList<>());
        view.showErrorState();
    }

    /**
     * Each handler has its own runnable removed and is then nulled, so a second call finds nothing
     * to cancel.
     */
    private void cancelTimers() {
        if (timerHandler != null) {
            timerHandler.removeCallbacks(resetRunnable);
            timerHandler = null;
        }

        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler = null;
        }

        if (tickHandler != null) {
            tickHandler.removeCallbacks(tickRunnable);
            tickHandler = null;
        }
    }

    /**
     * Posted on RxEventBus and handled in subscribeToEvents, which turns it into a click event at
     * the model's position.
     */
    public static class StoreLayoutClickedEvent {
        private final StoreModel storeModel;

        public StoreLayoutClickedEvent(StoreModel storeModel) {
            this.storeModel = storeModel;
        }

        public StoreModel getStoreModel() {
            return storeModel;
        }
    }

    /**
     * Posted on RxEventBus; the handler turns it into a shop event that carries the view's
     * activity and the model's position.
     */
    public static class PersonalizedPushCampaignShopNowClickedEvent {
        private final StoreModel storeModel;

        public PersonalizedPushCampaignShopNowClickedEvent(StoreModel storeModel) {
            this.storeModel = storeModel;
        }

        public StoreModel getStoreModel() {
            return storeModel;
        }
    }

}
