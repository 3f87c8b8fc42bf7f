/*
 * Builds the dashboard's banner carousel from campaign APIs, formats each store's cash-back label,
 * and maps a banner tap to the event that should handle it. fetchBanners picks its sources by
 * region. Canada reads one featured-carousel response. Other regions merge a primary or scheduled
 * campaign banner, a refer-a-friend banner and "Top Stores" promotions. Store banners are joined
 * to cached StoreModel entries and kept only when the store has cash back now or the banner is
 * generic. The negative store ids -1 and -2 mark the campaign and refer-a-friend banners, both
 * when building the list and when createBannerClickEvent routes a tap.
 */
package com.jalvator.feature.canada.dash.model;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.analytics.feed.TrackingData;
import com.jalvator.api.responses.BannerAttributes;
import com.jalvator.api.responses.BannerCarousel;
import com.jalvator.api.responses.BannerImages;
import com.jalvator.api.responses.FeaturedCampaign;
import com.jalvator.api.responses.PrimaryCampaignResponse;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreBannerInfo;
import com.jalvator.data.StoreModel;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.feature.canada.dash.presenter.DashPresenter;
import com.jalvator.feature.canada.scheduledCampaign.config.ScheduledCampaignFeatureConfig;
import com.jalvator.feature.discovery.merchant.view.route.MerchantFeedRouteUtil;
import com.jalvator.feature.image.BaseImageUrlFeatureConfig;
import com.jalvator.feature.onboarding.referAFriend.view.ReferAFriendFragment;
import com.jalvator.model.BaseModel;
import com.jalvator.network.config.tunerApi.TunerApiFeatureConfig;
import com.jalvator.region.RegionManager;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.ScreenHelper;
import com.jalvator.util.ScheduledCampaignHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.widget.RakutenTypefaceSpan;
import com.valvilio.corebase.region.featuresSupport.FeatureConfig;
import com.valvilio.corebase.region.model.USRegion;
import com.valvilio.corebase.utils.RxEventBus;
import com.valvilio.rewards.uikit.util.RrukTypefaceManager;
import com.twotoasters.servos.util.Truss;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.BackpressureStrategy;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;

public class DashModel extends BaseModel {

    public boolean sawPromotions;
    public List featuredCampaigns;

