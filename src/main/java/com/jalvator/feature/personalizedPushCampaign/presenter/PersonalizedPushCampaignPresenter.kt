/*
 * Drives a screen for a pushed campaign: it fetches or reuses campaign data, works out from start
 * and end times in seconds whether the campaign is upcoming, running or over, and fills the view
 * to match. Data arrives through RxEventBus events handled in onStart. Campaign data is copied
 * into the model; in-store campaigns first go through card fetching and offer syncing, and these
 * paths lead toward updateView. updateView picks the phase and calls updateContent, which builds
 * the list items and toggles the header widgets. For an upcoming campaign, Handlers tick the
 * countdown every second and switch to the running layout at start time; cancelTimers runs before
 * any rescheduling and on stop.
 */
package com.jalvator.feature.personalizedPushCampaign.presenter

import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.compose.foundation.text2.input.a_2
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jalvator.JalvatorApp
import com.jalvator.JalvatorAppVars
import com.jalvator.R
import com.jalvator.adapter.PrimaryEssentialsStoreListAdapter
import com.jalvator.analytics.TrackingHelper
import com.jalvator.analytics.feed.TrackingData
import com.jalvator.cache.FavoriteModelManager
import com.jalvator.cache.StoreModelManager
import com.jalvator.cache.StorePromotionModelManager
import com.jalvator.data.StoreModel
import com.jalvator.event.AuthenticatedWrapperEvent
import com.jalvator.event.RedeemCodeButtonClickedEvent
import com.jalvator.event.RequestedAddFavoriteStoreEvent
import com.jalvator.event.RequestedCloseFragmentEvent
import com.jalvator.event.RequestedRemoveFavoriteStoreEvent
import com.jalvator.event.ShowSnackbarEvent
import com.jalvator.event.ShowStoreQRDialogEvent
import com.jalvator.event.StoreLayoutClickedEvent
import com.jalvator.feature.legacyDesign.LegacyColorsConfig
import com.jalvator.feature.myAccount.favorites.FavoriteApiManager
import com.jalvator.feature.personalizedPushCampaign.event.InStoreCouponLayoutClickedEvent
import com.jalvator.feature.personalizedPushCampaign.inStore.MultiListInStorePersonalizedPushCampaignSingleModel
import com.jalvator.feature.personalizedPushCampaign.inStore.PersonalizedPushInStoreCampaignAdapter
import com.jalvator.feature.personalizedPushCampaign.model.MultiListPersonalizedPushCampaignSingleModel
import com.jalvator.feature.personalizedPushCampaign.model.PersonalizedPushCampaignModel
import com.jalvator.feature.personalizedPushCampaign.view.PersonalizedPushCampaignAdapter
import com.jalvator.feature.personalizedPushCampaign.view.PersonalizedPushCampaignView
import com.jalvator.feature.vertical.inStore.oldInStore.linkOffer.InStoreCardLinkHelper
import com.jalvator.feature.vertical.inStore.oldInStore.linkOffer.event.InStoreSingleCardNotLinkedEvent
import com.jalvator.feature.vertical.inStore.oldInStore.linkOffer.event.LinkSingleCreditCardButtonClickedEvent
import com.jalvator.feature.vertical.inStore.oldInStore.model.InStoreOffer
import com.jalvator.feature.vertical.inStore.oldInStore.model.InStoreOfferFactory
import com.jalvator.feature.vertical.inStore.oldInStore.model.InStoreOfferModelManager
import com.jalvator.feature.vertical.inStore.oldInStore.network.CardLinkApiFailureEvent
import com.jalvator.feature.vertical.inStore.oldInStore.network.InStoreSyncController
import com.jalvator.feature.vertical.wallet.oldNative.model.CreditCardsModelManager
import com.jalvator.feature.vertical.wallet.oldNative.network.CreditCardsApiManager
import com.jalvator.fragment.StoreQRDialogFragment
import com.jalvator.model.MultiListHeaderModel
import com.jalvator.model.MultiListPrimaryEssentialsModel
import com.jalvator.model.MultiListSortHeaderModel
import com.jalvator.presenter.BaseCachePresenter
import com.jalvator.task.FetchCampaignDataByCampaignId
import com.jalvator.task.FetchFavoriteStoresCATask
import com.jalvator.util.ArrayHelper
import com.jalvator.util.ImageHelper
import com.jalvator.util.ScreenHelper
import com.jalvator.util.Snack
import com.jalvator.util.StoreSyncServiceHelper
import com.jalvator.util.StringHelper
import com.jalvator.util.ViewUtils
import com.jalvator.view.FeaturedView
import com.valvilio.corebase.utils.RxEventBus
import com.squareup.otto.Subscribe
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Presenter over a PersonalizedPushCampaignModel and its view. The model holds times in seconds
 * since the epoch, and its expired flag, when true, makes updateContent show the running-campaign
 * layout rather than the countdown.
 */
