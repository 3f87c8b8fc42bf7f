/*
 * Drives the dash screen's featured-banner carousel. Store-sync success, the store model's first
 * sync and view resume all go through refreshStoreBanners, which fetches only after the first sync
 * has completed and only when the network is available. The fetch runs on the IO scheduler, is
 * delivered on the main thread bound to the view's fragment, and on success refills the carousel
 * adapter, reattaches it to the pager and stores the list in the model's featuredCampaigns. Otto
 * handlers rebuild the tabs on a launch warning and copy a selected background colour into the
 * matching banner.
 */
package com.jalvator.feature.canada.dash.presenter;

import androidx.core.view.inputmethod.a_2;

import android.database.DataSetObserver;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvator.adapter.DashCarouselPagerAdapter;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreBannerInfo;
import com.jalvator.feature.canada.dash.model.DashModel;
import com.jalvator.feature.canada.dash.view.DashView;
import com.jalvator.fragment.LaunchAppWarningEvent;
import com.jalvator.model.BaseModel;
import com.jalvator.presenter.BaseCachePresenter;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.util.ViewUtils;
import com.jalvator.view.BaseView;
import com.jalvator.widget.AutoAdvancingViewPager;
import com.jalvator.widget.StoreBannerWidget;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valvilio.corebase.utils.RxEventBus;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DashPresenter extends BaseCachePresenter {
    /**
     * Holds the latest banner fetch; loadStoreBanners unsubscribes it before starting another, so
     * this presenter has at most one live fetch, and onDestroy unsubscribes it.
     */
    public Subscription bannerSubscription;

    /**
     * Event carrying a pager page index and whether the move to it should be animated.
     */
    public static class SetViewPagerIndexEvent implements Serializable {
        public final boolean smoothScroll;
        public final int position;

        public SetViewPagerIndexEvent(int position, boolean smoothScroll) {
            this.position = position;
            this.smoothScroll = smoothScroll;
        }
    }

    @Override
    public final void onStoreSyncCompleted(StoreSyncServiceHelper.StoreSyncCompletedEvent event) {
        // A failed sync leaves the banners as they are; a successful one refreshes them, still
        // subject to the first-sync check.
        if (event.isSuccessful()) {
            refreshStoreBanners();
        }
    }

    @Override
    public final void subscribeEvents() {
        super.subscribeEvents();
        // Adds one RxEventBus subscription to the inherited subscriptions collection, after the
        // base class has registered its own.
        Subscription[] eventSubscriptions = {RxEventBus.toObservable().subscribe(new a_2(this, 22))};
        this.subscriptions.addAll(eventSubscriptions);
    }

    @Override
    public final void onStoreModelFirstSync(StoreModelManager.StoreModelManagerFirstSyncEvent event) {
        refreshStoreBanners();
    }

    @Subscribe
    public void onLaunchAppWarning(LaunchAppWarningEvent event) {
        // Order matters: the tab layout is updated and the pager adapter rebuilt before the update
        // warning is set up, and only then is the strip told to redraw against the new adapter.
        DashView dashView = (DashView) this.view;
        dashView.updateTabLayout(false);
        dashView.setupPagerAdapter();
        dashView.setupUpdateWarning();
        dashView.tabsStrip.notifyDataSetChanged();
    }

    @Subscribe
    public void onStoreBannerBackgroundColorSelected(StoreBannerWidget.StoreBannerBackgroundColorSelectedEvent event) {
        long campaignId = event.bannerId;
        // A banner id of 0 means no banner, so the event is ignored.
        if (campaignId != 0) {
            DashModel model = (DashModel) this.model;
            int bannerIndexInModel = getBannerIndexInModel(campaignId);
            // A -1 result (no match, or a null featuredCampaigns) fails the first test, so size()
            // is never reached on a null list.
            if (bannerIndexInModel >= 0 && bannerIndexInModel < model.featuredCampaigns.size()) {
                StoreBannerInfo storeBannerInfo = (StoreBannerInfo) model.featuredCampaigns.get(bannerIndexInModel);
                // The colour is set on the StoreBannerInfo object itself, and the carousel adapter
                // received those same objects through addAll, so the change is visible there too.
                storeBannerInfo.backgroundColor = event.backgroundColor;
            }
        }
    }

    /**
     * Linear search that returns the position of the first banner whose id equals campaignId,
     * skipping null entries; it returns -1 for id 0, a null list or no match. For example, ids [5,
     * 9, 9] with campaignId 9 give 1.
     */
    private int getBannerIndexInModel(long campaignId) {
        DashModel model = (DashModel) this.model;
        if (campaignId == 0) {
            model.getClass();
            return -1;
        }
        if (model.featuredCampaigns != null) {
            for (int i = 0; i < model.featuredCampaigns.size(); i++) {
                StoreBannerInfo bannerInfo = (StoreBannerInfo) model.featuredCampaigns.get(i);
                if (bannerInfo != null && bannerInfo.id == campaignId) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public final void onViewResumed() {
        refreshStoreBanners();
    }

    public final void loadStoreBanners() {
        ((DashView)this.view).getClass();
        // Without a network this returns silently: nothing is logged and the current banners stay.
        if (ViewUtils.isNetworkAvailable()) {
            Subscription subscription = this.bannerSubscription;
            // Cancelling the earlier fetch keeps a slower earlier response from arriving later and
            // replacing the newer list.
            if (subscription != null && !subscription.isUnsubscribed()) {
                this.bannerSubscription.unsubscribe();
            }
            Observable fetchObservable = ((DashModel) this.model).fetchBanners();
            Scheduler executingScheduler = Schedulers.io();
            // The fetch runs on the IO scheduler, and results come back on the main thread because
            // the success handler touches views and the adapter.
            Observable ioObservable = fetchObservable.subscribeOn(executingScheduler);
            Scheduler observingScheduler = AndroidSchedulers.mainThread();
            Observable mainThreadObservable = ioObservable.observeOn(observingScheduler);
            Fragment fragment = ((DashView)this.view).getFragment();
            // Binds delivery to the view's fragment so that results are not pushed into a fragment
            // that is no longer there.
            Observable boundObservable = AndroidObservable.bindFragment(fragment, mainThreadObservable);
            // A failed fetch ends the stream and reaches the error handler; the next resume or sync
            // fetches again.
            Observable retryObservable = boundObservable;
            Action1 onSuccess = new Action1() {
                @Override
                public final void call(Object obj) {
                    List featuredCampaigns = (List) obj;
                    DashView dashView = (DashView) DashPresenter.this.view;
                    DashCarouselPagerAdapter carouselPagerAdapter = dashView.carouselAdapter;
                    if (carouselPagerAdapter != null) {
                        ArrayList bannerList = carouselPagerAdapter.banners;
                        // The adapter's list is cleared and then refilled, so an empty result
                        // leaves the carousel with no banners.
                        bannerList.clear();
                        if (!ArrayHelper.isEmpty(featuredCampaigns)) {
                            bannerList.addAll(featuredCampaigns);
                        }
                        // The pager's observer is notified under the adapter's lock and then the
                        // adapter's general observable is notified, the same steps
                        // PagerAdapter.notifyDataSetChanged performs.
                        synchronized (carouselPagerAdapter) {
                            DataSetObserver dataSetObserver = carouselPagerAdapter.mViewPagerObserver;
                            if (dataSetObserver != null) {
                                dataSetObserver.onChanged();
                            }
                        }
                        carouselPagerAdapter.mObservable.notifyChanged();
                        ViewPager viewPager = dashView.carouselPager;
                        if (viewPager != null) {
                            // Setting the adapter again and installing a fresh transformer built
                            // from the carousel layout's context makes the pager rebuild its pages
                            // for the new list.
                            viewPager.setAdapter(dashView.carouselAdapter);
                            AutoAdvancingViewPager.DashCarouselPageTransformer pageTransformer =
                                    new AutoAdvancingViewPager.DashCarouselPageTransformer(dashView.carouselLayout.getContext());
                            dashView.carouselPager.setPageTransformer(false, pageTransformer);
                        }
                    }
                    ((DashModel) DashPresenter.this.model).featuredCampaigns = featuredCampaigns;
                }
            };
            Action1 onError = new Action1() {
                @Override
                public final void call(Object obj) {
                    Throwable throwable = (Throwable) obj;
                    // Errors are only logged and recorded in Crashlytics; the UI is left
                    // unchanged.
                    Timber.e(throwable, "Error fetching store banners");
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                }
            };
            Subscription newSubscription = retryObservable.subscribe(onSuccess, onError);
            this.bannerSubscription = newSubscription;
        }
    }

    @Override
    public final void onDestroy() {
        DashCarouselPagerAdapter dashCarouselPagerAdapter = ((DashView) this.view).carouselAdapter;
        if (dashCarouselPagerAdapter != null) {
            // The carousel adapter is removed from the Otto bus and the banner fetch is cancelled
            // before the base class tears down.
            BusProvider.unregister(dashCarouselPagerAdapter);
        }
        Subscription subscription = this.bannerSubscription;
        if (subscription != null && !subscription.isUnsubscribed()) {
            this.bannerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public final void refreshStoreBanners() {
        // Banners depend on store data, so nothing loads before the first sync;
        // onStoreModelFirstSync calls this again once that sync arrives.
        if (StoreModelManager.firstSyncCompleted) {
            loadStoreBanners();
        }
    }

    public DashPresenter(BaseModel model, BaseView view) {
        super(model, view);
    }
}