    /**
     * Returns styled text: the store's formatted cash-back value in white semibold, then, when
     * includeSalesStyleSuffix is true and the store has non-empty sales-style text, two spaces and
     * that text in gray semibold.
     */
    public static CharSequence buildStoreLabel(DashModel model, StoreModel store, boolean includeSalesStyleSuffix) {
        Context context = JalvatorApp.instance;
        Truss truss = new Truss();
        // Both spans are popped after the cash-back text, so the optional suffix below does not
        // inherit the white color.
        truss.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.eba_white)))
                .pushSpan(new RakutenTypefaceSpan(RrukTypefaceManager.getTypeface(JalvatorApp.instance, StringHelper.getString(R.string.font_rakuten), StringHelper.getString(R.string.font_weight_semibold))))
                .append(store.getFormattedCashBack(false, true, false, true))
                .popSpan()
                .popSpan();

        // A store without a sales style yields null here, and TextUtils.isEmpty treats null and ""
        // alike, so either case leaves only the cash-back part.
        CharSequence salesStyleLabel = store.hasSalesStyle() ? store.getSalesStyleText() : null;
        if (includeSalesStyleSuffix && !TextUtils.isEmpty(salesStyleLabel)) {
            truss.append("  ");
            truss.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.rakuten_gray)))
                    .pushSpan(new RakutenTypefaceSpan(RrukTypefaceManager.getTypeface(JalvatorApp.instance, StringHelper.getString(R.string.font_rakuten), StringHelper.getString(R.string.font_weight_semibold))))
                    .append(salesStyleLabel);
        }

        return truss.build();
    }

    /**
     * Maps a tapped banner to an event object. The sentinel ids set in fetchBanners pick the
     * target: -1 (campaign) returns a SetViewPagerIndexEvent for index 2, -2 returns a launch of
     * ReferAFriendFragment, and any other id opens the store route.
     */
    public static Object createBannerClickEvent(StoreBannerInfo storeBannerInfo, int bannerPosition) {
        if (storeBannerInfo.storeId == -1L) {
            return new DashPresenter.SetViewPagerIndexEvent(2, true);
        } else if (storeBannerInfo.storeId == -2L) {
            return new LaunchFragmentEvent(R.string.tracking_event_source_value_featured_banner, null, ReferAFriendFragment.class);
        }
        // The banner's position in the carousel goes into the tracking data, so a tap on the third
        // banner is recorded with position 2 when positions start at zero.
        TrackingData trackingData = new TrackingData(
                bannerPosition,
                R.string.tracking_event_source_value_featured_banner);
        return MerchantFeedRouteUtil.createStoreRouteEvent(
                storeBannerInfo.storeId,
                storeBannerInfo.name,
                trackingData,
                R.string.tracking_event_source_value_featured_banner,
                null,
                48);
    }

    /**
     * Returns one list of banners per subscription, built lazily from network calls; nothing is
     * fetched until the caller subscribes.
     */
    public final Observable<List<StoreBannerInfo>> fetchBanners() {
        Observable<StoreBannerInfo> bannerObservable;
        if (RegionManager.isCanada()) {
            // CA
            Set<String> seenStoreIds = new HashSet<>();
            // The RxJava 2 API call is bridged to an RxJava 1 Observable with LATEST backpressure,
            // and "no-cache" is passed as the request's argument.
            bannerObservable = RxJavaInterop.toV1Observable(TunerApiFeatureConfig.instance.getBannerCarouselApi().getFeaturedBannerCarousel("no-cache"), BackpressureStrategy.LATEST)
                    .flatMap(response -> {
                        if (response != null) {
                            List<FeaturedCampaign> campaignList = response.getFeaturedCampaigns();
                            if (!ArrayHelper.isEmpty(campaignList)) {
                                // Featured campaigns travel on the event bus rather than in the
                                // returned list; an empty or missing list posts nothing.
                                RxEventBus.post(new FetchFeaturedCampaignSuccessEvent(campaignList));
                            }
                            return Observable.from(response.getBannerCarousel());
                        }

                        return null;
                    })
                    .map(carousel -> {
                        StoreModel storeModel = null;
                        if (carousel != null) {
                            BannerAttributes banner = carousel.getAttributes();
                            // A banner without attributes is looked up with store id 0, which is
                            // expected to find no store, so only a generic banner survives the
                            // filter below.
                            long storeId = banner != null ? banner.getStoreId() : 0L;
                            storeModel = StoreModelManager.findStoreModel(storeId, StoreModelManager.getStoreModels());
                        }

                        return Pair.create(carousel, storeModel);
                    }).filter(pair -> {
                        BannerCarousel carousel = pair.first;
                        StoreModel store = pair.second;
                        // Keep stores with cash back now and generic banners
                        return carousel != null && ((store != null && store.isCashBackNow()) || carousel.isGenericBanner());
                    })
                    .map(pair -> {
                        BannerCarousel carousel = pair.first;
                        StoreModel store = pair.second;
                        BannerImages images = carousel.getImages();
                        long storeId = 0, couponId = 0;
                        String description = null;
                        String code = null;
                        BannerAttributes attributes = carousel.getAttributes();
                        if (attributes != null) {
                            storeId = attributes.getStoreId();
                            couponId = attributes.getCouponId();
                            // Coupon description and code are copied only when the coupon id is
                            // positive; otherwise both stay null.
                            if (couponId > 0) {
                                description = attributes.getDescription();
                                code = attributes.getCouponCode();
                            }
                        }

                        String promotionalImage = images != null ? images.getBannerImageUrl() : null;
                        // filter out duplicate stores
                        if (!seenStoreIds.contains(String.valueOf(storeId))) {
                            StoreBannerInfo.Builder builder = new StoreBannerInfo.Builder();
                            carousel.getId();
                            // The banner's own image wins; the store image is the fallback, and
                            // the result is null when neither exists.
                            builder.imageUrl = !TextUtils.isEmpty(promotionalImage) ? promotionalImage : (store != null ? store.getImageUrl() : null);
                            builder.name = carousel.getTitle();
                            builder.type = carousel.getType();
                            builder.destination = carousel.getDestination();
                            builder.storeId = storeId;
                            builder.couponId = couponId;
                            builder.couponDescription = description;
                            builder.couponCode = code;

                            if (store != null) {
                                boolean isFeatured = store.isFeatured;
                                boolean isFullyCached = store.isFullyCached();
                                builder.logoUrl = store.getLogoUrl();
                                builder.isFeatured = isFeatured;
                                builder.isFullyCached = isFullyCached;
                                // Coupon banners get the label without the sales-style suffix.
                                builder.labelSpan = buildStoreLabel(this, store, !carousel.isCouponBanner());
                                builder.isCashBackNow = store.isCashBackNow();
                                // The exclusive-rate image is chosen by screen density: 3.0 or
                                // higher uses the large one, 1.0 or lower the small one, and
                                // anything between uses the medium one (a density of 2.0, for
                                // example). The flag is true when that image string is non-empty.
                                builder.hasExclusiveCashBackRate = !TextUtils.isEmpty(
                                        ScreenHelper.density >= 3.0F ? store.exclusiveRateImageLarge : ScreenHelper.density <= 1.0F ? store.exclusiveRateImageSmall : store.exclusiveRateImageMedium);
                                builder.confidenceLabel = store.getConfidenceLabel();

                                if (isFeatured && storeId > 0) {
                                    seenStoreIds.add(String.valueOf(storeId));
                                }
                            }

                            return builder.build();
                        }

                        // Duplicates become null here and are removed by the non-null check in the
                        // final filter.
                        return null;
                    });
        } else {
            Observable<PrimaryCampaignResponse> primaryCampaignResponseObservable;
            String cachedSlug = null;
            // While a scheduled campaign is active, its slug is read from shared preferences and
            // that campaign is requested. Otherwise the primary sales promotion is requested by
            // name.
            if (ScheduledCampaignHelper.isScheduledCampaignActive()) {
                cachedSlug = SharedPreferencesHelper.getSharedPreferences().getString(ScheduledCampaignHelper.SCHEDULED_CAMPAIGN_SLUG_KEY, null);
                primaryCampaignResponseObservable = RxJavaInterop.toV1Observable(TunerApiFeatureConfig.instance.getCampaignApi().getScheduledCampaign(cachedSlug), BackpressureStrategy.LATEST);
            } else {
                // Execute the request to get the primary campaign
                String optionalButtonSlug = "Primary Sales Promotion";
                primaryCampaignResponseObservable = RxJavaInterop.toV1Observable(TunerApiFeatureConfig.instance.getCampaignApi().getCampaign(optionalButtonSlug), BackpressureStrategy.LATEST);
            }

            Observable<StoreBannerInfo> primaryCampaignObservable = primaryCampaignResponseObservable.flatMap(response -> {
                StoreBannerInfo.Builder builder = new StoreBannerInfo.Builder();
                // The image path in the response is appended to the feature base URL.
                builder.imageUrl = BaseImageUrlFeatureConfig.instance.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL) + response.getBannerImageUrl();
                // Id -1 marks the campaign banner: it passes the final filter, ranks first when
                // sorted, and a tap switches the view pager.
                builder.storeId = -1L;
                return Observable.just(builder.build());
            });

            Observable<StoreBannerInfo> referAFriendObservable = RxJavaInterop.toV1Observable(TunerApiFeatureConfig.instance.getCampaignApi().getTellAFriend(), BackpressureStrategy.LATEST).flatMap(response -> {
                StoreBannerInfo.Builder builder = new StoreBannerInfo.Builder();
                builder.imageUrl = response != null ? BaseImageUrlFeatureConfig.instance.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL) + response.getReferImagePhone2x() : null;
                // Id -2 marks the refer-a-friend banner. If the response is null, the image URL
                // stays null but the banner is still emitted.
                builder.storeId = -2L;
                return Observable.just(builder.build());
            });

            // This set is separate from the Canada path's set and follows the same rule: only
            // featured store ids are recorded.
            Set<String> seenStoreIds = new HashSet<>();
            Observable<StoreBannerInfo> storePromotionObservable = RxJavaInterop.toV1Observable(TunerApiFeatureConfig.instance.getCampaignApi().getCampaign("Top Stores"), BackpressureStrategy.LATEST)
                    .flatMap(response -> response != null ? Observable.from(response.getStorePromotions()) : null)
                    .map(response -> Pair.create(response, StoreModelManager.findStoreModel(response != null ? response.getStoreId() : 0L, StoreModelManager.getStoreModels())))
                    .filter(pair -> {
                        StoreModel store = pair.second;
                        // Promotions whose store is not cached, or has no cash back now, are
                        // dropped before any banner is built.
                        return store != null && store.isCashBackNow();
                    })
                    .map(pair -> {
                        StoreModel store = pair.second;
                        StoreBannerInfo storeBannerInfo = null;
                        if (!seenStoreIds.contains(String.valueOf(store.id))) {
                            StoreBannerInfo.Builder builder = new StoreBannerInfo.Builder();
                            builder.imageUrl = store.getImageUrl();
                            builder.storeId = store.id;
                            // The store slug is used as the banner name, so a tap routes with the
                            // slug rather than a display title.
                            builder.name = store.slug;
                            builder.logoUrl = store.getLogoUrl();
                            builder.labelSpan = buildStoreLabel(this, store, true);
                            builder.isFeatured = store.isFeatured;
                            builder.isCashBackNow = store.isCashBackNow();
                            builder.hasExclusiveCashBackRate = !TextUtils.isEmpty(
                                    ScreenHelper.density >= 3.0F ? store.exclusiveRateImageLarge : ScreenHelper.density <= 1.0F ? store.exclusiveRateImageSmall : store.exclusiveRateImageMedium);
                            builder.confidenceLabel = store.getConfidenceLabel();

                            if (store.isFeatured) {
                                seenStoreIds.add(String.valueOf(store.id));
                            }
                            storeBannerInfo = builder.build();
                        }

                        return storeBannerInfo;
                    });

            // merge emits items as each source produces them, so arrival order depends on response
            // timing and is not the order of the arguments.
            bannerObservable = Observable.merge(primaryCampaignObservable, referAFriendObservable, storePromotionObservable);
        }

        // For a US region the list keeps arrival order; every other region sorts it.
        if (ScheduledCampaignFeatureConfig.instance.getRegion() instanceof USRegion) {
            return bannerObservable.filter(storeBannerInfo -> {
                // A banner is kept when it is a sentinel (id of zero or below), a generic banner,
                // or a store with cash back now.
                return storeBannerInfo != null && (storeBannerInfo.storeId <= 0 // -1 = campaign id, -2 = referFriend id, > 0 are regular stores
                        || "generic".equals(storeBannerInfo.type)
                        || storeBannerInfo.isCashBackNow);
            }).toList();

        } else {
            return bannerObservable.filter(storeBannerInfo -> {
                return storeBannerInfo != null && (storeBannerInfo.storeId <= 0 // -1 = campaign id, -2 = referFriend id, > 0 are regular stores
                        || "generic".equals(storeBannerInfo.type)
                        || storeBannerInfo.isCashBackNow);
            }).toSortedList((left, right) -> {
                // Ranks go campaign 1, featured 2, refer-a-friend 3, others 4, checked in that
                // order. For example, a featured store (2) sorts before the refer-a-friend banner
                // (3). The sort is stable, so banners with equal ranks keep their arrival order.
                int leftVal = (left.storeId == -1L) ? 1 : left.isFeatured ? 2 : (left.storeId == -2L) ? 3 : 4;
                int rightVal = (right.storeId == -1L) ? 1 : right.isFeatured ? 2 : (right.storeId == -2L) ? 3 : 4;
                return Integer.valueOf(leftVal).compareTo(rightVal);
            });
        }
    }

    /**
     * Event posted on RxEventBus by the Canada path of fetchBanners, carrying the non-empty
     * featured campaign list from the carousel response.
     */
    public static class FetchFeaturedCampaignSuccessEvent {
        public final List featuredCampaigns;

        public FetchFeaturedCampaignSuccessEvent(List featuredCampaigns) {
            this.featuredCampaigns = featuredCampaigns;
        }
    }
}
