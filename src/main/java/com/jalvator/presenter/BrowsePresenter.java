/*
 * Drives the in-app store browsing screen by reacting to events from two buses, Otto `@Subscribe`
 * handlers and one RxEventBus subscription that dispatches by type, and turning model state into
 * view calls. The usual path starts from a loaded store model and goes through fetching the
 * tracked link and coupons. From there it either hands off to a native browser, an app link or a
 * purchase path, or shows the store page in the web view after staged delays. Page loads feed
 * checkout detection, which either captures the order or starts a per-second timer. Handler fields
 * hold delayed runnables that `onDestroy` cancels, and the redirect dialog flag and last order id
 * stop duplicate work.
 */
package com.jalvator.presenter;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.webkit.WebView;

import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.BrowserShopEventModel;
import com.jalvator.data.Deal;
import com.jalvator.data.DealInfo;
import com.jalvator.data.StoreModel;
import com.jalvator.data.UserAccount;
import com.jalvator.event.LaunchAppLinkEvent;
import com.jalvator.event.LaunchNativeBrowserEvent;
import com.jalvator.event.PermissionResultEvent;
import com.jalvator.event.RequestedCloseFragmentEvent;
import com.jalvator.fragment.BrowseFragment;
import com.jalvator.model.BrowseModel;
import com.valvilio.network.cashback.model.StoreReward;
import com.jalvator.model.WelcomeBonusAppMessage;
import com.jalvator.task.FetchCaptureCommerceTask;
import com.jalvator.task.FetchInterstitialTask;
import com.jalvator.task.FetchStoreCouponsTask;
import com.jalvator.task.FetchStoreRewardsByIdsTask;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.ClipboardHelper;
import com.jalvator.util.KeyboardHelper;
import com.jalvator.util.PermissionHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.TrackingHelper;
import com.jalvator.util.managers.ButtonManager;
import com.jalvator.util.managers.UserStateManager;
import com.jalvator.view.BrowseView;
import com.jalvator.widget.BrowseWebChromeClient;
import com.jalvator.widget.BrowseWebView;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;
import com.usebutton.sdk.purchasepath.PurchasePath;
import com.usebutton.sdk.purchasepath.PurchasePathListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import timber.log.Timber;

public class BrowsePresenter extends BaseCachePresenter {

    private BrowseModel model;
    private BrowseView view;
    /**
     * Last URL reported by a finished page load; only a different URL reaches `onPageUrlChanged`,
     * so a reload of the same page does not rerun checkout detection.
     */
    private String lastPageUrl;
    /**
     * Order id captured last; it blocks a second capture of the same order and is cleared once a
     * page loads whose URL is not a checkout URL.
     */
    private String lastOrderId;

    /**
     * Each Handler field holds one kind of pending delayed runnable, so a new schedule can cancel
     * the old one and `onDestroy` can cancel whatever is left.
     */
    private Handler interstitialHandler;
    private Handler storeRetryHandler;
    private Handler timerHandler;
    private Handler storeLoadHandler;
    private Handler timeoutHandler;

    /**
     * Seconds counted by `timerRunnable` since the checkout timer started; reset to zero whenever
     * that timer is stopped.
     */
    private int timerTicks = 0;

    /**
     * Carries the Message from the web view's window-creation request over RxEventBus to
     * `onWindowCreated`, which hands it to the view's popup.
     */
    public static class BrowseWebViewCreateWindowEvent {

        private final Message message;

        public BrowseWebViewCreateWindowEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

    /**
     * Marker posted on RxEventBus to close the popup window opened for a create-window event.
     */
    public static class BrowseWebViewDismissWindowEvent {
    }

    public BrowsePresenter(BrowseModel model, BrowseView view) {
        super(model, view);
        this.model = model;
        this.view = view;
        // Handler on the constructing thread; `timeoutRunnable` runs once and closes the store
        // model's popup if a store model is loaded by then, unless `onDestroy` cancels it first.
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(timeoutRunnable, 60000); // 1 minute
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        view.setupMenu(menu, model.getMenuState());
    }

