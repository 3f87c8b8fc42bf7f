/*
 * Fetches a named campaign from the tuner API when the tenant supports secondary campaigns, caches
 * the first campaign's coupons in memory, and writes them to the database on a background thread.
 * Each outcome goes out on RxEventBus as one of the three nested events: success, no content or
 * failure. The success event is posted before the database write finishes, so listeners may see
 * the in-memory cache updated before the stored rows.
 */
package com.jalvator.task

import com.jalvator.api.JalvatorUpdatedApis
import com.jalvator.api.TenantManager
import com.jalvator.api.responses.BaseCallBack
import com.jalvator.api.responses.CampaignCouponResponse
import com.jalvator.api.responses.CampaignCouponResponseFEC
import com.jalvator.api.responses.Coupon
import com.jalvator.cache.SecondaryCampaignCouponModelManager
import com.jalvator.database.SecondaryCampaignCouponDbModel
import com.jalvator.database.SecondaryCouponDbModel
import com.jalvator.network.api.BaseService
import com.jalvator.util.ActiveAndroidHelper
import com.jalvator.util.ArrayHelper
import com.jalvator.util.DbTransactionHelper
import com.jalvator.util.RxEventBus

import retrofit2.Call
import retrofit2.Response

import timber.log.Timber

/**
 * Task will fetch the secondary campaign and store its coupons in the database.
 */
class FetchSecondaryCampaignTask : BaseService<CampaignCouponResponseFEC>() {

    /**
     * params[0] must be the campaign name as a String, but it is read only when the tenant
     * supports secondary campaigns.
     */
    override fun beginServiceTask(vararg params: Any?) {
        if (TenantManager.getInstance().supportsSecondaryCampaign()) {
            val campaignName = params[0] as String
            call = JalvatorUpdatedApis.getTunerApiFEC().campaign(campaignName)
            call.enqueue(object : BaseCallBack<CampaignCouponResponseFEC>() {
                override fun onCallBackSuccess(call: Call<CampaignCouponResponseFEC>, response: Response<CampaignCouponResponseFEC>) {
                    // A body that is null or is not a CampaignCouponResponse is reported as no
                    // content rather than as failure.
                    val baseCampaignCoupResponse  = response.body() as? CampaignCouponResponse
                    if (baseCampaignCoupResponse == null) {
                        RxEventBus.post(FetchSecondaryCampaignNoContentEvent())
                        return
                    }
                    val coupons = baseCampaignCoupResponse.firstCampaignCoupons
                    // Only a coupon array that ArrayHelper does not report as empty updates the
                    // cache and starts the save; otherwise no content is posted and the cache and
                    // stored coupons are left as they were.
                    if (!ArrayHelper.isArrayEmpty(coupons)) {
                        SecondaryCampaignCouponModelManager.updateCoupons(coupons)
                        RxEventBus.post(FetchSecondaryCampaignSuccessEvent())

                        // This runs after the event is posted, so the database can still hold the
                        // previous coupons while listeners react.
                        saveCouponsInBackground(coupons)
                    } else {
                        RxEventBus.post(FetchSecondaryCampaignNoContentEvent())
                    }
                }

                override fun onCallBackFailure(call: Call<CampaignCouponResponseFEC>, response: Response<CampaignCouponResponseFEC>?, throwable: Throwable?) {

                    // The log shows the HTTP message when a response exists, else the throwable's
                    // message, else an empty string.
                    val message = when {
                        response != null -> response.message()
                        throwable != null -> throwable.message
                        else -> ""
                    }
                    Timber.e("Failed to fetch local store: %s", message)
                    RxEventBus.post(FetchSecondaryCampaignFailedEvent())
                }
            })
        } else {
            // Unsupported tenants get the failed event at once, with no network request.
            RxEventBus.post(FetchSecondaryCampaignFailedEvent())
        }
    }


    /**
     * Each call starts its own new thread and returns at once, without waiting for the write.
     */
    private fun saveCouponsInBackground(coupons: Array<Coupon>) {
        val thread = Thread {
            // Clearing and inserting share one transaction, and if either throws,
            // markTransactionSuccessful is skipped while the finally block still ends the
            // transaction.
            DbTransactionHelper.beginNonExclusiveTransaction()
            try {
                clearActiveAndroidData()
                storeSecondaryCoupons(coupons)
                DbTransactionHelper.markTransactionSuccessful()
            } finally {
                DbTransactionHelper.endTransaction()
            }
        }
        thread.start()
    }

    private fun clearActiveAndroidData() {
        ActiveAndroidHelper.clearSecondaryCoupons()
    }

    /**
     * Each coupon is saved as a SecondaryCouponDbModel and then linked by a
     * SecondaryCampaignCouponDbModel row built from the saved model's couponId, which must be
     * non-null here or the loop throws.
     */
    private fun storeSecondaryCoupons(coupons: Array<Coupon>) {
        for (coupon in coupons) {
            val couponDbModel = SecondaryCouponDbModel.findOrCreate(coupon.couponId)
            couponDbModel.updateFromCoupon(coupon)
            couponDbModel.save()
            SecondaryCampaignCouponDbModel.createSecondaryCouponDbModel(couponDbModel.couponId!!).save()
        }
    }

    /**
     * These marker events carry no data; the coupons themselves go only to
     * SecondaryCampaignCouponModelManager and the database.
     */
    class FetchSecondaryCampaignSuccessEvent
    class FetchSecondaryCampaignNoContentEvent
    class FetchSecondaryCampaignFailedEvent
}
