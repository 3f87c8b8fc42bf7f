/*
 * Presents the news feed and keeps it in step with offers, coupons, store syncs and card linking.
 * Most events, whether from the Rx bus dispatcher in subscribeEvents or from the @Subscribe
 * callbacks, end in refreshFeed, which pushes the model's current items to the view. Tapping link
 * on a single card marks the offer dismissed, then either starts the v3 link task for a registered
 * card or opens the terms dialog for an unregistered one. Linking failures and unlinkable cards
 * surface as error dialogs. onResume requests a feed refresh from the in-app messaging helper when
 * stores exist and updates the banner visibility.
 */
package com.jalvator.presenter;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.cache.EligibleCardsCacheManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.event.InStoreSingleCardNotLinkedEvent;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.LinkSingleCreditCardButtonClickedEvent;
import com.jalvator.fragment.InStoreCardNotLinkErrorDialog;
import com.jalvator.fragment.StoreQRDialogFragment;
import com.jalvator.fragment.TermsAndPrivacyPolicyDialogFragment;
import com.jalvator.fragment.TutorialFragment;
import com.jalvator.model.NewsFeedModel;
import com.jalvator.task.CardLinkingFlowApiFailureEvent;
import com.jalvator.task.FetchNewsFeedTrackingTicketsTask;
import com.jalvator.task.FetchStoreCouponByCouponCodeTask;
import com.jalvator.task.V3LinkInStoreOfferTask;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.AppboyHelper;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.NewsFeedController;
import com.jalvator.util.RakutenHelpManager;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.view.NewsFeedView;
import com.jalvator.widget.RakutenInformationBannerClickedEvent;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.functions.Action1;

public class NewsFeedPresenter extends BaseCachePresenter {

    private final NewsFeedModel model;
    private final NewsFeedView view;

    public NewsFeedPresenter(NewsFeedModel model, NewsFeedView view) {
        super(model, view);
        this.model = model;
        this.view = view;
    }