    @Override
    public void onDestroy() {
        // End-of-visit tracking happens only when a shop session was started, which
        // `showStoreData` does.
        if (model.hasShopSessionStarted()) {
            trackStoreVisit();
        }
        // Cancel each pending runnable and drop its handler so nothing scheduled here touches the
        // view after destroy; the tick count resets so a later timer counts from zero.
        if (interstitialHandler != null) {
            interstitialHandler.removeCallbacks(updateViewRunnable);
            interstitialHandler = null;
        }
        if (storeRetryHandler != null) {
            storeRetryHandler.removeCallbacks(refreshStoreRunnable);
            storeRetryHandler = null;
        }
        if (storeLoadHandler != null) {
            storeLoadHandler.removeCallbacks(loadStoreRunnable);
            storeLoadHandler = null;
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler = null;
            timerTicks = 0;
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        // Events of any type not listed here are ignored by this subscription.
        subscriptions.add(RxEventBus
                .observe()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof BrowseWebViewCreateWindowEvent) {
                            onWindowCreated((BrowseWebViewCreateWindowEvent) event);
                        } else if (event instanceof BrowseWebViewDismissWindowEvent) {
                            onWindowDismissed();
                        } else if (event instanceof BrowseWebView.BrowseGoogleRedirectDialogLaunchedEvent) {
                            onGoogleRedirectLaunched((BrowseWebView.BrowseGoogleRedirectDialogLaunchedEvent) event);
                        } else if (event instanceof BrowseWebView.BrowsePaypalRedirectDialogLaunchedEvent) {
                            onPaypalRedirectLaunched();
                        } else if (event instanceof BrowseWebView.BrowseRedirectDialogDismissEvent) {
                            clearRedirectFlag();
                        } else if (event instanceof BrowseWebChromeClient.BrowsePageStillProgressEvent) {
                            onPageStillLoading();
                        } else if (event instanceof FetchStoreRewardsByIdsTask.FetchStoreRewardsTaskSuccessEvent) {
                            onStoreRewardsFetched((FetchStoreRewardsByIdsTask.FetchStoreRewardsTaskSuccessEvent) event);
                        } else if (event instanceof FetchStoreRewardsByIdsTask.FetchStoreRewardsTaskFailedEvent) {
                            onStoreRewardsFailed();
                        }
                    }
                }));
    }

    /**
     * Marks rewards loaded whether or not any came back, caches the list and attaches the reward
     * whose id equals the store's id. The loaded event is always raised as from cache, so tiers
     * show and the link and coupon fetches start even with an empty list.
     */
    protected void onStoreRewardsFetched(FetchStoreRewardsByIdsTask.FetchStoreRewardsTaskSuccessEvent event) {
        List<StoreReward> rewards = event.getRewards();
        model.setRewardsLoaded(true);
        StoreModel store = model.getStoreModel();
        // An empty list or no store skips caching and matching, and the store keeps whatever
        // reward it had.
        if (!ArrayHelper.isEmpty(rewards) && store != null) {
            StoreModelManager.cacheRewards(rewards);
            for (StoreReward reward : rewards) {
                if (reward.getId() == store.id) {
                    store.setReward(reward);
                    break;
                }
            }
        }
        onStoreModelLoadedEvent(new BrowseModel.StoreModelLoadedEvent(true));
    }

    /**
     * A failure still counts as loaded so the screen does not wait on rewards; with a store model
     * it proceeds as on success, otherwise the error view shows.
     */
    protected void onStoreRewardsFailed() {
        model.setRewardsLoaded(true);
        if (model.getStoreModel() != null) {
            onStoreModelLoadedEvent(new BrowseModel.StoreModelLoadedEvent(true));
        } else {
            onStoreModelNotLoadedEvent(new BrowseModel.StoreModelNotLoadedEvent());
        }
    }

    @Subscribe
    public void onStoreModelLoadedEvent(BrowseModel.StoreModelLoadedEvent event) {
        // Native browser handoff: track the shop start, clear the pending shop event, close this
        // fragment, then post the launch event 300 ms later with the shopping URL read beforehand.
        if(model.shouldOpenNativeBrowser()) {
            trackShopEvent(R.string.track_name_button_shop_start, null);
            model.setShopEventPending(false);
            final String shoppingUrl = model.getShoppingUrl(true);
            BusProvider.post(new RequestedCloseFragmentEvent());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RxEventBus.post(new LaunchNativeBrowserEvent(shoppingUrl));
                }
            }, 300);
            return;
        }
        // Header and toolbar styling apply on every load; tiers and the fetches below run only
        // when the event is marked from cache, which both reward callbacks do.
        view.setLightTheme(model.hasStoreTheme());
        view.showStoreHeader(model.getHeaderTitle(), model.getStatusBarColor());
        view.setToolbarColor(model.getToolbarColor());
        if (event.isFromCache()) {
            view.showTiers(model.getRewardText(), model.getTiers(), !model.hasNoTiers());
            model.markTiersShown();
            // With the card shown, the trip's tracked link and the store's coupon codes are fetched.
            model.fetchInterstitial();
            model.fetchCoupons();
        }
    }

    @Subscribe
    public void onStoreModelNotLoadedEvent(BrowseModel.StoreModelNotLoadedEvent event) {
        view.showError();
    }

    @Subscribe
    public void onInterstitialUrlFetched(FetchInterstitialTask.InterstitialUrlFetchedEvent event) {
        model.getStoreId();
        // Three outcomes for the fetched tracked link: auto-started purchase path, app link
        // handoff, or the store in the web view. The first two return early and never reach
        // `hideLoading`.
        final String trackingNumber = event.getTrackingNumber();
        final String trackingUrl = event.getUrl();
        model.setTrackingNumber(trackingNumber);
        model.setTrackingUrl(trackingUrl);
        if (model.isPurchasePathAutoStart() && model.supportsPurchasePath(trackingNumber)) {
            startPurchasePath();
            return;
        }
        // The app link path counts as a revealed coupon for tracking and closes the fragment.
        // After 300 ms it posts the app link only if the model builds a non-empty URL.
        if (model.shouldLaunchAppLink(view.getActivity(), trackingNumber, trackingUrl)) {
            onCouponRevealed(trackingNumber);
            BusProvider.post(new RequestedCloseFragmentEvent());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final String url = model.getAppLinkUrl(trackingNumber, trackingUrl);
                    if (!TextUtils.isEmpty(url)) {
                        RxEventBus.post(new LaunchAppLinkEvent(url));
                    }
                }
            }, 300);
            return;
        }
        // Reward, cashback info and redirect and landing URLs go into the model before any of the
        // delayed steps below read them.
        hideLoading();
        model.setRewardAmount(event.getCashBackRange());
        model.setCashbackInfo(event.getCashbackInfo());
        model.setRedirectUrl(event.getUrl());
        model.setLandingUrl(trackingUrl);
        // Re-armed so only one theme update is pending; 750 ms later `updateViewRunnable` hides
        // the interstitial and applies the store or default theme.
        if (interstitialHandler != null) {
            interstitialHandler.removeCallbacks(updateViewRunnable);
        }
        interstitialHandler = new Handler();
        interstitialHandler.postDelayed(updateViewRunnable, 750);

        // `showStoreLoading` runs after 2250 ms for a themed store or 50 ms otherwise, then waits
        // a further 700 ms. The page URL therefore starts loading about 2950 ms or 750 ms after
        // this event.
        if (model.needsStoreRefresh()) {
            if (storeRetryHandler != null) {
                storeRetryHandler.removeCallbacks(refreshStoreRunnable);
            }
            storeRetryHandler = new Handler();
            storeRetryHandler.postDelayed(refreshStoreRunnable, (model.hasStoreTheme() ? 2250 : 50));
        }
        view.showBrowser();
    }

    @Subscribe
    public void onInterstitialUrlFetchedFailed(FetchInterstitialTask.InterstitialUrlFetchedFailedEvent event) {
        model.setInterstitialResponse(event.getResponse());
    }

    @Subscribe
    public void onInterstitialButtonClicked(BrowseView.InterstitialButtonClickedEvent event) {
        // A tap starts the purchase path only when it was not auto-started already and the capture
        // id supports it; otherwise the store page is loaded in the web view.
        if (!model.isPurchasePathAutoStart() && model.supportsPurchasePath(model.getCaptureId())) {
            startPurchasePath();
        } else {
            showStoreLoading();
        }
    }

    @Subscribe
    public void onFetchStoreCouponsSucceeded(FetchStoreCouponsTask.FetchStoreCouponsSucceededEvent event) {
        hideLoading();
        model.setDealInfo(new DealInfo(event.getCoupons()));
        setActiveInput(model.getActiveInputId());
    }

    @Subscribe
    public void onBrowsePageLoadStarted(BrowseWebView.BrowsePageLoadStartedEvent event) {
        view.showPageProgress();
    }

    @Subscribe
    public void onBrowsePageLoaded(BrowseWebView.BrowsePageLoadedEvent event) {
        view.hideProgress();
        final String newPageUrl = event.getUrl();
        // `lastPageUrl` is null before the first load, so the first page always counts as a
        // change; afterwards the event URL must be non-null, since `equals` is called on it.
        if (lastPageUrl == null || !newPageUrl.equals(lastPageUrl)) {
            lastPageUrl = newPageUrl;
            onPageUrlChanged(newPageUrl);
        }
    }

    @Subscribe
    public void onBrowseInputElementFocused(BrowseWebView.BrowseInputElementFocusedEvent event) {
        String elementId = event.getElementId();
        // Focus makes this field the active input; the dealboard stays clickable only when the
        // model has deals.
        setActiveInput(elementId);
        boolean hasDeals = model.hasDeals();
        view.setDealboardClickable(hasDeals);
    }

    @Subscribe
    public void onBrowseInputElementClicked(BrowseWebView.BrowseInputElementClickedEvent event) {
        view.closeDealboard(true);
    }

    @Subscribe
    public void onBrowseInputElementBlurred(BrowseWebView.BrowseInputElementBlurredEvent event) {
        // Blur clears the active input so deals are no longer matched to a field, then collapses
        // the dealboard.
        setActiveInput(null);
        view.setDealboardClickable(model.hasDeals());
        view.collapseDealboard();
    }

    @Subscribe
    public void onCloseKeyboardRequested(BrowseView.CloseKeyboardRequestedEvent event) {
        KeyboardHelper.hideKeyboard(view.getActivity());
    }

    @Subscribe
    public void onBrowseCouponCodeClicked(BrowseView.BrowseCouponCodeClickedEvent event) {
        // Copy only when the model holds a code; the keyboard hides and the coupon bar collapses
        // either way.
        if (model.hasCouponCode()) {
            copyCouponCode(model.getCouponCode());
        }
        KeyboardHelper.hideKeyboard(view.getActivity());
        view.collapseCouponBar();
    }

    @Subscribe
    public void onDealCopyCodeClicked(Deal.DealCopyCodeClickedEvent event) {
        // Copies the deal's own code, shows the copied bubble and tracks the copy against the
        // current store.
        view.collapseDealboard();
        copyCouponCode(event.getCouponCode());
        view.toggleCodeCopiedBubble(true);
        TrackingHelper.trackCouponCodeCopy(model.getStoreId(), model.getStoreName());
    }

    @Subscribe
    public void onDealFillCodeClicked(Deal.DealFillCodeClickedEvent event) {
        view.collapseDealboard();
        // Writes the code into the page field named by the active input id, which the focus
        // handler set.
        view.injectFormValue(event.getCouponCode(), model.getActiveInputId());
    }

    @Subscribe
    public void onDealboardOpenRequested(BrowseView.DealboardOpenRequestEvent event) {
        view.expandDealboard();
    }

    @Subscribe
    public void onDealboardCloseRequested(BrowseView.DealboardCloseRequestEvent event) {
        view.collapseDealboard();
    }

    @Subscribe
    public void onDealboardClosed(BrowseView.DealboardClosedEvent event) {
        // After the dealboard closes, the view is realigned to the page the model records.
        int page = model.getCurrentPage();
        view.setCurrentPage(page);
    }

    @Subscribe
    public void onShowCodeCopiedBubble(BrowseView.ShowCodeCopiedBubbleEvent event) {
        view.toggleCodeCopiedBubble(event.getVisible());
    }

    @Subscribe
    public void onUpButtonPressed(DrawerActivity.UpButtonPressedEvent event) {
        view.requestClose(model.getStoreModel());
    }

    @Subscribe
    public void onBackButtonPressed(DrawerActivity.BackButtonPressedEvent event) {
        view.handleBack(model.getStoreModel());
    }

    @Subscribe
    public void onUrlQueryRequested(BrowseFragment.UrlQueryRequestedEvent event) {
        // Copies the web view's current URL into the model on request.
        model.setCurrentUrl(view.getCurrentUrl());
    }

    @Subscribe
    public void onOrderConfirmationEvent(BrowseWebView.BrowseExtractOrderConfirmationEvent event) {
        // Prevent duplicate onOrderConfirmationEvent calls
        if (!model.getOrderId().equals(lastOrderId) && (model.isDirectOrderConfirmation() || model.containsOrderConfirmation(event.getHtml()))) {
            lastOrderId = model.getOrderId();
            model.captureOrder(event.getUserAgent(), event.getUrl(), event.getHtml());
            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler = null;
                timerTicks = 0;
            }
        }
    }

    @Subscribe
    public void onFetchCaptureCommerceSuccess(FetchCaptureCommerceTask.FetchCaptureCommerceSuccessEvent event) {
        // Reports the confirmation only after the capture succeeds, using the model's order,
        // capture and tracking values.
        TrackingHelper.trackOrderConfirmation(model.getStoreId(), model.getStoreName(), model.getOrderId(), model.getCaptureId(), model.getOrderAmount(), model.getTrackingSource());
    }

    @Subscribe
    public void onPermissionResultEvent(PermissionResultEvent event) {
        // With read-storage granted the chrome client goes on with the file upload; otherwise it
        // is told the permission was denied.
        if (PermissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, event.getResults(), event.getPermissions())) {
            BusProvider.post(new BrowseWebChromeClient.FileUploadEvent());
        } else {
            BusProvider.post(new BrowseWebChromeClient.ExternalStoragePermissionsDeniedEvent());
        }
    }

    @Subscribe
    public void onShowWelcomeBonusInAppMessage(BrowseView.ShowWelcomeBonusInAppMessageEvent event) {
        // Queues a welcome bonus message with the Braze in-app message manager.
        BrazeInAppMessageManager.getInstance().addInAppMessage(new WelcomeBonusAppMessage(false));
    }

    /**
     * Runs 750 ms after a successful tracked link fetch; the interstitial is hidden even when the
     * store theme is null, in which case no theme is applied.
     */
    private Runnable updateViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                view.hideInterstitial();
                if (model.getStoreTheme() != null) {
                    if (model.hasStoreTheme()) {
                        view.applyStoreTheme();
                        view.setThemePrimaryColor(model.getThemePrimaryColor());
                        view.setThemeSecondaryColor(model.getThemeSecondaryColor());
                        view.setStatusBarColor(model.getStatusBarColor());
                    } else {
                        view.applyDefaultTheme();
                    }
                }
            }
        }
    };

    /**
     * Reads the URL and flags from the model at run time, so values set between scheduling and
     * running are the ones used.
     */
    private Runnable loadStoreRunnable = new Runnable() {
        @Override
        public void run() {
            if(model != null) {
                showStoreData(model.getShopUrl(), model.shouldReloadUrl(), model.isRestored(), model.isInterstitial());
            }
        }
    };

    /**
     * Delayed entry into `showStoreLoading`, scheduled from `onInterstitialUrlFetched` when the
     * store needs a refresh.
     */
    private Runnable refreshStoreRunnable = new Runnable() {
        @Override
        public void run() {
            showStoreLoading();
        }
    };

    /**
     * Per-second checkout timer started by `onPageUrlChanged`. It reposts itself before counting,
     * and every tick, including the last one, resumes the web view.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                timerHandler.postDelayed(this, 1000);
                timerTicks++;
                // Stop the timer after 30 minutes
                if (timerTicks > 1800) {
                    // First reached on tick 1801; the repost made just above is removed and the
                    // handler cleared, so a later checkout URL can start a fresh timer. The order
                    // confirmation is then tracked with whatever the model holds.
                    timerHandler.removeCallbacks(this);
                    timerHandler = null;
                    model.setRedirectUrl(BrowseModel.DEFAULT_SUBTITLE);
                    UserStateManager.getInstance().setState(2);
                    TrackingHelper.trackOrderConfirmation(
                            model.getStoreId(),
                            model.getStoreName(),
                            model.getOrderId(),
                            model.getCaptureId(),
                            model.getOrderAmount(),
                            model.getTrackingSource()
                    );
                    timerTicks = 0;
                }
                view.resumeWebView();
            }
        }
    };

    /**
     * Posted once from the constructor and cancelled in `onDestroy`.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (model != null && model.getStoreModel() != null) {
                model.getStoreModel().closePopup();
            }
        }
    };

    private void startPurchasePath() {
        // Store values are read before the asynchronous fetch, so the callbacks and error tracking
        // use them as they were at request time.
        final long merchantId = model.getStoreId();
        final String merchantName = model.getStoreName();
        final String storeUrl = model.getStoreUrl();
        final String captureId = model.getCaptureId();
        try {
            ButtonManager.INSTANCE.fetchPurchasePath(storeUrl, captureId, new PurchasePathListener() {
                @Override
                public void onComplete(final PurchasePath path, Throwable error) {
                    // Close the current tracking page
                    BusProvider.post(new RequestedCloseFragmentEvent());
                    // A failed fetch or a missing path is tracked as a shop error, with the
                    // error's message when there is one; the fragment was already asked to close
                    // either way.
                    if (error != null || path == null) {
                        Timber.e("Button error related to fetching purchase path.");
                        trackPurchaseError(merchantId, merchantName, storeUrl, (error != null) ? error.getMessage() : null);
                        return;
                    }
                    // On success the coupon counts as revealed, then after 300 ms the path starts
                    // with the application context rather than the screen's activity.
                    onCouponRevealed(captureId);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                path.start(JalvatorApp.getInstance().getApplicationContext(), new PurchasePath.Listener() {
                                    @Override
                                    public void onStartResult(Throwable error) {
                                        if (error != null) {
                                            Timber.e("Button error related to starting purchase path.");
                                            trackPurchaseError(merchantId, merchantName, storeUrl, error.getMessage());
                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                // An exception from starting the path is tracked without a
                                // message.
                                trackPurchaseError(merchantId, merchantName, storeUrl, null);
                            }
                        }
                    }, 300);
                }
            });
        } catch (Exception ex) {
            // If the fetch throws synchronously, the fragment closes and the error is tracked as
            // in the callback.
            BusProvider.post(new RequestedCloseFragmentEvent());
            trackPurchaseError(merchantId, merchantName, storeUrl, null);
        }
    }

    private void trackPurchaseError(long merchantId, String merchantName, String storeUrl, String errorMessage) {
        TrackingHelper.trackButtonShopError(merchantId, merchantName, storeUrl, errorMessage);
    }

    /**
     * Only one store load stays pending: an earlier one is cancelled and the new one fires 700 ms
     * after the toolbar animation begins. Welcome bonus stores also show the reward summary and
     * slide the label.
     */
    private void showStoreLoading() {
        if (this.view != null) {
            trackShopEvent(R.string.track_name_button_shop_loading, model.getCaptureId());
            boolean isWBStore = model.isWelcomeBonusStore();
            view.animateToolbarTransition(isWBStore, model.isInterstitial(), false);
            if (isWBStore) {
                view.showRewardSummary(model.getRewardSummary());
                view.animateLabelSlide();
            }
            if (storeLoadHandler != null) {
                storeLoadHandler.removeCallbacks(loadStoreRunnable);
            }
            storeLoadHandler = new Handler();
            storeLoadHandler.postDelayed(loadStoreRunnable, 700);
        }
    }

    private void onPageUrlChanged(String newUrl) {
        // For checkout URLs, direct confirmation stores get a single delayed redirect URL update
        // and web view resume after 2000 ms; other stores start the per-second timer unless one is
        // running. Any non-checkout URL clears `lastOrderId`, so the same order id can be captured
        // again after returning to checkout.
        if (model.isCheckoutUrl(newUrl)) {
            if (model.isDirectOrderConfirmation()) {
                // This Handler is not kept in a field; the view check is what guards the delayed
                // update.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            model.setRedirectUrl(BrowseModel.DEFAULT_TITLE);
                            view.resumeWebView();
                        }
                    }
                }, 2000);
            } else if (timerHandler == null) {
                timerHandler = new Handler();
                timerHandler.postDelayed(timerRunnable, 1000);
            }
        } else {
            lastOrderId = null;
        }
    }

    public boolean isBrowseViewActive() {
        return view.isActive();
    }

    /**
     * Marks the store displayed and starts the shop session that `onDestroy` checks before
     * tracking the visit end. It then prepares the web clients, dealboard, deals and theme before
     * loading the URL.
     */
    protected void showStoreData(String url, boolean reloadUrl, boolean isRestored, boolean isInterstitial) {
        if (view != null) {
            model.setStoreDisplayed(true);
            model.startShopSession();
            view.showWebView();
            view.updateWebClients(isRestored, isInterstitial);
            view.initDealboard();
            view.setSlidingEnabled(model.isSlidingEnabled());
            view.setDeals(model.getDeals());
            view.setSkipFirstHistory(reloadUrl);
            view.setLightTheme(model.isLightTheme());
            if (model.shouldShowBanner()) {
                view.showBanner();
            }
            // V3 tenants send the account's token in an "ebtoken" header on a first load; when
            // `reloadUrl` is true the URL loads without extra headers.
            if (TenantManager.getInstance().supportsV3Api() && !reloadUrl) {
                Map<String, String> headers = new HashMap<>();
                headers.put("ebtoken", UserAccount.getInstance().getEbToken());
                view.loadUrlWithHeaders(url, headers);
            } else {
                view.loadUrl(url);
            }
            // Any coupon code is copied to the clipboard as the page opens, and the copied bubble
            // is shown.
            if (model.hasCouponCode()) {
                copyCouponCode(model.getCouponCode());
                view.toggleCodeCopiedBubble(true);
            }
        }
    }

    /**
     * Stores the active input id and rebinds the dealboard from the model: deals, deal info (flag
     * true when the dealboard mode is 1), sliding and current page.
     */
    protected void setActiveInput(String elementId) {
        model.setActiveInputId(elementId);
        view.setDeals(model.getMatchingDeals());
        view.bindDeal(model.getDealInfo(), model.getDealboardMode() == 1);
        view.setSlidingEnabled(model.isSlidingEnabled());
        view.setDeals(model.getDeals());
        view.setCurrentPage(model.getCurrentPage());
    }

    private void copyCouponCode(String code) {
        // "couponCode" is the label given to the clipboard entry.
        ClipboardHelper.copyToClipboard("couponCode", code);
    }

    /**
     * Returns an empty string when there is no web view or settings, so tracking always gets a
     * non-null user agent.
     */
    public String getUserAgent() {
        final WebView webView = view.getBrowseWebView();
        return (webView != null
                && webView.getSettings() != null)
                ? webView.getSettings().getUserAgentString()
                : "";
    }

    protected void onWindowCreated(BrowseWebViewCreateWindowEvent event) {
        Timber.i("onBrowseWebViewCreatedWindow");
        if (model != null && view != null) {
            // The popup receives the window Message plus the restored and interstitial flags.
            view.openPopup(event.getMessage(), model.isRestored(), model.isInterstitial());
        }
    }

    protected void onWindowDismissed() {
        Timber.i("onBrowseWebViewDismissWindow");
        if (view != null) {
            view.closePopup();
        }
    }

    protected void onGoogleRedirectLaunched(BrowseWebView.BrowseGoogleRedirectDialogLaunchedEvent event) {
        Timber.i("onBrowseGoogleRedirectDialogLaunched: " + event.getFromNewWindow());
        if (model != null && view != null) {
            // Google and PayPal redirects share one flag, so only one redirect dialog shows until
            // the dismiss event clears it through `clearRedirectFlag`.
            if (model.isRedirectDialogShown()) {
                Timber.d("*** Redirect dialog already displayed. Ignore.");
                return;
            }
            model.setRedirectDialogShown(true);
            // A redirect raised from a new window closes that popup before the dialog opens.
            if (event.getFromNewWindow()) {
                view.closePopup();
            }
            view.showGoogleRedirectDialog(model.getStoreName(), model.getShoppingUrl(true));
        }
    }

    protected void onPaypalRedirectLaunched() {
        Timber.i("onBrowsePaypalRedirectDialogLaunched");
        if (model != null && view != null) {
            if (model.isRedirectDialogShown()) {
                Timber.d("*** Redirect dialog already displayed. Ignore.");
                return;
            }
            model.setRedirectDialogShown(true);
            view.showPaypalRedirectDialog(model.getStoreName(), model.getShoppingUrl(true));
        }
    }

    /**
     * Clears the pending shop event, then tracks completion with the given tracking number.
     */
    private void onCouponRevealed(String trackingNumber) {
        model.setShopEventPending(false);
        trackShopEvent(R.string.track_name_button_shop_complete, trackingNumber);
    }

    private void trackShopEvent(int appseeReleventEventResourceId, String trackingNumber) {
        // Builds one tracking record from the store, user agent, tracking number and event source;
        // the resource id names the event, and reward, session and tracking data are added.
        BrowserShopEventModel browserShopData = new BrowserShopEventModel(model.getStoreId(), model.getStoreName(), getUserAgent(), trackingNumber, model.getEventSource());
        browserShopData.setEventData(
                appseeReleventEventResourceId,
                model.getRewardAmount(),
                model.getRewardType(), model.getSessionId(), model.getTrackingSource());
        browserShopData.setTrackingData(model.getTrackingData());
        TrackingHelper.trackBrowserShopStart(browserShopData);
    }

    private void trackStoreVisit() {
        // Called from `onDestroy` only when a shop session was started.
        TrackingHelper.trackBrowserShopEnd(model.getStoreId(), model.getStoreName());
    }

    protected void clearRedirectFlag() {
        if (model != null) {
            model.setRedirectDialogShown(false);
        }
    }

    protected void onPageStillLoading() {
        if (view != null) {
            view.showPageProgress();
        }
    }

    public void updateStatusBarColor() {
        if (model != null && view != null) {
            AppCompatActivity activity = view.getAppCompatActivity();
            if (activity != null) {
                // Themed stores use the tenant's dark status bar color; others use the app's
                // `theme_primary_dark` resource.
                int color = model.hasStoreTheme()
                        ? TenantManager.getInstance().getStatusBarDarkColor()
                        : ContextCompat.getColor(activity, R.color.theme_primary_dark);
                view.setStatusBarColor(color);
            }
        }
    }

}
