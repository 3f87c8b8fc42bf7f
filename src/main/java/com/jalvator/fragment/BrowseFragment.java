/*
 * Fragment hosting an in-app store browser. onCreate reads store, coupon, product and tracking
 * details from its arguments, and createPresenter packs them into a BrowseModel for a
 * BrowsePresenter with a BrowseView. The Otto bus registration made in onActivityCreated and
 * dropped in onDestroyView delivers deal, file-upload and permission events. While resumed, three
 * Handlers run timers: a URL query repeating every two seconds and two one-shot page-view tracking
 * calls, all cancelled in onPause. File uploads pass through two callback fields: the web client
 * hands one in, startFileChooser promotes it, and onActivityResult delivers the chosen Uri.
 */
package com.jalvator.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.crashlytics.android.Crashlytics;
import com.jalvator.JalvatorAppVars;
import com.jalvator.R;
import com.jalvator.cache.StoreBrowsingHistoryModelManager;
import com.jalvator.data.Deal;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.model.BrowseModel;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.BrowsePresenter;
import com.jalvator.tracking.TrackingData;
import com.jalvator.util.PermissionHelper;
import com.valvilio.corebase.utils.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TrackingHelper;
import com.jalvator.util.ViewUtils;
import com.jalvator.util.managers.AppFeatureManager;
import com.jalvator.view.BrowseView;
import com.jalvator.view.DrawerView;
import com.jalvator.widget.BrowseWebChromeClient;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

import rx.functions.Action1;

public class BrowseFragment extends BaseFragment {

    /**
     * Both flags are computed in onCreate from AppFeatureManager. The first gates pending rewards
     * on the model, and the second goes to BrowseView under "use_minimized_browser".
     */
    public boolean resourceFeatureEnabled;
    public boolean useMinimizedBrowser;
    private long storeId;
    private String storeName;
    private long couponId;
    private String couponCode;
    private String couponDescription;
    private String productId;
    private long mpl;
    /**
     * Derived from precedingSource by getTrackingIdForSource, and 0 when that source is 0 or
     * unknown.
     */
    private long trackingId;
    /**
     * Taken from the tracking data's timestamp when a TrackingData argument exists, and otherwise
     * from the "navigation_id" argument.
     */
    private long navigationId;
    private String productUrl;
    private String tierShoppingUrl;
    private String tierUnaffiliatedShoppingUrl;
    /**
     * Screen ids of the previous and current screen. Both stay 0 when neither tracking data nor
     * the int arguments supply them.
     */
    private int precedingSource, source;
    private boolean storeTrackable;
    private TrackingData trackingData;

    /**
     * Created in onCreate on the main thread, so every runnable below runs on the UI thread.
     */
    private Handler urlQueryHandler;
    private Handler trackingHandler;
    private Handler trackingExpiryHandler;

    /**
     * uploadCallback is the callback waiting for the chooser's result. pendingUploadCallback is
     * the latest one handed over by the web client, promoted to uploadCallback when a chooser is
     * launched.
     */
    private ValueCallback<Uri[]> uploadCallback;
    private ValueCallback<Uri[]> pendingUploadCallback;

    /**
     * Posts a UrlQueryRequestedEvent and then schedules itself again, so once started in onResume
     * it fires every 2000 ms until onPause removes it.
     */
    private Runnable urlQueryRunnable =  new Runnable() {
        @Override
        public void run() {
            BusProvider.post(new UrlQueryRequestedEvent());
            urlQueryHandler.postDelayed(urlQueryRunnable, 2000);
        }
    };

