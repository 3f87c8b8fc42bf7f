/*
 * Holds the dashboard's data: a list of top items with its load status, a list of store ids
 * resolved to active cached stores, and a carousel of store and campaign banners. loadBanners
 * picks its banner sources from the current tenant's capabilities. Each source bridges an RxJava 2
 * API call to RxJava 1 and matches the response entries against StoreModelManager's cached stores.
 * The result is one list of StoreBannerInfo, either in arrival order or sorted by position.
 * setBanners stores a list that updateBannerPosition then edits in place. The click-event builders
 * turn a tapped banner into the event to post, using store ids -1 and -2 as markers for the
 * primary campaign and refer a friend banners.
 */
package com.jalvator.model;

import android.content.Context;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.EndpointManager;
import com.jalvator.api.TenantManager;
import com.jalvator.api.responses.BannerAttributes;
import com.jalvator.api.responses.BannerCarousel;
import com.jalvator.api.responses.BannerImages;
import com.jalvator.api.responses.CampaignCoupon;
import com.jalvator.api.responses.FeaturedBannerCarouselResponse;
import com.jalvator.api.responses.FeaturedCampaign;
import com.jalvator.api.responses.PrimaryCampaignResponse;
import com.jalvator.api.responses.StorePromotionResponse;
import com.jalvator.api.responses.TellAFriendResponse;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreBannerInfo;
import com.jalvator.data.StoreModel;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.BrowseFragment;
import com.jalvator.fragment.StoreDetailFragment;
import com.jalvator.fragment.TellAFriendFragment;
import com.jalvator.presenter.DashPresenter;
import com.jalvator.util.ApptimizeHelper;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.RakutenHelpManager;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.CashBackFormatter;
import com.jalvator.util.ScheduledCampaignHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.ViewUtils;
import com.twotoasters.servos.util.Truss;
import com.twotoasters.servos.util.TypefaceSpan;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.BackpressureStrategy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class DashModel extends BaseModel {

    /**
     * Ids set through setStoreIds and resolved by getStoresForIds, which keeps their order.
     */
    private List<Long> storeIds;
    /**
     * Set only by setBanners and null until then; indexOfStore and updateBannerPosition read and
     * edit this list.
     */
    private List<StoreBannerInfo> banners;
    /** The dash's own list (the top stores of a store dash) and the state of its loading. */
    private List<?> data;
    /**
     * Starts as COMPLETED, and setData resets it to COMPLETED; no shown code assigns any other
     * status.
     */
    private com.jalvator.widget.EmptyView.ApiRequestStatus state = com.jalvator.widget.EmptyView.ApiRequestStatus.COMPLETED;

    //rakuten banner
    private String smallBannerPath = "/img/campaign/8547/carousel-app-140@3x.png";
    /**
     * Together with smallBannerPath, a relative path that createRakutenBanner appends to the base
     * image url; tablets get this larger image.
     */
    private String largeBannerPath = "/img/campaign/8547/carousel-app-280@3x.png";

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        // Storing new data also marks the state COMPLETED, even when the list is null or empty.
        this.data = data;
        state = com.jalvator.widget.EmptyView.ApiRequestStatus.COMPLETED;
    }

    @Override
    public boolean hasData() {
        // A null list and an empty list both count as having no data.
        return data != null && !data.isEmpty();
    }

    public com.jalvator.widget.EmptyView.ApiRequestStatus getState() {
        return state;
    }

    /**
     * Posted on RxEventBus by loadFeaturedCarousel when a carousel response carries a non-empty
     * featured campaign list; as a non-static inner class, each instance keeps a reference to its
     * DashModel.
     */
    public class FetchFeaturedCampaignSuccessEvent {
        private final List<FeaturedCampaign> campaigns;

        public FetchFeaturedCampaignSuccessEvent(List<FeaturedCampaign> campaigns) {
            this.campaigns = campaigns;
        }

        @SuppressWarnings("unused")
        public List<FeaturedCampaign> getCampaigns() {
            return campaigns;
        }
    }


    /**
     * Set once in the constructor and only read through isShowAll.
     */
    private boolean showAll;

    public DashModel(boolean showAll) {
        this.showAll = showAll;
    }

    /**
     * Builds up an observable from the various sources of banner info.
     *
     * @return An observable of banner info.
     */
    public Observable<List<StoreBannerInfo>> loadBanners() {
        Observable<StoreBannerInfo> bannerObservable;
        // The checks run in this order, so a legacy tenant always gets the featured carousel, even
        // if it also supports campaign coupons; tenants without either capability merge the
        // primary campaign, refer a friend and promoted store banners.
        if (TenantManager.getInstance().isCurrentTenantLegacy()) {
            bannerObservable = loadFeaturedCarousel();
        } else if (TenantManager.getInstance().supportsMobileCampaignCoupons()) {
            bannerObservable = loadCampaignCoupons();
        } else {
            bannerObservable = Observable.merge(loadPrimaryCampaign(), loadReferFriendBanner(), loadCampaignPromotions());
        }

        // To support legacy Carousel Banner API
        if (TenantManager.getInstance().supportsFeaturedBannerCarousel()) {
            // The sources emit null for repeated or incomplete banners, and this filter drops them
            // along with invalid ones; with carousel support the list keeps arrival order, which
            // for the featured carousel is the API order, with [RAF] titles moved to the front
            // when Apptimize is enabled.
            return bannerObservable.filter(new Func1<StoreBannerInfo, Boolean>() {
                @Override
                public Boolean call(StoreBannerInfo storeBannerInfo) {
                    return storeBannerInfo != null && storeBannerInfo.isValid();
                }
            }).toList();
        } else {
            // Merged sources arrive in no fixed order, so here the kept banners are sorted
            // ascending by position; for example, positions 3, 1, 2 come out as 1, 2, 3.
            return bannerObservable
                .filter(new Func1<StoreBannerInfo, Boolean>() {
                    @Override
                    public Boolean call(StoreBannerInfo info) {
                        return info != null && info.isValid();
                    }
                }).toSortedList(new Func2<StoreBannerInfo, StoreBannerInfo, Integer>() {
                    @Override
                    public Integer call(StoreBannerInfo first, StoreBannerInfo second) {
                        return Integer.valueOf(first.getPosition()).compareTo(second.getPosition());
                    }
                });
        }
    }

    private Observable<StoreBannerInfo> loadFeaturedCarousel() {
        // Made once per call and shared by every emission of the returned observable; it holds, as
        // strings, the ids of RAF stores that already produced a banner.
        final Set<String> seenStoreIds = new HashSet<>();
        // The request passes "no-cache", and the RxJava 2 result is bridged to RxJava 1, keeping
        // only the latest item under backpressure.
        return RxJavaInterop.toV1Observable(JalvatorUpdatedApis.getTunerApi().getFeatureDealCarouselRx("no-cache"), BackpressureStrategy.LATEST)
            .flatMap(new Func1<FeaturedBannerCarouselResponse, Observable<BannerCarousel>>() {
                @Override
                public Observable<BannerCarousel> call(FeaturedBannerCarouselResponse carouselResponse) {
                    if (carouselResponse != null) {
                        List<FeaturedCampaign> campaigns = carouselResponse.getFeaturedCampaigns();
                        if (!ArrayHelper.isEmpty(campaigns)) {
                            // Featured campaigns go out as a side event before any carousel item
                            // is emitted.
                            RxEventBus.post(new FetchFeaturedCampaignSuccessEvent(campaigns));
                        }
                        List<BannerCarousel> carousels = carouselResponse.getBannerCarousel();
                        // RAF reordering happens only when the carousel list is non-empty and the
                        // Apptimize helper reports it is enabled.
                        if (!ArrayHelper.isEmpty(carousels) && ApptimizeHelper.getInstance().isEnabled()) {
                            carousels = prioritizeRafBanners(carousels);
                        }
                        return Observable.from(carousels);
                    }
                    return null;
                }
            })
            .map(new Func1<BannerCarousel, Pair<BannerCarousel, StoreModel>>() {
                @Override
                public Pair<BannerCarousel, StoreModel> call(BannerCarousel banner) {
                    StoreModel storeModel = null;
                    if (banner != null) {
                        BannerAttributes attributes = banner.getAttributes();
                        // Missing attributes give store id 0; the pair carries a null store when
                        // the cache has no match.
                        long storeId = attributes != null ? attributes.getStoreId() : 0;
                        storeModel = StoreModelManager.getStoreById(storeId);
                    }
                    return Pair.create(banner, storeModel);
                }
            })
            .filter(new Func1<Pair<BannerCarousel, StoreModel>, Boolean>() {
                @Override
                public Boolean call(Pair<BannerCarousel, StoreModel> pair) {
                    BannerCarousel banner = pair.first;
                    StoreModel storeModel = pair.second;
                    // A banner passes if its store is cached and active, or if it is a generic
                    // banner, which needs no store at all.
                    return banner != null && ((storeModel != null && storeModel.isActive()) || banner.isGenericBanner());
                }
            })
            .map(new Func1<Pair<BannerCarousel, StoreModel>, StoreBannerInfo>() {

                @Override
                public StoreBannerInfo call(Pair<BannerCarousel, StoreModel> pair) {

                    BannerCarousel banner = pair.first;
                    StoreModel storeModel = pair.second;
                    // pair.first cannot be null here, because the filter above rejected null
                    // banners.
                    BannerImages images = banner.getImages();

                    long storeId = 0;
                    long couponId = 0;
                    String couponCode = null;
                    String couponDesc = null;

                    BannerAttributes attributes = banner.getAttributes();
                    if (attributes != null) {
                        storeId = attributes.getStoreId();
                        couponId = attributes.getCouponId();
                        // Coupon description and code are copied only for a positive coupon id;
                        // otherwise they stay null.
                        if (couponId > 0) {
                            couponDesc = attributes.getDescription();
                            couponCode = attributes.getCouponCode();
                        }
                    }

                    // Remove stores marked featured from the list which have already been featured.
                    boolean isRaf = false;
                    boolean isLive = false;

                    // The image falls back in order: the banner's own url if non-empty, then the
                    // store's image, then null.
                    String imageUrl = images != null ? images.getBannerImageUrl() : null;
                    // A store id already recorded as RAF yields null, which the filter in
                    // loadBanners removes; id 0 is never recorded, so banners without a store are
                    // never dropped here.
                    if (!seenStoreIds.contains(String.valueOf(storeId))) {
                        StoreBannerInfo.Builder builder = new StoreBannerInfo.Builder();
                        builder
                            .setId(banner.getId())
                            .setImageUrl(!TextUtils.isEmpty(imageUrl) ? imageUrl : storeModel != null ? storeModel.getImageUrl() : null)
                            .setTitle(banner.getTitle())
                            .setType(banner.getType())
                            .setDestination(banner.getDestination())
                            .setStoreId(storeId)
                            .setCouponId(couponId)
                            .setCouponDescription(couponDesc)
                            .setCouponCode(couponCode);

                        // Name, flags, subtitle and cash back come only from a cached store;
                        // coupon banners get a subtitle without the previous cash back text.
                        if (storeModel != null) {
                            isRaf = storeModel.isRafStore();
                            isLive = storeModel.isPromoted();
                            builder.setName(storeModel.getTitle())
                                .setFeatured(isRaf)
                                .setPromoted(isLive)
                                .setSubtitle(buildBannerSubtitle(storeModel, !banner.isCouponBanner()))
                                .setLive(storeModel.isActive())
                                .setCashBackText(storeModel.getCashBackRate())
                                .setCashBackText(storeModel.getCashBackCap());
                        }

                        // Only RAF stores with a positive id are recorded, so non-RAF stores may
                        // appear repeatedly; for example, two banners for RAF store 42 give one
                        // banner, and the second becomes null.
                        if (isRaf && storeId > 0) {
                            seenStoreIds.add(String.valueOf(storeId));
                        }
                        return builder.build();
                    }
                    return null;
                }
            });
    }

    /**
     * Builds styled text from the store's formatted cash back; the bonusCashBack flag only matters
     * when the tenant shows previous cash back text.
     */
    private CharSequence buildBannerSubtitle(StoreModel storeModel, boolean bonusCashBack) {
        Context context = JalvatorApp.getAppContext();
        Truss truss = new Truss();
        if (TenantManager.getInstance().shouldDisplayPreviousCashBackTextOnCarouselBanner()) {
            // The current rate is drawn in the tier-zero color and medium font, and both spans are
            // popped before any bonus text.
            truss.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.carousel_tier_zero)))
                .pushSpan(new TypefaceSpan(context, context.getString(R.string.fnt_roboto_medium)))
                .append(CashBackFormatter.formatCashBack(storeModel))
                .popSpan()
                .popSpan();

            String prevCashBackText = storeModel.getPreviousCashBackText();
            // Previous cash back text is added only when bonus text is requested and the text is
            // non-empty, after two spaces and in the bonus color.
            if (bonusCashBack && !TextUtils.isEmpty(prevCashBackText)) {
                truss.append("  ");
                truss.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.carousel_bonus_tier_zero)))
                    .pushSpan(new TypefaceSpan(context, context.getString(R.string.fnt_roboto_medium)))
                    .append(prevCashBackText);
            }
        } else {
            // Other tenants get just the formatted cash back in the medium font, with no color and
            // no previous text.
            truss
                .pushSpan(new TypefaceSpan(context, context.getString(R.string.fnt_roboto_medium)))
                .append(CashBackFormatter.formatCashBack(storeModel))
                .popSpan();
        }

        return truss.build();
    }

    /**
     * Each title containing [RAF] is inserted at index 0, so RAF banners end up first in reverse
     * arrival order; for example, A, B[RAF], C, D[RAF] becomes D, B, A, C.
     */
    private List<BannerCarousel> prioritizeRafBanners(List<BannerCarousel> carousels) {
        List<BannerCarousel> prioritizedCarousels = new ArrayList<>();
        for (BannerCarousel carousel : carousels) {
            String title = carousel.getTitle();
            if (!TextUtils.isEmpty(title) && title.contains("[RAF]")) {
                prioritizedCarousels.add(0, carousel);
            } else {
                prioritizedCarousels.add(carousel);
            }
        }
        return prioritizedCarousels;
    }

    private Observable<StoreBannerInfo> loadPrimaryCampaign() {
        Observable<? extends PrimaryCampaignResponse> primaryCampaign;
        //check if a scheduled campaign is active
        if (ScheduledCampaignHelper.isScheduledCampaignActive()) {
            // An active scheduled campaign is fetched by its name; otherwise the tenant's primary
            // campaign type is used.
            primaryCampaign = RxJavaInterop.toV1Observable(JalvatorUpdatedApis.getTunerApiFEC().campaignStoreByNameRx(ScheduledCampaignHelper.getScheduledCampaignName()),
                BackpressureStrategy.LATEST);
        } else {
            //default to primary campaign
            primaryCampaign = RxJavaInterop.toV1Observable(JalvatorUpdatedApis.getTunerApiFEC().primaryCampaignRx(TenantManager.getInstance().getCurrentTenant().getPrimaryCampaignType()),
                BackpressureStrategy.LATEST);
        }

        return primaryCampaign.flatMap(new Func1<PrimaryCampaignResponse, Observable<StoreBannerInfo>>() {

            @Override
            public Observable<StoreBannerInfo> call(PrimaryCampaignResponse campaignResponse) {

                // The response holds a relative path, so the base image url is prefixed; each
                // response becomes exactly one banner.
                String bannerImageUrl = EndpointManager.getInstance().getBaseImageUrl() + campaignResponse.getBannerImageUrl();

                // store id -1 marks the primary campaign banner
                return Observable.just(new StoreBannerInfo
                    .Builder()
                    .setImageUrl(bannerImageUrl)
                    .setStoreId(-1L)
                    .build());
            }
        });
    }

    private Observable<StoreBannerInfo> loadReferFriendBanner() {
        return RxJavaInterop.toV1Observable(JalvatorUpdatedApis.getTunerApiFEC().referAFriendInfoRx(), BackpressureStrategy.LATEST)
            .flatMap(new Func1<TellAFriendResponse, Observable<StoreBannerInfo>>() {
                @Override
                public Observable<StoreBannerInfo> call(TellAFriendResponse referFriendResponse) {

                    String bannerImageUrl = null;
                    if (referFriendResponse != null) {
                        // A null response leaves the image url null, but a banner marked -2 is
                        // still emitted for loadBanners to filter.
                        bannerImageUrl = EndpointManager.getInstance().getBaseImageUrl() + referFriendResponse.getReferImagePhone2x();
                    }
                    // store id -2 marks the refer a friend banner
                    return Observable.just(new StoreBannerInfo.Builder()
                        .setImageUrl(bannerImageUrl)
                        .setStoreId(-2L)
                        .build());
                }
            });
    }

    private Observable<StoreBannerInfo> loadCampaignPromotions() {
        // A separate set from the carousel's, made per call and recording the ids of RAF stores
        // already turned into banners.
        final Set<String> seenStoreIds = new HashSet<>();
        return RxJavaInterop.toV1Observable(JalvatorUpdatedApis.getTunerApiFEC().primaryCampaignRx(TenantManager.getInstance().getCurrentTenant().getCarouselType()),
            BackpressureStrategy.LATEST)
            .flatMap(new Func1<PrimaryCampaignResponse, Observable<StorePromotionResponse>>() {
                @Override
                public Observable<StorePromotionResponse> call(PrimaryCampaignResponse campaignResponse) {
                    if (campaignResponse != null) {
                        // Each store promotion in the response is emitted on its own.
                        return Observable.from(campaignResponse.getStorePromotions());
                    }
                    return null;
                }
            })
            .map(new Func1<StorePromotionResponse, Pair<StorePromotionResponse, StoreModel>>() {
                @Override
                public Pair<StorePromotionResponse, StoreModel> call(StorePromotionResponse response) {
                    long storeId = response != null ? response.getStoreId() : 0;
                    // A promotion whose store is not cached pairs with a null store, which the
                    // next filter drops.
                    return Pair.create(response, StoreModelManager.getStoreById(storeId));
                }
            })
            .filter(new Func1<Pair<StorePromotionResponse, StoreModel>, Boolean>() {
                @Override
                public Boolean call(Pair<StorePromotionResponse, StoreModel> pair) {
                    StoreModel storeModel = pair.second;
                    // Only cached, active stores become banners, so storeModel is non-null in the
                    // map below.
                    return storeModel != null && storeModel.isActive();
                }
            })
            .map(new Func1<Pair<StorePromotionResponse, StoreModel>, StoreBannerInfo>() {
                @Override
                public StoreBannerInfo call(Pair<StorePromotionResponse, StoreModel> pair) {

                    // Remove stores marked featured from the list which have already been featured.
                    StoreModel storeModel = pair.second;
                    // Repeats of a store already recorded as RAF yield null, which loadBanners
                    // filters out.
                    if(!seenStoreIds.contains(String.valueOf(storeModel.getStoreId()))) {
                        StoreBannerInfo.Builder builder = new StoreBannerInfo.Builder()
                            .setImageUrl(storeModel.getImageUrl())
                            .setStoreId(storeModel.getStoreId())
                            .setTitle(storeModel.getTitle())
                            .setName(storeModel.getTitle())
                            .setSubtitle(buildBannerSubtitle(storeModel, true))
                            .setFeatured(storeModel.isRafStore())
                            .setLive(storeModel.isActive())
                            .setCashBackText(storeModel.getCashBackRate())
                            .setCashBackText(storeModel.getCashBackCap());

                        // Non-RAF stores are never recorded, so they can produce several banners.
                        if(storeModel.isRafStore()) {
                            seenStoreIds.add(String.valueOf(storeModel.getStoreId()));
                        }
                        return builder.build();
                    }
                    return null;
                }
            });
    }

    private Observable<StoreBannerInfo> loadCampaignCoupons() {
        // One banner per coupon whose store is cached and whose images are present, always with
        // bonus text in the subtitle; unlike promotions, the store's active flag is not checked.
        return getCarouselCampaign()
            .flatMap(new Func1<PrimaryCampaignResponse, Observable<CampaignCoupon>>() {
                @Override
                public Observable<CampaignCoupon> call(PrimaryCampaignResponse campaignResponse) {
                    if (campaignResponse != null) {
                        return Observable.from(campaignResponse.getCoupons());
                    }
                    return null;
                }
            })
            .map(new Func1<CampaignCoupon, Pair<CampaignCoupon, StoreModel>>() {
                @Override
                public Pair<CampaignCoupon, StoreModel> call(CampaignCoupon coupon) {
                    long storeId = coupon != null ? coupon.getStoreId() : 0;
                    return Pair.create(coupon, StoreModelManager.getStoreById(storeId));
                }
            })
            .map(new Func1<Pair<CampaignCoupon, StoreModel>, StoreBannerInfo>() {
                @Override
                public StoreBannerInfo call(Pair<CampaignCoupon, StoreModel> pair) {
                    CampaignCoupon couponResponse = pair.first;
                    StoreModel storeModel = pair.second;

                    // Coupons without images or without a cached store produce null, which
                    // loadBanners drops.
                    if (couponResponse.getImages() != null && storeModel != null) {
                        return new StoreBannerInfo.Builder()
                            .setImageUrl(couponResponse.getImages().getBannerImageUrl())
                            .setStoreId(storeModel.getStoreId())
                            .setSubtitle(buildBannerSubtitle(storeModel, true))
                            .build();
                    }
                    return null;
                }
            });
    }

    protected Observable<? extends PrimaryCampaignResponse> getCarouselCampaign()
    {
        // Makes the same carousel-type campaign request that loadCampaignPromotions makes inline;
        // because the method is protected, a subclass can supply another source for
        // loadCampaignCoupons.
        return RxJavaInterop.toV1Observable(JalvatorUpdatedApis.getTunerApiFEC().primaryCampaignRx(TenantManager.getInstance().getCurrentTenant().getCarouselType()),
            BackpressureStrategy.LATEST);
    }

    @SuppressWarnings("unused")
    public Object buildStoreClickEvent(StoreBannerInfo storeBannerInfo, final int precedingSourceId) {
        // Id -1 switches the dash pager to tab index 2, id -2 opens the refer a friend screen, and
        // any other id opens store details.
        long storeId = storeBannerInfo.getStoreId();
        String storeName = storeBannerInfo.getStoreName();
        if (storeId == -1L) {
            // Tell DashPresenter to switch the pager to tab index 2
            return new DashPresenter.SetViewPagerIndexEvent(2, true);

        } else if(storeId == -2L) {
            // the refer a friends banner was clicked
            return new LaunchFragmentEvent(TellAFriendFragment.class, R.id.fragment_dash);

        } else {
            // a store banner was clicked
            Bundle args = new Bundle();
            args.putLong("store_id", storeId);
            args.putString("store_name", storeName);
            // The dash fragment is recorded as the source, and the caller's precedingSourceId is
            // passed through.
            args.putInt("source",R.id.fragment_dash);
            args.putInt("preceding_source", precedingSourceId);
            LaunchFragmentEvent event = new LaunchFragmentEvent(StoreDetailFragment.class,args,R.id.fragment_dash);
            // The store detail fragment is launched in add mode rather than with the event's
            // default launch mode.
            event.setLaunchFlag(LaunchFragmentEvent.LAUNCH_MODE_ADD);
            return event;
        }
    }

    @SuppressWarnings("unused")
    public Object buildBannerClickEvent(StoreBannerInfo storeBannerInfo, final int precedingSourceId) {
        // The banner type selects the target: coupon banners open browse with the coupon and store
        // ids, store banners reuse buildStoreClickEvent, and the Rakutan banner opens help.
        switch (storeBannerInfo.getType()) {
            case "coupon":
                long couponId = storeBannerInfo.getCouponId();
                Bundle args = new Bundle();
                args.putLong("coupon_id", couponId);
                args.putLong("store_id", storeBannerInfo.getStoreId());
                args.putLong("navigation_id", 23071L);
                args.putInt("source",R.id.fragment_browse);
                args.putInt("preceding_source", precedingSourceId);
                LaunchFragmentEvent event = new LaunchFragmentEvent(BrowseFragment.class,args,R.id.fragment_browse);
                event.setLaunchFlag(LaunchFragmentEvent.LAUNCH_MODE_ADD);
                return event;
            case "store":
                return buildStoreClickEvent(storeBannerInfo, precedingSourceId);
            case "rakutenBanner":
                // Tapping the banner records it as disabled in shared preferences before the help
                // event is returned.
                SharedPreferencesHelper.setRakutenBannerEnabled(false);
                return RakutenHelpManager.INSTANCE.createHelpEvent();
            default:
                // Unknown types return null, so callers must handle a null event.
                return null;
        }

    }


    public void setBanners(List<StoreBannerInfo> banners) {
        this.banners = banners;
    }

    public void updateBannerPosition(long storeId, int level) {
        // Store id 0 is ignored, which covers banners built without a store.
        if (storeId == 0) {
            return;
        }
        int index = indexOfStore(storeId);
        // When banners is null, indexOfStore returns -1, so the method returns before size() is
        // reached.
        if (index < 0 || index >= banners.size()) {
            return;
        }
        StoreBannerInfo banner = banners.get(index);
        // The entry is changed in place; nothing is re-sorted here.
        banner.setPosition(level);
    }

    private int indexOfStore(long storeId) {
        if(banners != null) {
            // A linear scan that returns the first match and skips null entries.
            for(int i = 0; i < banners.size(); ++i) {
                StoreBannerInfo storeBannerInfo = banners.get(i);
                if(storeBannerInfo != null && storeBannerInfo.getStoreId() == storeId) {
                    return i;
                }
            }
        }

        return -1;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public boolean shouldShowPersonalizedRaf(boolean disableSdk) {
        // Unsupported tenants always get false; otherwise the result is just the disableSdk
        // argument.
        if (!TenantManager.getInstance().supportsPersonalizedRAF()) {
            return false;
        }
        return disableSdk;
    }

    public List<StoreModel> getStoresForIds() {
        List<StoreModel> stores = new ArrayList<>();
        Map<Long, StoreModel> storeMap = StoreModelManager.getStoreMap();
        // An empty store cache or an empty id list gives an empty list.
        if (storeMap.isEmpty() || ArrayHelper.isEmpty(storeIds)) {
            return stores;
        }
        for(Long id : storeIds) {
            StoreModel storeModel = StoreModelManager.getStore(storeMap,id.longValue());
            // Ids missing from the cache or belonging to inactive stores are skipped; the rest
            // keep the order of storeIds.
            if (storeModel != null && storeModel.isActive()) {
                stores.add(storeModel);
            }
        }
        return stores;
    }

    public void setStoreIds(List<Long> storeIds) {
        this.storeIds = storeIds;
    }

    public StoreBannerInfo createRakutenBanner() {
        StoreBannerInfo.Builder builder = new StoreBannerInfo.Builder();
        // The type "rakutenBanner" matches the case in buildBannerClickEvent, and the image is
        // chosen by whether the device is a tablet.
        builder.setType("rakutenBanner");
        builder.setImageUrl(EndpointManager.getInstance().getBaseImageUrl() + (ViewUtils.isTablet() ? largeBannerPath : smallBannerPath));
        return builder.build();
    }

}