    @Override
    protected void subscribeEvents() {
        // Calling super first keeps the base class's subscriptions alongside this one.
        super.subscribeEvents();

        subscriptions.add(RxEventBus.observe()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof LinkInStoreOfferSuccessEvent) {
                            onOfferLinked();
                        } else if (event instanceof NewsFeedUpdatedEvent) {
                            onNewsFeedUpdated();
                        } else if (event instanceof FetchStoreCouponByCouponCodeTask.FetchCouponByCouponCodeSucceededEvent) {
                            onCouponFetched();
                        } else if (event instanceof FetchNewsFeedTrackingTicketsTask.FetchNewsFeedTrackingSuccessEvent) {
                            // Cast so the tickets it carries can be read in handleTrackingTickets.
                            FetchNewsFeedTrackingTicketsTask.FetchNewsFeedTrackingSuccessEvent trackingEvent = (FetchNewsFeedTrackingTicketsTask.FetchNewsFeedTrackingSuccessEvent) event;
                            handleTrackingTickets(trackingEvent);
                        } else if (event instanceof NewsFeedTutorialEvent) {
                            showTutorial();
                        } else if (event instanceof RakutenInformationBannerClickedEvent) {
                            openRakutenHelp();
                        }
                    }
                }));
    }


    @Override
    protected void onResume() {
        //Ask Appboy to refresh its feed.
        if (StoreModelManager.hasStores() && model != null) {
            // The refresh is requested only when stores exist and a model is present, using the
            // view's activity.
            AppboyHelper.requestFeedRefresh(view.getActivity());
        }
        if (model != null) {
            // The banner visibility follows the model's isDisplayed flag on every resume.
            view.showRakutenBanner(model.isDisplayed());
        }
        // super.onResume runs last, after the refresh request and the banner update.
        super.onResume();
    }

    @Override
    public void reload() {
        // Reloading is the whole resume path, including super.onResume.
        onResume();
    }

    @Override
    protected void onStoreSyncCompleted(StoreSyncServiceHelper.StoreSyncCompletedEvent event) {
        //When stores have been synced, refresh the feed.
        if (event.isSuccessful()) {
            refreshFeed();
        }
    }

    /*
     * === EVENT CALLBACKS ===
     */

    @Subscribe
    public void onInStoreOffersSuccess(InStoreOfferModelManager.InStoreOffersSuccessEvent event) {
        refreshFeed();
    }

    @Subscribe
    public void onQRCodeGenerated(StoreQRDialogFragment.QRCodeGeneratedEvent event) {
        refreshFeed();
    }

    @Subscribe
    public void onLinkSingleCreditCardButtonClicked(LinkSingleCreditCardButtonClickedEvent event) {
        String offerId = event.getOfferId();
        final Card card = event.getCard();
        final long storeId = event.getStoreId();

        // The same constant session token is passed to whichever branch runs below.
        final long sessionToken = 23091L;

        // The offer is marked dismissed before either branch runs, whatever happens afterwards.
        InStoreOfferModelManager.setOfferDismissed(offerId, true);

        if (card.isRegistered()) {

            //Check to make sure we are using the v3 API for card linking.
            boolean useV3Api = TenantManager.getInstance().supportsV3Api();
            // When the tenant lacks v3 support, a registered card gets no link task and nothing
            // more happens here.
            if (useV3Api) {
                //Start the task to link the card.
                V3LinkInStoreOfferTask v3LinkOfferTask = new V3LinkInStoreOfferTask(true, card, offerId, storeId, sessionToken);
                v3LinkOfferTask.execute();
            }
        } else {
            //Show the terms dialog for the unregistered card.
            TermsAndPrivacyPolicyDialogFragment.launch(card, offerId, sessionToken, storeId, false, R.string.tracking_event_source_value_news_feed);
        }
    }

    @Subscribe
    public void onLinkingApiFailure(CardLinkingFlowApiFailureEvent failureEvent) {
        // The list is refreshed before the card count is checked.
        view.refreshList();

        //When the only card fails to link, show an error dialog.
        int numCards = CreditCardsModelManager.getCards().size();
        // Counts every card the model manager holds; with two or more cards no dialog is shown.
        if (numCards == 1) {
            InStoreCardNotLinkErrorDialog.show(3);
        }
    }

    @Subscribe
    public void onSingleCardNotLinked(InStoreSingleCardNotLinkedEvent event) {
        Card card = event.getCard();
        // The linking flag is cleared before the refresh so the row is redrawn without it.
        card.setIsLinking(false);
        view.refreshList();

        // Expiry is checked first, so an expired card that is also ineligible gets the expiry
        // variant; other cards get no dialog.
        if (card.isExpired()) {
            InStoreCardNotLinkErrorDialog.show(0);
        } else if (!EligibleCardsCacheManager.getInstance().isEligible(card)) {
            InStoreCardNotLinkErrorDialog.show(1);
        }
    }


    /*
     * === HELPER METHODS ====
     */
    /** Shows the cards the feed holds now, bound against the current caches. */
    private void refreshFeed() {
        view.setItems(model.getItems());
    }

    /** The feed's cards changed. */
    private void updateFeed() {
        refreshFeed();
    }

    private void onOfferLinked() {
        refreshFeed();
    }

    private void onNewsFeedUpdated() {
        updateFeed();
    }

    private void onCouponFetched() {
        refreshFeed();
    }

    private void handleTrackingTickets(FetchNewsFeedTrackingTicketsTask.FetchNewsFeedTrackingSuccessEvent event) {
        List stores = event.getTickets();
        // With an empty or missing list, the model keeps the ids it already had, and the view is
        // still updated with them below.
        if (!ArrayHelper.isEmpty(stores)) {
            //Let the controller pick the top store ids.
            NewsFeedController newsFeedController = NewsFeedController.getInstance();
            // The controller reduces the tickets to top store ids, which replace the model's ids.
            model.setTrackingTicketIds(newsFeedController.getTopStoreIds(stores));
        }

        //Update the feed with the tracking ticket ids.
        view.updateFeedItems(model.getTrackingTicketIds());
        // The whole feed is redrawn after the tracking ids are applied.
        refreshFeed();

    }

    private void showTutorial() {
        Bundle tutorialData = new Bundle();
        // The tutorial title is passed in the bundle under the key extraTitle.
        tutorialData.putString("extraTitle", StringHelper.getString(R.string.news_feed_tutorial_title));

        // The tutorial is opened by posting a launch event on the Rx bus, with the news feed as
        // its tracking source.
        LaunchFragmentEvent fragmentEvent = new LaunchFragmentEvent(TutorialFragment.class, tutorialData, R.string.tracking_event_source_value_news_feed);
        fragmentEvent.setTransitionType(1);
        RxEventBus.post(fragmentEvent);
    }

    private void openRakutenHelp() {
        // Handles a click on the information banner.
        RakutenHelpManager.INSTANCE.openHelp();
    }


    /*
    * === INNER CLASSES ===
    */

    public static class NewsFeedTutorialEvent {
    }

    public static class NewsFeedUpdatedEvent {
    }


    public static class LinkInStoreOfferSuccessEvent {
    }

}