class PersonalizedPushCampaignPresenter(
    val model: PersonalizedPushCampaignModel,
    val view: PersonalizedPushCampaignView
) : BaseCachePresenter(model, view) {

    /*************
     * Variables *
     *************/
    var startHandler: Handler? = null
    /**
     * Runs finishRunnable shortly after activation; cancelTimers removes its callback and sets it
     * to null.
     */
    var endHandler: Handler? = null
    /**
     * Non-null only while the countdown is live. tickRunnable reposts itself through this field,
     * so setting it to null stops the ticking after the current tick.
     */
    var tickHandler: Handler? = null
    /**
     * Set when a favorite add is requested before favorites have loaded. The next favorites fetch
     * result, whether success or failure, performs the add once and clears the flag.
     */
    private var pendingFavoriteAdd = false
    /**
     * Posted by startHandler at the campaign start time. It flips the view switcher back to its
     * first child when the switcher has exactly two children, switches the model to the running
     * layout, and stops the countdown tick. It then schedules finishRunnable 400 ms later to show
     * the content.
     */
    val activateRunnable = object : Runnable {
        override fun run() {
            val view = view
            // Show the first child of the switcher
            if (view.isViewAttached) {
                view.switcher?.apply {
                    if (childCount == 2 && displayedChild != 0) {
                        displayedChild = 0
                    }
                }
            }
            // True here means running: updateContent shows the banner and store list instead of
            // the countdown.
            model.expired = true
            updateContent()
            // Remove the tick handler
            tickHandler?.run {
                removeCallbacks(tickRunnable)
                tickHandler = null
            }
            // Setup end handler
            endHandler = Handler().apply {
                postDelayed(finishRunnable, 400)
            }
        }
    }
    /**
     * Final step of activation, which shows the content once the layout has switched.
     */
    val finishRunnable = object : Runnable {
        override fun run() {
            view.showContent()
        }
    }
    /**
     * Refreshes the countdown toward the start time once a second, converting seconds to
     * milliseconds; for startTime 1700 the view gets 1700000. It reposts through tickHandler, so
     * it stops once that field is null.
     */
    val tickRunnable = object : Runnable {
        override fun run() {
            view.updateCountdown(model.startTime * 1000L)
            tickHandler?.postDelayed(this, 1000)
        }
    }

    /************
     * Overrides *
     ************/
    override fun onRefresh() {
        // Without a campaign id the whole data load runs again. With one, updateView re-renders
        // the model already held, without refetching.
        if (!model.hasCampaignId()) {
            // Do the full refresh
            loadData()
        } else {
            updateView()
        }
    }

    /**
     * Re-renders only after a successful store sync on a screen with a campaign id, because
     * updateContent reads its store models from StoreModelManager.
     */
    override fun onStoreSyncCompleted(event: StoreSyncServiceHelper.StoreSyncCompletedEvent) {
        if (event.isSuccessful() && model.hasCampaignId()) {
            updateView()
        }
    }

    /**
     * Subscribes to RxEventBus and routes each event type; the subscription is added to the
     * inherited subscriptions collection. Click events become store click events with tracking
     * data. Campaign, card and offer events move loading forward toward updateView.
     */
    override fun onStart() {
        super.onStart()
        subscriptions.add(RxEventBus.toObservable().subscribe { event ->
            when (event) {
                is StoreLayoutClickedEvent -> {
                    val storeModel = event.storeModel
                    val trackingData =
                        TrackingData(model.source, R.string.tracking_event_source_value_ppc)
                    RxEventBus.post(storeModel.createStoreClickEvent(trackingData))
                }
                is PrimaryEssentialsStoreListAdapter.PrimaryEssentialsStoreLayoutClickedEvent -> {
                    val storeModel = event.storeModel
                    // Unlike the other store click paths, this one passes 0 instead of
                    // model.source as the tracking source.
                    val trackingData = TrackingData(
                        0,
                        R.string.tracking_event_source_value_ppc
                    )
                    RxEventBus.post(storeModel.createStoreClickEvent(trackingData))
                }
                is RequestedAddFavoriteStoreEvent -> {
                    val storeIds = event.storeIds
                    // Stored so that the deferred add in the favorites fetch handler can read the
                    // ids later.
                    model.storeIds = storeIds
                    pendingFavoriteAdd = true
                    // Adds right away when favorites are loaded. The flag is cleared first, so a
                    // later fetch event does not add the same stores a second time.
                    if (FavoriteModelManager.favoritesLoaded) {
                        pendingFavoriteAdd = false
                        model.storeIds = storeIds
                        FavoriteApiManager.getInstance().addFavoriteStores(
                            storeIds,
                            R.string.tracking_event_source_value_ppc
                        )
                        reloadData()
                    }
                }
                is RequestedRemoveFavoriteStoreEvent -> {
                    val storeId = event.storeId
                    FavoriteApiManager.getInstance().removeFavoriteStore(storeId)
                    reloadData()
                }
                is FeaturedView.SortOptionSelectedEvent -> {
                    // A new sort option needs only a refresh, because updateContent reads the
                    // current sort option from JalvatorAppVars each time it runs.
                    onRefresh()
                }
                is FetchFavoriteStoresCATask.FetchFavoriteStoresSuccessEvent,
                is FetchFavoriteStoresCATask.FetchFavoriteStoresFailedEvent -> {
                    val storeIds = model.storeIds
                    // Both a successful and a failed favorites fetch complete a deferred add, but
                    // only if an add is pending and ids were stored.
                    if (pendingFavoriteAdd && !ArrayHelper.isEmptyArray(storeIds)) {
                        pendingFavoriteAdd = false
                        model.storeIds = storeIds
                        FavoriteApiManager.getInstance().addFavoriteStores(
                            storeIds,
                            R.string.tracking_event_source_value_ppc
                        )
                        reloadData()
                    }
                }
                is PersonalizedPushCampaignShopNowClickedEvent -> {
                    val storeModel = event.storeModel
                    // The shop-now event is built with the host activity and with tracking data
                    // that carries model.source and the fixed value 23277L.
                    RxEventBus.post(
                        storeModel.createShopNowEvent(
                            view.hostActivity, TrackingData(
                                model.source,
                                R.string.tracking_event_source_value_ppc,
                                23277L
                            )
                        )
                    )
                }
                is CreditCardsModelManager.CreditCardsSuccessEvent,
                is CreditCardsModelManager.CreditCardsFailureEvent -> {
                    // Card loading has finished either way, so offer syncing can go ahead;
                    // syncInStoreOffers makes its own checks.
                    syncInStoreOffers()
                }
                is FetchCampaignDataByCampaignId.FetchCampaignDataSuccessEvent -> {
                    // All campaign fields are copied before the inStore flag decides the next
                    // step, so the offer sync and updateView see the full campaign.
                    val campaignModel = event.campaignModel
                    val model = model
                    // Only update the title if present and not empty.
                    val title = campaignModel.title
                    if (!TextUtils.isEmpty(title)) {
                        model.title = title
                    }
                    // Times are copied as given. updateView treats them as seconds and treats a
                    // value of 0 as unset.
                    model.bannerUrl = campaignModel.bannerUrl
                    model.startTime = campaignModel.startTime
                    model.endTime = campaignModel.endTime
                    // The campaign's inStore flag is stored twice. As model.loaded it picks the
                    // in-store branch of updateContent and gates syncInStoreOffers. As
                    // view.inStoreMode it picks which adapter type is cast later.
                    val shouldShowISCBRates = campaignModel.inStore
                    model.loaded = shouldShowISCBRates
                    model.campaignStoreIds = campaignModel.campaignStoreIds
                    model.items = campaignModel.items
                    view.inStoreMode = shouldShowISCBRates
                    if (shouldShowISCBRates) {
                        // In-store campaigns need cards before offers. When cards must be fetched,
                        // the CreditCards success or failure event later calls syncInStoreOffers;
                        // otherwise syncing starts now. Standard campaigns render directly.
                        if (CreditCardsApiManager.getInstance().shouldFetchCards()) {
                            CreditCardsApiManager.getInstance().fetchCards()
                        } else {
                            syncInStoreOffers()
                        }
                    } else {
                        updateView()
                    }
                }
                is FetchCampaignDataByCampaignId.FetchCampaignDataFailureEvent -> {
                    // With a campaign id the screen shows its error state. Without one the screen
                    // is closed and an error snackbar is posted.
                    if (model.hasCampaignId()) {
                        showErrorState()
                    } else {
                        RxEventBus.post(RequestedCloseFragmentEvent())
                        val snackBuilder = Snack.Builder(R.string.api_error)
                        snackBuilder.style(Snack.Style.ERROR)
                        val snack = snackBuilder.build()
                        RxEventBus.post(ShowSnackbarEvent(snack))
                    }
                }
                is RedeemCodeButtonClickedEvent -> {
                    event.apply {
                        TrackingHelper.trackRedeemCodeClicked(
                            storeModel.storeId, "0",
                            couponCode, storeModel.storeName
                        )
                        val showStoreQRDialogEvent =
                            ShowStoreQRDialogEvent(model.source, storeModel)
                        // This wrapper event will make sure the user is logged in before showing the QR code dialog
                        RxEventBus.post(
                            AuthenticatedWrapperEvent(
                                showStoreQRDialogEvent,
                                model.source
                            )
                        )
                    }
                }
                is InStoreCouponLayoutClickedEvent -> {
                    val storeModel = event.storeModel
                    val trackingData =
                        TrackingData(model.source, R.string.tracking_event_source_value_ppc)
                    RxEventBus.post(storeModel.createStoreClickEvent(trackingData))
                }
                is CardLinkApiFailureEvent -> {
                    // A failed link API call hides the progress indicator before the helper
                    // handles the failure.
                    view.hideProgress()
                    InStoreCardLinkHelper.onLinkFailed()
                }
                is InStoreOfferModelManager.InStoreOffersSuccessEvent -> {
                    updateView()
                }
                is InStoreOfferModelManager.InStoreOffersFailureEvent -> {
                    // Even after an offer fetch failure, the view is rebuilt from whatever
                    // InStoreOfferModelManager.getStoreOffer returns.
                    handleLoadFailure()
                    updateView()
                }
                is LinkSingleCreditCardButtonClickedEvent -> {
                    event.apply {
                        // Links the card using the in-store offer hub tracking source, the event's
                        // store, card and offer, and the fixed value 23091L; the last argument is
                        // null.
                        InStoreCardLinkHelper.linkCard(
                            R.string.tracking_event_source_value_in_store_offer_hub,
                            storeId,
                            23091L,
                            card,
                            offerId,
                            null
                        )
                    }
                }
                is InStoreSingleCardNotLinkedEvent -> {
                    val card = event.card
                    // The card is marked unlinked before the helper is called, so the helper sees
                    // the updated state.
                    card.isLinked = false
                    view.hideProgress()
                    InStoreCardLinkHelper.onCardNotLinked(card)
                }
            }
        })
    }

    override fun onStop() {
        // Timers are cancelled before the base stop, so no Runnable fires into a stopped screen.
        cancelTimers()
        super.onStop()
    }

    /********
     * Util *
     ********/
    // Clean up any callbacks that may run and create leaks
    fun cancelTimers() {
        // Each handler drops its pending Runnable and is set to null; a null tickHandler also
        // stops tickRunnable from reposting. Repeated calls do nothing more, since each step is
        // skipped once its handler is null.
        startHandler?.run {
            removeCallbacks(activateRunnable)
            startHandler = null
        }
        endHandler?.run {
            removeCallbacks(finishRunnable)
            endHandler = null
        }
        tickHandler?.run {
            removeCallbacks(tickRunnable)
            tickHandler = null
        }
    }

    /**
     * This will update the existing hub view with either the updated store list or countdown timer
     * depending if a campaign is to happen now, upcoming or has expired.
     */
    fun updateView() {
        // Creates the list adapter on first use when the view is attached. It then compares the
        // current time in seconds against the model times to pick a phase.
        val view = view
        if (view.isViewAttached) {
            view.listView?.run {
                if (adapter == null) {
                    adapter = view.createAdapter()
                }
            }
        }
        // Model times are in seconds, so the clock in milliseconds is divided by 1000 before
        // comparing.
        val curTime = System.currentTimeMillis() / 1000L
        // When both times are 0, the final else shows the campaign as running with no limits.
        if (model.startTime != 0L || model.endTime != 0L) {
            // Example: start 0, end 2000 and now 1500 give the running layout.
            if (model.startTime == 0L && model.endTime > 0L && curTime < model.endTime) {
                // No start time and the end time is still ahead.
                model.expired = true
                updateContent()
            } else if (model.endTime != 0L || model.startTime <= 0L || model.startTime > curTime) {
                // Check if the campaign is running
                if (model.startTime <= curTime && curTime < model.endTime) {
                    // Running window: with start 1000, end 2000 and now 1500, start is at or
                    // before now and now is before end.
                    model.expired = true
                    updateContent()
                } else if (model.startTime <= 0L || curTime >= model.startTime) {
                    // Event expired. Clear the store items and just display the message/button.
                    view.setItems(ArrayList())
                    // Reached when the window has passed or the start is unset, for example start
                    // 1000, end 2000, now 2500, or start 0, end 500, now 600. The list is cleared
                    // above even when the view is detached; only the widget changes below need an
                    // attached view.
                    if (view.isViewAttached) {
                        // Hide banner/title/clock
                        ViewUtils.setVisibility(View.GONE, view.bannerImage)
                        ViewUtils.setVisibility(View.GONE, view.descriptionText)
                        ViewUtils.setVisibility(View.GONE, view.titleText)
                        ViewUtils.setVisibility(View.GONE, view.clockImage)
                        ViewUtils.setVisibility(View.GONE, view.countdownText)
                        ViewUtils.setVisibility(View.GONE, view.endTimeText)

                        // Set up the message
                        view.messageText?.run {
                            visibility = View.VISIBLE
                            text =
                                StringHelper.getString(R.string.personalized_push_campaign_post_message)
                            // Applies the configured legacy text color, unlike the countdown
                            // message, which uses a fixed color resource.
                            LegacyColorsConfig.applyTextColor(this)
                        }

                        // Set up the today deals button
                        view.todaysDealsButton?.run {
                            visibility = View.VISIBLE
                            text = StringHelper.getString(R.string.personalized_push_campaign_todays_deals_button_text)
                                .uppercase(Locale.getDefault())
                            setOnClickListener {
                                view.gotoToday()
                            }
                        }
                    }
                } else {
                    // Pre start
                    val activateDelay = (model.startTime - curTime) * 1000L
                    // Upcoming: start is after now. With start 1000 and now 500, activateDelay is
                    // 500000 ms, so activateRunnable fires after about 500 s; max keeps the delay
                    // from going below 0.
                    model.expired = false
                    updateContent()
                    // Existing timers are cancelled before new ones are scheduled, so repeated
                    // updateView calls do not stack handlers. Handler() binds to the calling
                    // thread's Looper, so this must run on a thread that has one.
                    cancelTimers()
                    startHandler = Handler().apply {
                        postDelayed(activateRunnable, max(activateDelay, 0L))
                    }
                    tickHandler = Handler().apply {
                        // The first tick comes one second later, because updateContent has already
                        // drawn the first countdown.
                        postDelayed(tickRunnable, 1000)
                    }
                }
            } else {
                // Has started and has no end time.
                model.expired = true
                // Reached when the end is 0 and the start is positive and not after now: the
                // campaign has started with no end, so it shows as running.
                updateContent()
            }
        } else {
            model.expired = true
            updateContent()
        }

        // Use the model's title for the action bar when there is one.
        if (!TextUtils.isEmpty(model.title)) {
            // A non-empty title replaces the action bar title. Nothing is set when the host
            // activity or its action bar is null.
            val title = model.title
            val supportActionBar = view.hostActivity?.supportActionBar
            supportActionBar?.title = title
        }
        // Content is shown in every phase, after the layout for that phase is set.
        view.showContent()
    }

    /**
     * Syncs the in-store offers when needed, otherwise posts a success event so the view gets updated.
     */
    fun syncInStoreOffers() {
        // Sync offers, then update view
        if (model.loaded) {
            // Does nothing unless model.loaded, the in-store flag, is set. It then continues when
            // a_2.x() is false or cards are present. If neither holds, nothing is posted and this
            // call does not lead to updateView.
            if (!a_2.x() || CreditCardsApiManager.getInstance()
                    .hasCards()
            ) {
                if (InStoreSyncController.shouldSync()) {
                    InStoreSyncController.sync()
                } else {
                    // When no sync is needed, the success event is posted directly, so the handler
                    // in onStart runs updateView on the offers already held.
                    RxEventBus.post(InStoreOfferModelManager.InStoreOffersSuccessEvent())
                }
            }
        }
    }

    /**
     * Rebuilds the list items, then sets widget visibility: the running layout when model.expired
     * is true, the countdown layout when it is false. The in-store branch turns campaign stores
     * into offers. The standard branch lists the campaign stores plus a second section built from
     * model.items. setItems runs in both branches even when the list is empty, which replaces the
     * previous list.
     */
    fun updateContent() {
        // Build the list content shown below the header
        if (model.loaded) {
            val items = ArrayList<Any>()
            // Fetch each StoreModel for the offer. Then if active, fetch the offer
            val inStoreOffers = ArrayList<InStoreOffer>()
            // The cast assumes getStoreModels returns either an ArrayList of StoreModel or null.
            val sortedModels = StoreModelManager.getStoreModels(
                model.campaignStoreIds
            ) as ArrayList<StoreModel>?
            if (!ArrayHelper.isEmpty(sortedModels)) {
                for (store in sortedModels!!) {
                    // Null stores and stores without an offer are skipped, so the offer count can
                    // be lower than the number of campaign stores.
                    if (store != null) {
                        val offerModel =
                            InStoreOfferModelManager.getStoreOffer(store)
                        if (offerModel != null) {
                            // Create the InStoreOffer
                            val offer: InStoreOffer =
                                InStoreOfferFactory.create(offerModel)
                            inStoreOffers.add(offer)
                        }
                    }
                }
            }

            // Sort and add them
            if (!ArrayHelper.isEmpty(inStoreOffers)) {
                // Sort by the selected sort option
                InStoreOfferModelManager.sortOffers(
                    JalvatorAppVars.getInstance().sortOption, inStoreOffers
                )

                // Build items list
                val featuredStoresTitle =
                    StringHelper.getString(R.string.personalized_push_campaign_featured_stores_title, inStoreOffers.size)
                // The header count is the offer count; three offers give the title formatted with
                // 3.
                items.add(MultiListHeaderModel(featuredStoresTitle))
                // The sort header appears only in the running layout.
                if (model.expired) {
                    // Add sort header
                    items.add(MultiListSortHeaderModel())
                }
                if (!ArrayHelper.isEmpty(inStoreOffers)) {
                    for (inStoreOffer in inStoreOffers) {
                        items.add(
                            MultiListInStorePersonalizedPushCampaignSingleModel(inStoreOffer)
                        )
                    }
                }
            }
            view.setItems(items)
        } else {
            // Standard campaign
            val items = ArrayList<Any>()
            // Fetch each StoreModel from our manager
            val storeModels = StoreModelManager.getStoreModels(model.campaignStoreIds)

            // The return value of sortStores is not used; the list built below is storeModels as
            // it stands after the call.
            if (!ArrayHelper.isEmpty(storeModels)) {
                // Sort by the selected sort option
                StorePromotionModelManager.sortStores(JalvatorAppVars.getInstance().sortOption, storeModels)

                // Build items list
                if (storeModels != null && storeModels.isNotEmpty()) {
                    val featuredStoresTitle =
                        StringHelper.getString(R.string.personalized_push_campaign_featured_stores_title, storeModels.size)
                    items.add(MultiListHeaderModel(featuredStoresTitle))
                    if (model.expired) {
                        // Add sort header
                        items.add(MultiListSortHeaderModel())
                    }
                    if (!ArrayHelper.isEmpty(storeModels)) {
                        for (i in storeModels.indices) {
                            // Both branches add the same model type, so the first store is listed
                            // like the rest.
                            if (i == 0) {
                                val singleModel =
                                    MultiListPersonalizedPushCampaignSingleModel(
                                        storeModels[i] as StoreModel
                                    )
                                items.add(singleModel)
                            } else {
                                val singleModel =
                                    MultiListPersonalizedPushCampaignSingleModel(
                                        storeModels[i] as StoreModel
                                    )
                                items.add(singleModel)
                            }
                        }
                    }
                }
            }

            // Separate offers by top/bottom list
            var bottomStoreModels: List<StoreModel>? = null
            // model.items is resolved through getStoreModels like campaignStoreIds. It feeds a
            // second section under a More stores header, shown as primary essentials rows with no
            // sort header.
            if (!ArrayHelper.isEmpty(model.items)) {
                bottomStoreModels = StoreModelManager.getStoreModels(model.items) as List<StoreModel>?
            }
            if (!ArrayHelper.isEmpty(bottomStoreModels)) {
                val moreStoresTitle = StringHelper.getString(R.string.more_stores)
                items.add(MultiListHeaderModel(moreStoresTitle))
                if (!ArrayHelper.isEmpty(bottomStoreModels)) {
                    for (storeModel in bottomStoreModels!!) {
                        items.add(MultiListPrimaryEssentialsModel(storeModel))
                    }
                }
            }
            view.setItems(items)
        }
        // Running layout: it shows the banner and description, an end-time line when an end time
        // exists, and flags the adapter as expired.
        if (model.expired) {
            // Campaign is running. Show banner/description/listView.
            // Grab references
            val imageUrl = model.bannerUrl
            val description = model.description
            // Converted to milliseconds so it can be compared with System.currentTimeMillis below;
            // a value of 0 stays 0 and hides the end-time line.
            val endTime = model.endTime * 1000L
            val view = view
            if (view.isViewAttached) {
                // Show banner, hide title/message/clock
                ViewUtils.setVisibility(View.VISIBLE, view.bannerImage)
                ViewUtils.setVisibility(View.GONE, view.titleText)
                ViewUtils.setVisibility(View.GONE, view.messageText)
                ViewUtils.setVisibility(View.GONE, view.clockImage)
                ViewUtils.setVisibility(View.GONE, view.countdownText)
                ViewUtils.setVisibility(View.GONE, view.todaysDealsButton)

                // Show description
                view.descriptionText?.run {
                    if (!TextUtils.isEmpty(description)) {
                        visibility = View.VISIBLE
                        text = description
                    } else {
                        visibility = View.GONE
                    }
                }

                // Set the banner image
                view.bannerImage?.run {
                    val activity = view.hostActivity
                    // Nothing is loaded without a host activity, because the screen size comes
                    // from it.
                    if (activity != null) {
                        // Full screen width on phone layouts and half of it otherwise, so 1080 px
                        // becomes 540; the height comes from the banner_height dimension.
                        val bannerWidth: Int =
                            if (ViewUtils.isPhoneLayout()) ScreenHelper.getScreenSize(
                                activity
                            ).x else ScreenHelper.getScreenSize(activity).x / 2
                        val bannerHeight =
                            activity.resources.getDimensionPixelSize(R.dimen.banner_height)
                        // Without a URL, the bundled default banner is loaded with no transparent
                        // placeholder.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            val builder = ImageHelper.Request.Builder(
                                this,
                                imageUrl,
                                arrayOf<BitmapTransformation>(CenterCrop())
                            )
                            builder.resize(bannerWidth, bannerHeight)
                            builder.placeholder(android.R.color.transparent)
                            builder.load()
                        } else {
                            val builder = ImageHelper.Request.Builder(
                                this,
                                R.drawable.img_banner_default,
                                arrayOf<BitmapTransformation>(CenterCrop())
                            )
                            builder.resize(bannerWidth, bannerHeight)
                            builder.load()
                        }
                    }
                }

                // Set up the end time
                if (endTime > 0L) {
                    if (view.isViewAttached) {
                        val textView = view.endTimeText
                        if (view.isViewAttached && textView != null) {
                            if (textView.visibility != View.VISIBLE) {
                                textView.visibility = View.VISIBLE
                            }
                        }
                        if (view.endTimeText != null) {
                            // Splits the remaining time into days, hours and minutes. For
                            // 98,700,000 ms (1 day, 3 h, 25 min), daysNum is 1, minusDays is
                            // 12,300,000, hoursNum is 3, and the minutes are 205 - 180 = 25. Past
                            // the end time, every part is 0.
                            val mills = endTime - System.currentTimeMillis()
                            val daysNum =
                                if (mills > 0) TimeUnit.MILLISECONDS.toDays(mills)
                                    .toInt() else 0
                            val minusDays = mills - daysNum * 86400000L
                            val hoursNum = if (minusDays > 0) TimeUnit.MILLISECONDS.toHours(
                                minusDays
                            )
                                .toInt() else 0
                            val minutesNum = if (minusDays > 0) (TimeUnit.MILLISECONDS.toMinutes(
                                minusDays
                            ) - TimeUnit.HOURS.toMinutes(
                                TimeUnit.MILLISECONDS.toHours(
                                    minusDays
                                )
                            )).toInt() else 0
                            // The parts are joined with " : " and unit strings, then placed into
                            // the end-time format string.
                            val timeText = daysNum.toString() +
                                StringHelper.getString(R.string.personalized_push_campaign_end_time_view_text_days) + " : " +
                                hoursNum + StringHelper.getString(R.string.personalized_push_campaign_end_time_view_text_hours) + " : " +
                                minutesNum + StringHelper.getString(R.string.personalized_push_campaign_end_time_view_text_months)
                            view.endTimeText?.text = StringHelper.getString(R.string.personalized_push_campaign_end_time_view_text, timeText)
                        }
                    }
                } else {
                    val textView = view.endTimeText
                    if (view.isViewAttached && textView != null) {
                        if (textView.visibility != View.GONE) {
                            textView.visibility = View.GONE
                        }
                    }
                }
                // view.inStoreMode must match the adapter class the view created, or the cast
                // throws ClassCastException.
                val adapter = view.adapter
                if (adapter != null) {
                    if (view.inStoreMode) {
                        (adapter as PersonalizedPushInStoreCampaignAdapter).expired =
                            true
                    } else {
                        (adapter as PersonalizedPushCampaignAdapter).expired = true
                    }
                }
            }
        } else {
            // Campaign has not started yet. Show the title message and the countdown.
            // Grab references
            val title = model.title
            // Milliseconds for updateCountdown, matching the value tickRunnable passes each
            // second.
            val startTime = model.startTime * 1000L
            val view = view
            if (view.isViewAttached) {
                // Hide banner/description
                ViewUtils.setVisibility(View.GONE, view.bannerImage)
                ViewUtils.setVisibility(View.GONE, view.descriptionText)
                ViewUtils.setVisibility(View.VISIBLE, view.titleText)
                ViewUtils.setVisibility(View.GONE, view.todaysDealsButton)
                ViewUtils.setVisibility(View.GONE, view.endTimeText)

                // Set up the message
                view.messageText?.run {
                    visibility = View.VISIBLE
                    // The message embeds the model title in the pre-campaign text.
                    text = StringHelper.getString(
                        R.string.personalized_push_campaign_pre_message_body,
                        title
                    )
                    setTextColor(view.viewContext.getColor(R.color.eba_text_color))
                }

                // Set up the clock
                view.clockImage?.run {
                    visibility = View.VISIBLE
                    // The clock drawable is mutated before tinting, so the tint applies only to
                    // this instance; the !! throws if the resource cannot be loaded.
                    val drawable = ContextCompat.getDrawable(
                        JalvatorApp.appContext, R.drawable.ic_clock_72
                    )
                    DrawableCompat.setTint(
                        drawable!!.mutate(),
                        LegacyColorsConfig.getIconColor()
                    )
                    setImageDrawable(drawable)
                }
                view.updateCountdown(startTime)
                // Flags the adapter as not expired; the same adapter type rule applies as in the
                // running branch.
                val adapter = view.adapter
                if (adapter != null) {
                    if (view.inStoreMode) {
                        (adapter as PersonalizedPushInStoreCampaignAdapter).expired =
                            false
                    } else {
                        (adapter as PersonalizedPushCampaignAdapter).expired = false
                    }
                }
            }
        }
    }

    /**
     * Eventbus
     */
    class PersonalizedPushCampaignShopNowClickedEvent(val storeModel: StoreModel)

    /**
     * Otto subscriber, separate from the RxEventBus stream in onStart. It receives events only
     * while this object is registered with an Otto bus, and it reloads data after a QR code is
     * generated.
     */
    @Subscribe
    fun onQRCodeGenerated(event: StoreQRDialogFragment.QRCodeGeneratedEvent) {
        reloadData()
    }
}
