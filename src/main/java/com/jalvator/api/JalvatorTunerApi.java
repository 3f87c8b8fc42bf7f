/*
 * Declares the Retrofit endpoints of the tuner service for stores, coupons, campaigns, categories,
 * cards, referral info, email validation, mobile status and feature flags.
 * getFeatureDealCarouselRx returns an RxJava Observable, which needs an RxJava call adapter on the
 * Retrofit instance; every other method returns a Call that does nothing until it is executed or
 * enqueued. Paths beginning with a slash resolve against the host root of the base URL, while the
 * relative featureflags path resolves under the base URL's own path.
 */
package com.jalvator.api;


import com.jalvator.api.responses.CampaignCouponResponseLegacy;
import com.jalvator.api.responses.CampaignResponseLegacy;
import com.jalvator.api.responses.CategoryResponseLegacy;
import com.jalvator.api.responses.EligibleCardsResponse;
import com.jalvator.api.responses.FeaturedBannerCarouselResponse;
import com.jalvator.api.responses.MobileStatusResponse;
import com.jalvator.api.responses.PrimaryCampaignResponseLegacy;
import com.jalvator.api.responses.ReferAFriendResponse;
import com.jalvator.api.responses.StoreContentResponse;
import com.jalvator.api.responses.StoreCouponsListResponseLegacy;
import com.valvilio.network.cashback.model.responses.StoreDetailListUSResponse;
import com.valvilio.network.cashback.model.responses.StoreListResponseLegacy;
import com.jalvator.model.ValidateEmailTaskResponse;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Tuner API calls
 */
public interface JalvatorTunerApi {

    // Store List
    @GET("/apituner/v1/store/reward/list?channel=3")
    Call<StoreListResponseLegacy> storeList(@Query("targetSet") String targetSet, @Query("bonusSet") String bonusSet);

    /**
     * Retrofit appends id, targetSet and bonusSet after the literal channel=3, and a null
     * targetSet or bonusSet is left out of the URL.
     */
    @GET("/apituner/v1/store/reward/list?channel=3")
    Call<StoreListResponseLegacy> storeListForId(@Query("id") long storeId, @Query("targetSet") String targetSet, @Query("bonusSet") String bonusSet);

    // Eligible cards
    @GET("/apituner/mobile/clo/cards/list")
    Call<EligibleCardsResponse> getEligibleCards();

    // Single Store Details List
    @GET("/apituner/mobile/store/detail/list")
    Call<StoreDetailListUSResponse> storeDetails(@Query("id") String storeID);

    // Single Store Content
    @GET("/apituner/mobile/store/content")
    Call<StoreContentResponse> storeContent(@Query("id") long storeID);

    // Store Coupon List
    @GET("/apituner/mobile/store/{storeId}/coupons/list")
    Call<StoreCouponsListResponseLegacy> storeCoupons(@Path("storeId") long storeId);

    // Hot Deals
    @GET("/apituner/mobile/campaign/list?type=hot%20coupons")
    Call<CampaignCouponResponseLegacy> campaign();

    // Categories
    @GET("/apituner/mobile/category/list")
    Call<CategoryResponseLegacy> getCategoryList();

    // Email address validation
    @GET("/apituner/email/address/validation")
    Call<ValidateEmailTaskResponse> validateEmail(@Query("email") String email);

    /**
     * This path sits outside /apituner, at the host root.
     */
    @GET("/mobile-status")
    Call<MobileStatusResponse> getMobileStatus();

    @GET("/apituner/mobile/taf")
    Call<ReferAFriendResponse> getReferAFriendInfo();

    /**
     * Each caller supplies Cache-Control, so one call can accept cached data and another force
     * fresh data; a null value drops the header.
     */
    @GET("/apituner/mobile/featured")
    Observable<FeaturedBannerCarouselResponse> getFeatureDealCarouselRx(@Header("Cache-Control") String cacheControl);

    /**
     * The type filter is fixed in the path with its space already percent-encoded, so this call
     * takes no parameters.
     */
    @GET("/apituner/mobile/campaign/list?type=primary%20sales%20campaign")
    Call<PrimaryCampaignResponseLegacy> primaryCampaign();

    /**
     * id is a boxed Long, so a null id is omitted and only show filters the list.
     */
    @GET("/apituner/mobile/campaign/list")
    Call<CampaignResponseLegacy> campaignInfo(@Query("id") Long campaignId, @Query("show") String show);

    /** The flags as the server sends them: every key goes to the feature flags, the known ones to AppSettingsResponseUS. */
    @GET("featureflags")
    Call<JsonObject> getFeatureFlagSettings(
            @Header("App-Id") String appId,
            @Header("Api-Key") String apiKey,
            @Header("ebtoken") String ebToken,
            @QueryMap Map<String, String> filterQuery);


    // The legacy service of TunerApiFeatureConfig

    @GET("/apituner/mobile/store/detail/list")
    Call<StoreDetailListUSResponse> getStoreDetails(@Query("id") String storeIds, @Query("userId") String userId);

    /**
     * Several methods share this endpoint; this one filters by name and maps the body as coupon
     * data.
     */
    @GET("/apituner/mobile/campaign/list")
    Call<CampaignCouponResponseLegacy> getCampaignCoupons(@Query("name") String campaignName);

    /**
     * A primitive long, so unlike campaignInfo an id is always sent.
     */
    @GET("/apituner/mobile/campaign/list")
    Call<CampaignResponseLegacy> getCampaignData(@Query("id") long campaignId);

    @GET("/apituner/mobile/campaign/list")
    Call<PrimaryCampaignResponseLegacy> getCampaignByName(@Query("name") String campaignName);

    /**
     * Retrofit adds the name query after the fixed primary type filter.
     */
    @GET("/apituner/mobile/campaign/list?type=primary%20sales%20campaign")
    Call<PrimaryCampaignResponseLegacy> getPrimaryCampaign(@Query("name") String campaignName);

    /**
     * Sends the same request as getCategoryList.
     */
    @GET("/apituner/mobile/category/list")
    Call<CategoryResponseLegacy> fetchCategories();
}
