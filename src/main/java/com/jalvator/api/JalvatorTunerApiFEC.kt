/*
 * Declares Retrofit endpoints for the tuner service: store lists and details, store coupons,
 * campaigns, app settings, categories, refer-a-friend data and email validation. Paths have no
 * leading slash, so Retrofit resolves them under the base URL's own path. Several paths are
 * declared more than once, each time with a different response type or return style. This lets the
 * same server data be read as a Call, an RxJava Observable, a suspend Response or raw JSON.
 */
package com.jalvator.api

import com.jalvator.api.responses.CampaignCouponResponseFEC
import com.jalvator.api.responses.CampaignResponseFEC
import com.jalvator.api.responses.PrimaryCampaignResponseFEC
import com.jalvator.api.responses.StoreCouponsListResponseFEC
import com.valvilio.network.cashback.model.responses.StoreDetailListCAResponse
import com.valvilio.network.cashback.model.responses.StoreListCAResponse
import com.jalvator.feature.canada.featureFlag.network.response.AppSettingsResponseFEC
import com.jalvator.api.responses.CategoryResponseFEC
import com.jalvator.api.responses.ReferAFriendResponseFEC
import com.jalvator.model.ValidateEmailTaskResponse
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface JalvatorTunerApiFEC {

    /**
     * Null channel or targetSet values are left out of the query. The fields list decides which
     * store sections the server includes.
     */
    @GET("apis/v1/stores?fields=summary,attributes,appattributes,status,tierSet")
    fun storeList(@Query(value = "channel") channel: Int?, @Query(value = "targetSet") targetSet: String?): Call<StoreListCAResponse?>

    @GET("apis/v1/stores?fields=summary,attributes,appattributes,tierSet,status")
    fun storeListById(@Query(value = "id") storeId: Long, @Query(value = "channel") channel: Int?, @Query(value = "targetSet") targetSet: String?): Call<StoreListCAResponse?>

    /**
     * Suspend form of storeListById that returns the Response itself, so callers check
     * isSuccessful rather than handle a Call.
     */
    @GET("apis/v1/stores?fields=summary,attributes,appattributes,tierSet,status")
    suspend fun storeListByGCStoreID(@Query(value = "id") storeId: Long, @Query(value = "channel") channel: Int?, @Query(value = "targetSet") targetSet: String?): Response<StoreListCAResponse?>

    /**
     * Unlike the store list calls, fields asks for default instead of summary and leaves out
     * tierSet.
     */
    @GET("apis/v1/stores?fields=default,attributes,appattributes,status")
    fun storeDetails(@Query(value = "id") csvStoreIds: String?, @Query(value = "targetSet") targetSet: String?): Call<StoreDetailListCAResponse?>

    @GET("apis/v1/coupons/stores/{storeId}")
    fun storeCoupons(@Path(value = "storeId") storeId: Long): Call<StoreCouponsListResponseFEC?>

    /**
     * The campaigns path serves several shapes. Here the result is parsed as
     * CampaignCouponResponseFEC, while primaryCampaign reads the same path as
     * PrimaryCampaignResponseFEC.
     */
    @GET("apis/v1/campaigns")
    fun campaign(@Query("type") type:String):Call<CampaignCouponResponseFEC?>

    @GET("apis/v1/settings")
    fun appSettingsFEC(): Call<AppSettingsResponseFEC>

    @GET("apis/v1/settings")
    fun appSettingsFECRx(): Observable<AppSettingsResponseFEC>

    /** The same settings as the server sends them, for the feature flags of the region. */
    @GET("apis/v1/settings")
    fun appSettingsJson(): Call<JsonObject?>

    @GET("apis/v1/campaigns")
    fun primaryCampaign(@Query("type") type:String):Call<PrimaryCampaignResponseFEC?>

    @GET("apis/v1/campaigns")
    fun primaryCampaignRx(@Query("type") type:String):Observable<PrimaryCampaignResponseFEC>

    /**
     * max-age=0 marks any cached copy as stale, so the request is revalidated with the server
     * rather than answered from cache.
     */
    @GET("apis/v1/campaigns")
    @Headers("Cache-Control: max-age=0")
    fun campaignStoresByName(@Query("name") name: String): Call<PrimaryCampaignResponseFEC?>

    @GET("apis/v1/campaigns")
    @Headers("Cache-Control: max-age=0")
    fun campaignStoreByNameRx(@Query("name") name: String): Observable<PrimaryCampaignResponseFEC>

    @GET("apis/v1/campaigns/{id}")
    fun campaignInfo(@Path(value = "id") campaignId: Long?): Call<CampaignResponseFEC?>

    @GET("apis/v1/categories")
    fun categoryList(): Call<CategoryResponseFEC>

    @GET("apis/v1/campaigns")
    @Headers("Cache-Control: max-age=0")
    fun campaignCouponsByName(@Query("name") name: String): Call<CampaignCouponResponseFEC?>

    /**
     * Same request, header and response type as campaignCouponsByName.
     */
    @GET("apis/v1/campaigns")
    @Headers("Cache-Control: max-age=0")
    fun campaignDataByName(@Query("name") name: String): Call<CampaignCouponResponseFEC?>

    @GET("apis/v1/taf")
    fun getReferAFriendInfo(): Call<ReferAFriendResponseFEC?>

    @GET("apis/v1/taf")
    fun referAFriendInfoRx(): Observable<ReferAFriendResponseFEC>

    // The tuner service of TunerApiFeatureConfig

    @GET("apis/v1/stores?fields=default,attributes,appattributes,status")
    fun getStoreDetails(@Query(value = "id") csvStoreIds: String?): Call<StoreDetailListCAResponse?>

    /**
     * The campaign type is fixed in the URL with its space percent-encoded, so this call takes no
     * arguments.
     */
    @GET("apis/v1/campaigns?type=hot%20coupons")
    fun getHotDeals(): Call<CampaignCouponResponseFEC?>

    /**
     * A null show value leaves that parameter out of the query.
     */
    @GET("apis/v1/campaigns/{id}")
    fun getCampaignData(@Path(value = "id") campaignId: Long, @Query("show") show: String?): Call<CampaignResponseFEC?>

    @GET("apis/v1/campaigns?type=primary%20sales%20campaign")
    fun getPrimaryCampaign(): Call<PrimaryCampaignResponseFEC?>

    @GET("apis/v1/categories")
    fun fetchCategories(): Call<CategoryResponseFEC>

    @GET("apis/v1/email/validation")
    fun validateEmail(@Query("email") email: String?): Call<ValidateEmailTaskResponse>
}