    /**
     * One-shot page-view tracking runnables, posted from onResume and removed in onPause. Each
     * resume starts their delays again from zero, so a call happens only if the fragment stays
     * resumed for the full delay.
     */
    private Runnable trackingTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            TrackingHelper.trackPageViewFirst();
        }
    };

    private Runnable trackingExpiryRunnable = new Runnable() {
        @Override
        public void run() {
            TrackingHelper.trackPageViewSecond();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_browse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            storeTrackable = args.getBoolean("store_trackable", false);
            mpl = args.getLong("mpl", 0);
            storeId = args.getLong("store_id", 0);
            couponId = args.getLong("coupon_id", 0);
            couponCode = args.getString("coupon_code", null);
            couponDescription = args.getString("coupon_description", null);
            productUrl = args.getString("product_url", null);
            storeName = args.getString("store_name", null);
            productId = args.getString("product_id", null);
            tierShoppingUrl = args.getString("tier_shopping_url", null);
            tierUnaffiliatedShoppingUrl = args.getString("tier_unaffiliated_shopping_url", null);

            // A serialized TrackingData wins: the navigation id is its timestamp, the current
            // source is its screen id, and the preceding source is its previous data's screen id,
            // left 0 if there is none. Without it, the same three values come from plain arguments
            // and a new TrackingData is built from them.
            trackingData = (TrackingData) args.getSerializable("tracking_data");
            if (trackingData != null) {
                navigationId = trackingData.getTimestamp();
                TrackingData previousTrackingData = trackingData.getPreviousData();
                if(previousTrackingData != null) {
                    precedingSource = previousTrackingData.getScreenId();
                }
                source = trackingData.getScreenId();
            } else {
                navigationId = args.getLong("navigation_id", 0);
                precedingSource = args.getInt("preceding_source", 0);
                source = args.getInt("source", 0);
                trackingData = new TrackingData(precedingSource, source, navigationId);
            }
            // For example, a preceding source of 0 yields tracking id 0, and one equal to the
            // all-stores source value yields 23073.
            trackingId = getTrackingIdForSource(precedingSource);
        }

        // Evaluated even without arguments, in which case storeId is still 0 when the
        // collapsing-browser flag is read.
        resourceFeatureEnabled = AppFeatureManager.isUserFeatureEnabled(getResources().getInteger(R.integer.appFeatureIdResourceSource));
        useMinimizedBrowser = AppFeatureManager.isCollapsingBrowserEnabled(storeId);

        trackingHandler = new Handler();
        trackingExpiryHandler = new Handler();
        urlQueryHandler = new Handler();

        // Only on first creation, not when restored
        if(savedInstanceState == null) {
            saveStartTimestamp();
            StoreBrowsingHistoryModelManager.INSTANCE.addStoreId(storeId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView. The @Subscribe methods below receive events
        // only between those two calls.
        BusProvider.register(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The action bar refresh registration is mirrored in onPause, so it stays active only
        // while the fragment is resumed.
        if(ViewUtils.isActionBarRefreshNeeded()) {
            ViewUtils.registerActionBarRefresh(getActivity());
        }

        // Delayed page view tracking after 4 and 10 minutes
        trackingHandler.postDelayed(trackingTimeoutRunnable, 240000);

        trackingExpiryHandler.postDelayed(trackingExpiryRunnable, 600000);

        // Starts the two-second URL query loop. onPause removes it, and this call restarts it on
        // the next resume.
        urlQueryHandler.postDelayed(urlQueryRunnable, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2605 matches the request code used by startFileChooser. With no waiting callback there
        // is nothing to answer, so the result is dropped.
        if (requestCode == 2605) {
            if (uploadCallback == null) {
                return;
            }

            Uri[] result = null;
            // A result with a data string becomes a one-element Uri array. A missing intent or
            // data string leaves null, which the WebView callback treats as no file chosen.
            if (data != null) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    result = new Uri[]{Uri.parse(dataString)};
                }
            }

            // Even with a Uri, the callback gets null unless read access to external storage is
            // granted.
            if (PermissionHelper.hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                uploadCallback.onReceiveValue(result);
            } else {
                uploadCallback.onReceiveValue(null);
            }
            // Cleared so that a later result cannot deliver to the same callback a second time.
            uploadCallback = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(ViewUtils.isActionBarRefreshNeeded()) {
            ViewUtils.unregisterActionBarRefresh(getActivity());
        }

        // Removing the runnables stops the URL loop and cancels any page-view tracking whose delay
        // has not yet run out.
        urlQueryHandler.removeCallbacks(urlQueryRunnable);
        trackingHandler.removeCallbacks(trackingTimeoutRunnable);
        trackingExpiryHandler.removeCallbacks(trackingExpiryRunnable);
    }

    @Override
    public void onDestroyView() {
        BusProvider.unregister(this);
        super.onDestroyView();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Built once and reused. With a store id, the model gets store, coupon, reward, URL and
        // navigation details. With storeId 0, as when no arguments were given, a default
        // BrowseModel is used instead.
        if (presenter == null) {
            Bundle viewExtras = new Bundle();
            viewExtras.putBoolean("use_minimized_browser", useMinimizedBrowser);
            BrowseView browseView = new BrowseView(this, viewExtras);
            if (storeId != 0) {
                BrowseModel model = new BrowseModel(storeId, storeName);
                model.setDealDetails(couponId, couponCode, couponDescription);
                model.setCouponCode(couponCode);
                model.setOrderUrl(productId);
                model.setRewardDetails(mpl, productUrl);
                model.setRewardsPending(resourceFeatureEnabled);
                model.setUrls(tierShoppingUrl, tierUnaffiliatedShoppingUrl);
                model.setNavigation(new BrowseModel.Navigation(navigationId, trackingId, trackingData), precedingSource, source);
                presenter = new BrowsePresenter(model, browseView);
            } else {
                presenter = new BrowsePresenter(new BrowseModel(), browseView);
            }
        }

        return presenter;
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        subscriptions.add(RxEventBus.toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Drawer toggles from the Rx bus become visibility changes, which may recolor the
                // status bar.
                if (o instanceof DrawerView.DrawerToggledEvent) {
                    BrowseFragment.this.onUserVisibilityChanged(((DrawerView.DrawerToggledEvent) o).isContentVisible());
                }
            }
        }));
    }

    @Override
    protected boolean isAnimated() {
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean isToolbarHidden() {
        return false;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisible) {
        super.onUserVisibilityChanged(isVisible);

        // The presenter may not exist yet when a drawer event arrives. When the content becomes
        // hidden, the presenter updates the status bar color.
        if (presenter != null) {
            if (!isVisible) {
                ((BrowsePresenter) presenter).updateStatusBarColor();
            }
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onDealShowNowClicked(Deal.DealShopNowClickedEvent dealShopNowClickedEvent) {
        // Relaunches this fragment for the clicked deal. The new arguments carry the deal's coupon
        // and store, this fragment's trackability, the fixed navigation id 22532 and the deals
        // source. This fragment's own "source" argument, or 0 if it is absent, becomes the
        // preceding source. Empty coupon code, description and store name are left out, so the new
        // fragment reads null for them.
        Bundle args = getArguments();
        final int myOwnSource = args != null && args.containsKey("source") ?  args.getInt("source") : 0 ;

        Bundle extras = new Bundle();
        extras.putLong("coupon_id", dealShopNowClickedEvent.getCouponId());
        String couponCode = dealShopNowClickedEvent.getCouponCode();
        if (!TextUtils.isEmpty(couponCode)) {
            extras.putString("coupon_code", couponCode);
        }
        String couponDescription = dealShopNowClickedEvent.getCouponDescription();
        if (!TextUtils.isEmpty(couponDescription)) {
            extras.putString("coupon_description", couponDescription);
        }
        extras.putLong("store_id", dealShopNowClickedEvent.getStoreId());
        String store_name = dealShopNowClickedEvent.getStoreName();
        if (!TextUtils.isEmpty(store_name)) {
            extras.putString("store_name", store_name);
        }
        extras.putBoolean("store_trackable", storeTrackable);
        extras.putLong("navigation_id", 22532L);
        extras.putInt("source", R.string.source_deals);
        extras.putInt("preceding_source", myOwnSource);

        LaunchFragmentEvent launchFragmentEvent = new LaunchFragmentEvent(BrowseFragment.class, extras, R.string.source_browse);

        // This fragment is removed and the back stack popped before the launch event, marked with
        // activity type 1, is posted.
        removeFromBackStack();
        launchFragmentEvent.setActivityType(1);
        RxEventBus.post(launchFragmentEvent);
    }

    /**
     * For webviews with inputs of type file,
     * cancels the pending file upload callback when the permission request is declined.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onExternalStoragePermissionsDenied(BrowseWebChromeClient.ExternalStoragePermissionsDeniedEvent externalStoragePermissionsDeniedEvent){
        // Answers the pending callback with null, so the web page's file request completes as
        // cancelled.
        if(pendingUploadCallback != null){
            pendingUploadCallback.onReceiveValue(null);
        }
    }

    /**
     * For webviews with inputs of type file, launches
     * a file chooser to pick an image.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onFileUpload(BrowseWebChromeClient.FileUploadEvent fileUploadEvent){
        // Launch the file chooser upon web request.
        startFileChooser();
    }

    /**
     * Set the filepath callback for pending upload files.
     * @param filePathCallbackValueEvent The event carrying the {@link android.webkit.ValueCallback ValueCallback} callback.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void setFilePathCallback(BrowseWebChromeClient.SetFilePathCallBackValueEvent filePathCallbackValueEvent){
        // Only stores the callback, which becomes the active one when startFileChooser runs.
        this.pendingUploadCallback = filePathCallbackValueEvent.getFilePathCallback();
    }

    /**
     * Launches a chooser to allow the user to open files. (Currently only images are supported)
     */
    private void startFileChooser(){
        // A callback still waiting from an earlier chooser is answered with null before it is
        // replaced, so it is not left unanswered.
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
        }
        uploadCallback = pendingUploadCallback;

        // Wraps a GET_CONTENT intent for openable images in a chooser. The result comes back to
        // onActivityResult under request code 2605.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        startActivityForResult(chooserIntent, 2605);
    }


    /**
     * Removes this fragment in a committed transaction, then pops the back stack. It needs an
     * attached activity.
     */
    protected void removeFromBackStack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(this);
        ft.commit();
        fm.popBackStack();
    }

    /**
     * Delegates to the presenter, so it expects createPresenter to have run already.
     */
    public boolean canGoBack() {
        BrowsePresenter browsePresenter = (BrowsePresenter) presenter;
        return browsePresenter.isBrowseViewActive();
    }

    /**
     * Stores the wall-clock start time in milliseconds under "browser_started_timestamp". apply
     * writes it asynchronously.
     */
    private void saveStartTimestamp() {
        SharedPreferencesHelper.getPreferences().edit().putLong("browser_started_timestamp", System.currentTimeMillis()).apply();
    }

    /**
     * Maps a screen source id to a fixed tracking id. Sources are compared as resource ids, some
     * through R constants and some as literal values, and several sources share one result. The
     * one nested case picks its id by app environment: 0 gives 23192, 1 gives 23191, 2 gives 23193
     * and anything else gives 23180.
     */
    private long getTrackingIdForSource(int source) {
        switch (source) {
            case 0:
                return 0L;
            case R.string.tracking_event_source_value_all_stores:
                return 23073L;
            case 2131756458:
                return 23074L;
            case R.string.tracking_event_source_value_scanner:
                return 23069L;
            case 2131756461:
                return 22532L;
            case 2131756463:
                return 23076L;
            case 2131756465:
                return 22518L;
            case R.string.tracking_event_source_value_home_feed:
                return 6991003L;
            case 2131756471:
                return 6991004L;
            case 2131756472:
                return 6991014L;
            case R.string.tracking_event_source_value_search_tray:
                return 6991005L;
            case 2131756474:
                return 22390L;
            case 2131756475:
                return 23071L;
            case 2131756477:
                switch (JalvatorAppVars.getInstance().getEnvironment()) {
                    case 0:
                        return 23192L;
                    case 1:
                        return 23191L;
                    case 2:
                        return 23193L;
                    default:
                        return 23180L;
                }
            case 2131756478:
                return 23179L;
            case 2131756479:
                return 23178L;
            case R.string.tracking_event_source_value_hot_deals:
                return 22389L;
            case 2131756482:
                return 23196L;
            case R.string.instore_cash_back_screen_name:
                return 23091L;
            case R.string.tracking_source_in_app_message_deeplink:
                return 23024L;
            case R.string.tracking_source_in_app_message_targeted:
                return 23390L;
            case R.string.tracking_event_source_value_my_account:
                return 23110L;
            case 2131756494:
                return 23062L;
            case R.string.tracking_event_source_value_news_feed:
                return 23147L;
            case 2131756505:
                return 23518L;
            case R.string.pms_tracking_source:
                return 23277L;
            case 2131756508:
                return 22418L;
            case 2131756509:
                return 22475L;
            case 2131756511:
                return 23062L;
            case R.string.tracking_event_source_value_campaign:
                return 22391L;
            case 2131756515:
                return 22417L;
            case 2131756516:
                return 22416L;
            case 2131756517:
            case 2131756521:
                return 22415L;
            case 2131756518:
            case 2131756522:
                return 23314L;
            case 2131756519:
            case 2131756523:
                return 23312L;
            case 2131756520:
            case 2131756524:
                return 23310L;
            case 2131756525:
                return 23683L;
            case 2131756527:
                return 22932L;
            case 2131756528:
                return 23072L;
            case 2131756531:
                return 23400L;
            case 2131756532:
                return 23403L;
            case 2131756533:
                return 23402L;
            case 2131756534:
                return 23401L;
            case 2131756535:
                return 22595L;
            // An unrecognized source is reported to Crashlytics as a non-fatal AssertionError,
            // named by its string resource when one exists, and maps to 0 like the empty source.
            default:
                String sourceName;
                try {
                    sourceName = StringHelper.getString(source);
                } catch (Resources.NotFoundException e) {
                    // The id may not name a string resource
                    sourceName = String.valueOf(source);
                }
                Crashlytics.logException(new AssertionError("Unknown source id: "+sourceName));
                return 0L;
        }

    }

    /**
     * Empty marker event, posted on the Otto bus by urlQueryRunnable every two seconds while this
     * fragment is resumed.
     */
    public static class UrlQueryRequestedEvent {
    }

}
