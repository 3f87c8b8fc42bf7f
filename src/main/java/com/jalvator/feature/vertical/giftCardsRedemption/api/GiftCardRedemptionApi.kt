/*
 * Declares the gift card service for Retrofit, keyed by a region id in every path. Each suspend
 * function makes one HTTP call and returns Retrofit's Response, so callers read status codes and
 * error bodies instead of catching HTTP errors. They also have to allow for a null result.
 * Products are listed per catalog and page, one product is fetched by catalog and product id, the
 * balance is read per region, and an order is posted as the request body.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.api

import com.jalvator.feature.vertical.giftCardsRedemption.api.dto.GiftCardBalanceResponseDTO
import com.jalvator.feature.vertical.giftCardsRedemption.api.dto.GiftCardOrderBodyDTO
import com.jalvator.feature.vertical.giftCardsRedemption.api.dto.GiftCardOrderResponseDTO
import com.jalvator.feature.vertical.giftCardsRedemption.api.dto.GiftCardProductDetailsResponseDTO
import com.jalvator.feature.vertical.giftCardsRedemption.api.dto.GiftCardProductsResponseDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The gift card service: catalog, products, the member's redeemable balance and orders. */
interface GiftCardRedemptionApi {

    /**
     * When a value or sort filter is null, Retrofit leaves that query parameter out; page and size
     * are always sent.
     */
    @GET("regions/{regionId}/catalogs/{catalogId}/products")
    suspend fun getGiftCardProducts(
        @Path("regionId") regionId: String,
        @Path("catalogId") catalogId: String,
        @Query("valueAmount") valueAmount: String?,
        @Query("valueCurrency") valueCurrency: String?,
        @Query("sort") sort: String?,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Response<GiftCardProductsResponseDTO>?

    @GET("regions/{regionId}/catalogs/{catalogId}/products/{productId}")
    suspend fun getProductDetails(
        @Path("regionId") regionId: String,
        @Path("catalogId") catalogId: String,
        @Path("productId") productId: String
    ): Response<GiftCardProductDetailsResponseDTO>?

    @GET("regions/{regionId}/balance")
    suspend fun getBalance(@Path("regionId") regionId: String): Response<GiftCardBalanceResponseDTO>?

    @POST("regions/{regionId}/orders")
    suspend fun placeOrder(
        @Path("regionId") regionId: String,
        @Body body: GiftCardOrderBodyDTO
    ): Response<GiftCardOrderResponseDTO>?
}
