/*
 * Declares the Retrofit endpoints for search suggestions over products, stores and coupons, plus a
 * product's store offers and a store's similar stores. Most searches come in pairs. One form
 * returns a Call that the caller executes or enqueues, and the other returns an RxJava Observable
 * for the same path. Paths start with a slash, so Retrofit resolves them from the host root. Page
 * size and start offset are built into the URLs from the companion constants.
 */
package com.jalvator.api

import com.jalvator.api.responses.CouponSearchResponseLegacy
import com.jalvator.api.responses.ProductOfferResponse
import com.jalvator.api.responses.ProductResultsResponse
import com.jalvator.api.responses.SimilarStoresResponseLegacy
import com.jalvator.api.responses.StoreSearchResponseLegacy
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface JalvatorSearchApi {

    /**
     * Retrofit leaves the nullable query arguments (facets, sort, fq, queryId) out of the URL when
     * they are null. Paging values go out as the strings given.
     */
    @GET("/search/products/v1/suggest")
    fun productSearch(@Query("term") keyword: String,
                      @Query("pgno") pageNumber: String, @Query("pgsz") itemsPerPage: String,
                      @Query("version") version: String, @Query("client") client: String,
                      @Query("partnerId") partnerId: Int, @Query("user_abSegment") abSegment: String,
                      @Query("facets") facets: String?, @Query("sort") sort: String?,
                      @Query("fq") fq: String?, @Query("queryId") queryId: String?): Call<ProductResultsResponse?>?

    @GET("/search/products/v1/suggest")
    fun productSearchObservable(@Query("term") keyword: String,
                                @Query("pgno") pageNumber: String, @Query("pgsz") itemsPerPage: String,
                                @Query("version") version: String, @Query("client") client: String,
                                @Query("partnerId") partnerId: Int, @Query("user_abSegment") abSegment: String,
                                @Query("queryId") queryId: String?): Observable<ProductResultsResponse?>?

    @GET("/store/list/suggest?rows=$SUGGESTIONS_PER_PAGE")
    fun storeSearch(
            @Query("q") query: String, @Query("user_abSegment") abSegment: String,
            @Query("start") start: Int, @Query("queryId") queryId: String?): Call<StoreSearchResponseLegacy?>

    /**
     * Unlike storeSearch, the start offset is fixed at 0 here, so this form only fetches the first
     * page of SUGGESTIONS_PER_PAGE (10) suggestions.
     */
    @GET("/store/list/suggest?start=0&rows=$SUGGESTIONS_PER_PAGE")
    fun storeSearchRx(
            @Query("q") query: String, @Query("user_abSegment") abSegment: String,
            @Query("queryId") queryId: String?): Observable<StoreSearchResponseLegacy?>?

    @GET("/coupon/select?wt=json&fl=couponId,storeId,couponTitle,couponCode,couponType,couponEndDate&ver=v1&start=$DEFAULT_START_OFFSET&rows=$SUGGESTIONS_PER_PAGE&qt=search")
    fun couponSearch(@Query("q") query: String, @Query("queryId") queryId: String?): Call<CouponSearchResponseLegacy?>

    /**
     * Same fixed URL as couponSearch: start 0, rows 10, and fl limits each hit to the six listed
     * coupon fields.
     */
    @GET("/coupon/select?wt=json&fl=couponId,storeId,couponTitle,couponCode,couponType,couponEndDate&ver=v1&start=$DEFAULT_START_OFFSET&rows=$SUGGESTIONS_PER_PAGE&qt=search")
    fun couponSearchObservable(@Query("q") query: String, @Query("queryId") queryId: String?): Observable<CouponSearchResponseLegacy?>?

    @GET("/search/products/v1/{productId}/compare-stores")
    fun productOffers(@Path("productId") productId: String?): Call<ProductOfferResponse>

    /**
     * fl restricts the returned fields to similarStoreIds.
     */
    @GET("/store/select?wt=json&fl=similarStoreIds")
    fun similarStores(@Query("q") storeIdQuery: String): Call<SimilarStoresResponseLegacy?>?

    companion object {
        // Being const, this value is inlined into the coupon URL strings at compile time, so both
        // coupon searches always start at offset 0.
        const val DEFAULT_START_OFFSET = 0
        const val SUGGESTIONS_PER_PAGE = 10

        /**
         * This prefix must be used prior to the store ID when fetching
         * similar store lists.
         */
        const val SIMILAR_STORES_QUERY_PREFIX = "storeId:"
    }
}
