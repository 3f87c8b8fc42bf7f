/*
 * Declares Retrofit calls for store search, coupon search and similar stores. Each method maps its
 * arguments onto a relative URL, and the paired search methods hit the same endpoint, one as a
 * Call and one as an RxJava Observable.
 */
package com.jalvator.api;

import com.jalvator.api.responses.CouponSearchResponseFEC;
import com.jalvator.api.responses.SimilarStoresResponseFEC;
import com.jalvator.api.responses.StoreSearchResponseFEC;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * FEC Api for Search Domain
 */
public interface JalvatorSearchApiFEC
{
    /**
     * The fixed fields=summary stays in the URL and Retrofit appends the parameters after it, so
     * storeSearch("tv", 20, 0) requests apis/v1/search/store?fields=summary&q=tv&rows=20&start=0.
     */
    @GET("apis/v1/search/store?fields=summary")
    Call<StoreSearchResponseFEC> storeSearch(@Query("q") String query, @Query("rows") int rows, @Query("start") int start);

    /**
     * Rows and start are Strings here, unlike the int version, so a null one is left out of the
     * query.
     */
    @GET("apis/v1/search/store?fields=summary")
    Observable<StoreSearchResponseFEC> storeSearchRx(@Query("q") String query, @Query("rows") String rows, @Query("start") String start);

    @GET("apis/v1/stores/{storeId}?fields=similar")
    Call<SimilarStoresResponseFEC> similarStores(@Path("storeId") long storeId);

    @GET("apis/v1/search/coupon")
    Call<CouponSearchResponseFEC> couponSearch(@Query("q") String query, @Query("rows") String rows, @Query("start") String start);

    @GET("apis/v1/search/coupon")
    Observable<CouponSearchResponseFEC> couponSearchObservable(@Query("q") String query, @Query("rows") String rows, @Query("start") String start);
}
