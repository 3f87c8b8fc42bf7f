/*
 * Drives the dashboard screen: it fills the recommended-stores list and the banner carousel from
 * the store and member caches, and acts on clicks, scrolls, sign-in and campaign changes. Cache
 * and sync callbacks from the base presenter and one bus subscription made in onStart feed the
 * same two steps, showRecommendedStores and loadStoreBanners. The only state the class keeps is
 * storeBannersSubscription, so at most one banner load is in flight: each new load and onStop
 * cancel the one before. Navigation goes out as bus events, except deep links that start an
 * activity directly.
 */
package com.jalvator.presenter;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.jalvator.R;
import com.jalvator.adapter.DashCarouselPagerAdapter;
import com.jalvator.adapter.PersonalizedRecommendedStoresAdapter;
import com.jalvator.api.TenantManager;
import com.jalvator.cache.MemberProfileManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreBannerInfo;
import com.jalvator.data.StoreModel;
import com.jalvator.data.UserAccount;
import com.jalvator.event.AuthSuccessEvent;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.AppSunsetFragment;
import com.jalvator.fragment.DashFragment;
import com.jalvator.model.DashModel;
import com.jalvator.service.ScheduledCampaignJobIntentService;
import com.jalvator.task.FetchCampaignDataByCampaignId;
import com.jalvator.task.FetchFavoriteStoresCATask;
import com.jalvator.task.V3FetchMemberProfileTask;
import com.jalvator.util.AppSettingsHelper;
import com.jalvator.util.AppboyHelper;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.DeepLinkingHelper;
import com.jalvator.util.NavigationManager;
import com.jalvator.util.RakutenHelpManager;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.ScheduledCampaignHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.util.managers.DisplayStateManager;
import com.jalvator.util.managers.UpdateDisplayModeEvent;
import com.jalvator.view.DashView;
import com.jalvator.widget.RakutenInformationBannerClickedEvent;
import com.jalvator.widget.StoreBannerWidget;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import rx.Subscription;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DashPresenter extends BaseCachePresenter
{
    /**
     * The banner load in flight. It is null until the first load and is cancelled by a new load,
     * by cancelStoreBannersLoad and by onStop.
     */
    private Subscription storeBannersSubscription;

    public DashPresenter(DashModel model, DashView view) {
        super(model, view);
    }

    public DashModel getModel() {
        return (DashModel) baseModel;
    }

    public DashView getView() {
        return (DashView) baseView;
    }

    /**
     * Both steps read store models, so nothing is shown until StoreModelManager is ready; if it is
     * not, the first-sync or store-sync callbacks run the same two steps later.
     */
    @Override
    protected void onCacheReady() {
        if (StoreModelManager.isReady()) {
            showRecommendedStores();
            loadStoreBanners();
        }
    }

    /**
     * A cache change is handled exactly like a fresh ready signal, so the list and the banners are
     * rebuilt.
     */
    @Override
    protected void onCacheChanged() {
        onCacheReady();
    }

    /**
     * The carousel adapter is unregistered and the banner load is cancelled before the base stop,
     * so a late banner result cannot reach a stopped view.
     */
    @Override
    public void onStop() {
        getView().unregisterCarouselAdapter();
        cancelStoreBannersLoad();
        super.onStop();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // One bus subscription sends each event type to its handler; the checks run in order, the
        // first match wins, and any other event is ignored. It is added to subscriptions, the same
        // set the base presenter's other subscriptions go into.
        subscriptions.add(RxEventBus.observe().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof ScheduledCampaignJobIntentService.ScheduledCampaignChangedEvent) {
                    handleCampaignChanged();
                } else if (event instanceof SetViewPagerIndexEvent) {
                    onSetViewPagerIndex((SetViewPagerIndexEvent) event);
                } else if (event instanceof DashView.PersonalizedRAFSubHeaderClickedEvent) {
                    onRafSubHeaderClicked();
                } else if (event instanceof FetchFavoriteStoresCATask.FavoritesEmptyStateEvent) {
                    onFavoritesEmpty();
                } else if (event instanceof AuthSuccessEvent) {
                    onAuthSuccess();
                } else if (event instanceof DashView.DashViewScrollChangedEvent) {
                    onScrollChanged((DashView.DashViewScrollChangedEvent) event);
                } else if (event instanceof V3FetchMemberProfileTask.FetchMemberProfileCompletedEvent) {
                    onMemberProfileFetched();
                } else if (event instanceof PersonalizedRecommendedStoresAdapter.PersonalizedRecommendedStoreClickedEvent) {
                    postStoreEvent(((PersonalizedRecommendedStoresAdapter.PersonalizedRecommendedStoreClickedEvent) event).getStore());
                } else if (event instanceof DashModel.FetchFeaturedCampaignSuccessEvent) {
                    onFeaturedCampaignSuccess((DashModel.FetchFeaturedCampaignSuccessEvent) event);
                } else if (event instanceof RakutenInformationBannerClickedEvent) {
                    onRakutenBannerClicked();
                } else if (event instanceof UpdateDisplayModeEvent) {
                    onDisplayModeUpdated();
                } else if (event instanceof DashCarouselPagerAdapter.DashCarouselItemClickedEvent) {
                    handleCarouselItemClick((DashCarouselPagerAdapter.DashCarouselItemClickedEvent) event);
                }
            }
        }));
    }

    /** The dash's own list arrived (a store dash's top stores): it is shown. */
    protected void onDataFetched(java.util.List<?> data) {
        showData(data);
    }

    @Override
    protected void onFirstSyncCompleted(final StoreModelManager.StoreModelManagerFirstSyncEvent event) {
        // The first store sync is the point at which store models exist, so both the list and the
        // banners are built here.
        showRecommendedStores();
        loadStoreBanners();
    }

    @Override
    protected void onStoreSyncCompleted(final StoreSyncServiceHelper.StoreSyncCompletedEvent event) {
        // A failed sync leaves the current list and carousel as they are.
        if (event.isSuccessful()) {
            showRecommendedStores();
            loadStoreBanners();
        }
    }

    @Override
    protected void onStoresChanged() {
        showRecommendedStores();
    }

    @Override
    protected void onMemberProfileFetched() {
        showRecommendedStores();
    }

    @Subscribe
    public void onStoreBannerBackgroundColorSelected(StoreBannerWidget.StoreBannerBackgroundColorSelectedEvent event) {
        // A store id of 0 is treated as no store, and the banner position is not updated.
        if(event.storeId != 0L) {
            getModel().updateBannerPosition(event.storeId, event.backgroundColor);
        }
    }

    @Subscribe
    public void onNewsFeedRefresh(AppboyHelper.UpdateBadgeCountEvent event) {
        getView().refreshMenuBadge();
    }

    @Subscribe
    public void onLaunchAppWarning(AppSunsetFragment.LaunchAppWarningEvent event) {
        getView().refresh();
    }
    
    protected void onScrollChanged(DashView.DashViewScrollChangedEvent event) {
        // The view receives the scroll position and the scrollable flag exactly as the event
        // carries them.
        getView().onScrollChanged(event.getScrollY(), event.getScrollable());
    }

    /**
     * A banner with a deep link is resolved to a launch event when it can be. No event means an
     * activity start with CLEAR_TOP; a target of DashFragment, which is this screen, means only
     * the bundle's event_to_post is posted; any other target posts the launch event. A banner
     * without a link posts a click event built by the model.
     */
    private void handleCarouselItemClick(DashCarouselPagerAdapter.DashCarouselItemClickedEvent event) {
        StoreBannerInfo info = event.getStoreBannerInfo();
        DashModel model = getModel();
        DashView view = getView();
        AppCompatActivity activity = (AppCompatActivity) view.getActivity();
        // The fragment may no longer be attached, and the helpers below need an activity.
        if(activity == null) {
            return;
        }
        // The current tab's title resource is what gets passed on as the page index to the
        // deep-link and click-event helpers.
        int pageIndex = view.getCurrentTabTitleRes();
        String url = info.getDeepLinkUrl();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = DeepLinkingHelper.getDeepLinkIntent(activity, url, false, pageIndex, 23071L);
            if (intent != null) {
                LaunchFragmentEvent launchEvent = NavigationManager.parseLaunchFragmentEvent(intent, pageIndex);
                // When no fragment launch can be parsed, the intent is started as an activity,
                // with CLEAR_TOP set on it first.
                if(launchEvent == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
                else if(DashFragment.class.getName().equals(launchEvent.getFragmentClass().getName())) {
                    Bundle bundle = launchEvent.getBundle();
                    if(bundle != null) {
                        Serializable serializable = bundle.getSerializable("event_to_post");
                        // A bundle without an event_to_post entry makes the click do nothing.
                        if(serializable != null) {
                            RxEventBus.post(serializable);
                        }
                    }
                }
                else {
                    RxEventBus.post(launchEvent);
                }
            }
        }
        else {
            if (TenantManager.getInstance().supportsFeaturedBannerCarousel()) {
                Object clickEvent = model.buildBannerClickEvent(info, pageIndex);
                // The model may build no event for a banner, and in that case nothing is posted.
                if (clickEvent != null) {
                    RxEventBus.post(clickEvent);
                }
            }
            else {
                RxEventBus.post(model.buildStoreClickEvent(info, pageIndex));
            }
        }
    }

    /**
     * Works only when the model shows all stores. A signed-in member with recommendations gets
     * those ids mapped to stores; if that is skipped or the mapping yields nothing, the default
     * stores are used. For example, a signed-out user leaves list null, and the adapter gets the
     * defaults.
     */
    private void showRecommendedStores()
    {
        DashModel model = getModel();
        if(model.isShowAll()) {
            List<StoreModel> list = null;
            if(UserAccount.getInstance().isLoggedIn() && MemberProfileManager.Companion.getInstance().hasRecommendedStores()) {
                model.setStoreIds(MemberProfileManager.Companion.getInstance().getRecommendedStoreIds());
                list = model.getStoresForIds();
            }
            // The list is still null here when the member branch was skipped, and empty when none
            // of the recommended ids matched a store.
            if(ArrayHelper.isEmpty((Collection) list) == true) {
                list = StoreModelManager.getDefaultStores();
            }
            getView().setRecommendedAdapter(new PersonalizedRecommendedStoresAdapter(list));
        }
    }

    private void onFeaturedCampaignSuccess(DashModel.FetchFeaturedCampaignSuccessEvent event) {
        // Campaigns are saved, and the success event posted once they are written, only when no
        // save is pending. A fetch that arrives during a save is dropped rather than saved twice.
        if (!AppSettingsHelper.isCampaignSavePending()) {
            AppSettingsHelper.saveCampaignsInBackground(null, event.getCampaigns(), true);
        }
    }


    protected void onSetViewPagerIndex(SetViewPagerIndexEvent event) {
        getView().selectPage(event.getPageIndex(), event.isAnimated());
    }

    /**
     * Skipped when the view is gone. Otherwise the view is refreshed and the banners are reloaded,
     * and when the featured carousel is supported and a campaign is active, that campaign's data
     * is fetched as well.
     */
    private void handleCampaignChanged() {
        if (baseView != null) {
            getView().refreshOnResume();
            loadStoreBanners();
            if(TenantManager.getInstance().supportsFeaturedBannerCarousel() && ScheduledCampaignHelper.hasActiveCampaign()) {
                FetchCampaignDataByCampaignId task = new FetchCampaignDataByCampaignId(true);
                task.execute(Long.valueOf(ScheduledCampaignHelper.getActiveCampaignId()));
            }
        }
    }

    /**
     * Banners load only for the transparent layout. Any earlier load is unsubscribed first, so two
     * results cannot race onto the carousel.
     */
    private void loadStoreBanners()
    {
        if(getView().isTransparentLayout()) {
            if(storeBannersSubscription != null && !storeBannersSubscription.isUnsubscribed()) {
                storeBannersSubscription.unsubscribe();
            }
            // Loading runs on the io scheduler and results arrive on the main thread, bound to the
            // fragment. A failed load ends at the error handler; the next sync or sign-in loads again.
            storeBannersSubscription = AndroidObservable.bindFragment(getView().getFragment(),
                getModel().loadBanners().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .subscribe(new Action1<List<StoreBannerInfo>>()
                {
                    @Override
                    public void call(List<StoreBannerInfo> list)
                    {
                        // Prepend the Rakuten banner when it should be shown
                        if(DisplayStateManager.INSTANCE.shouldShowRakutenBanner()) {
                            SharedPreferencesHelper.setRakutenBannerShown(true);
                            // Inserting at index 0 makes this banner the first carousel page. The
                            // same list object then goes to both the view and the model, so the
                            // two agree.
                            list.add(0, getModel().createRakutenBanner());
                        }
                        getView().setCarouselBanners(list);
                        getModel().setBanners(list);
                    }
                }, new Action1<Throwable>(){
                    @Override
                    public void call(Throwable err){
                        Timber.e(err, "Error fetching store banners");
                        Crashlytics.logException(err);
                    }
                });
        }
    }

    /**
     * Does nothing when no load has started or the last one has already finished.
     */
    public void cancelStoreBannersLoad() {
        if(storeBannersSubscription != null && !storeBannersSubscription.isUnsubscribed()) {
            storeBannersSubscription.unsubscribe();
        }
    }

    /**
     * Falls back to 0 once the view is gone.
     */
    public int getCurrentPageIndex() {
        if (baseView != null) {
            return getView().getCurrentTabTitleRes();
        }
        return 0;
    }

    public void scrollToNextPage() {
        getView().startCarouselAutoAdvance();
    }

    public void scrollToPreviousPage() {
        getView().stopCarouselAutoAdvance();
    }

    private void onDisplayModeUpdated() {
        getView().resetAccountPage(null);
    }

    private void onRakutenBannerClicked() {
        RakutenHelpManager.INSTANCE.openHelp();
    }

    private void postStoreEvent(StoreModel store)
    {
        // The launch event carries the current page index and a fixed analytics string resource.
        RxEventBus.post(store.createLaunchEvent(getCurrentPageIndex(), R.string.amp_sd_rsa));
    }

    protected void onRafSubHeaderClicked() {
        getView().openTutorial();
    }

    protected void onAuthSuccess()
    {
        final DashModel model = getModel();
        final DashView view = getView();
        if(model.shouldShowPersonalizedRaf(view.isSignUpVisible())) {
            view.resetAccountPage(null);
        }
        showRecommendedStores();
        loadStoreBanners();
    }

    /**
     * With no favorites, the scroll offset and the propagated scroll are both reset to 0, which
     * puts the view back at the top.
     */
    private void onFavoritesEmpty(){
        DashView view = getView();
        if (view != null) {
            view.applyScrollOffset(0);
            view.propagateScroll(0);
        }
    }

    /**
     * Being Serializable lets this event be carried in a Bundle, such as the event_to_post entry
     * that handleCarouselItemClick posts to the bus.
     */
    public static class SetViewPagerIndexEvent implements Serializable
    {
        private int pageIndex;
        private boolean animated;

        public SetViewPagerIndexEvent(int pageIndex, boolean animated) {
            this.pageIndex = pageIndex;
            this.animated = animated;
        }

        public int getPageIndex() { return pageIndex; }
        public boolean isAnimated() { return animated; }
    }
}
