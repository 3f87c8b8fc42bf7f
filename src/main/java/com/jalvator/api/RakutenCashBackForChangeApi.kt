/*
 * Declares the Retrofit endpoints for the CashBackForChange program: reading and updating donation
 * status, program details, and the last or a given payment's contributions. Every call carries two
 * header values, ebtoken and Authorization, and paths mix v1 and v2 versions.
 */
package com.jalvator.api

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

/**
 * Tokens are passed on each call, and Retrofit omits a header whose value is null, so a caller
 * with a null token sends the request without that header.
 */
interface RakutenCashBackForChangeApi {
    /**
     * Returns the same CashBackForChangeDonationStatus type that setContributionStatus takes as
     * its body and returns.
     */
    @GET("/api/v2/cb4c/member/donation/status")
    fun getContributionStatus(@Header("ebtoken") authorization: String?,
                              @Header("Authorization") authorizationToken: String?): Call<CashBackForChangeDonationStatus?>?

    @GET("/api/v1/cb4c/program/details")
    fun getProgramDetails(@Header("ebtoken") authorization: String?,
                          @Header("Authorization") authorizationToken: String?): Call<CashBackForChangeProgramDetails?>?

    @GET("/api/v1/cb4c/member/contributions/last")
    fun getContributionsLast(@Header("ebtoken") authorization: String?,
                             @Header("Authorization") authorizationToken: String?): Call<CashBackForChangeDonation?>?

    @GET("/api/v2/cb4c/member/contributions/payment/{id}")
    fun getDonationPaymentDetailsRx(@Header("ebtoken") authorization: String?,
                                    @Header("Authorization") authorizationToken: String?,
                                    @Path("id") paymentId: Long): Observable<CashBackForChangeDonation?>?

    @POST("/api/v2/cb4c/member/donation/update")
    fun setContributionStatus(@Header("ebtoken") authorization: String?,
                              @Header("Authorization") authorizationToken: String?,
                              @Body targetDonationStatus: CashBackForChangeDonationStatus?): Call<CashBackForChangeDonationStatus?>?
}
