/*
 * Retrofit declarations for the Cash Back for Change service. It covers reading and updating the
 * member's donation status, program details, the last contribution, and the contribution tied to
 * one payment. Each call carries an ebtoken header and an Authorization header. In the first four
 * they default to null, and Retrofit leaves out any header whose value is null, so callers can
 * send either credential. Most calls return a Call, which runs only when executed or enqueued.
 */
package com.jalvator.feature.myAccount.cashbackForChange

import com.jalvator.api.responses.CashBackForChangeDonation
import com.jalvator.api.responses.CashBackForChangeDonationStatus
import com.jalvator.api.responses.CashBackForChangeProgramDetails

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface RakutenCashbackForChangeApi {
    @GET("/api/v2/cb4c/member/donation/status")
    fun getDonationStatus(
        @Header("ebtoken") ebToken: String? = null,
        @Header("Authorization") bearerToken: String? = null,
    ): Call<CashBackForChangeDonationStatus>

    /**
     * Sends the requested status in the request body and returns the status the server reports
     * back.
     */
    @POST("/api/v2/cb4c/member/donation/update")
    fun updateDonationStatus(
        @Header("ebtoken") ebToken: String? = null,
        @Header("Authorization") bearerToken: String? = null,
        @Body targetDonationStatus: CashBackForChangeDonationStatus,
    ): Call<CashBackForChangeDonationStatus>

    @GET("/api/v1/cb4c/program/details")
    fun getProgramDetails(
        @Header("ebtoken") ebToken: String? = null,
        @Header("Authorization") bearerToken: String? = null,
    ): Call<CashBackForChangeProgramDetails>

    @GET("/api/v1/cb4c/member/contributions/last")
    fun getLastContribution(
        @Header("ebtoken") ebToken: String? = null,
        @Header("Authorization") bearerToken: String? = null,
    ): Call<CashBackForChangeDonation>

    /**
     * Unlike the others, both headers are required and the result is an RxJava Observable, so the
     * request runs on subscription; paymentId fills the {id} path segment.
     */
    @GET("/api/v2/cb4c/member/contributions/payment/{id}")
    fun getPaymentContribution(
        @Header("ebtoken") ebToken: String,
        @Header("Authorization") bearerToken: String,
        @Path("id") paymentId: Long,
    ): Observable<CashBackForChangeDonation>

}
