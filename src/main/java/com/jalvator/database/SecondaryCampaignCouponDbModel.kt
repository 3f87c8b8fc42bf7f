/*
 * Records one coupon id per row of the SecondaryCampaignCoupons table. There is no unique
 * constraint, so the same id can be stored twice.
 */
package com.jalvator.database

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table

@Table(id = "_id", name = "SecondaryCampaignCoupons")
class SecondaryCampaignCouponDbModel : Model() {

    @Column(name = "CouponId")
    var couponId: Long = 0

    companion object {

        /**
         * Returns an unsaved row, so the caller must save it to persist it.
         */
        fun createSecondaryCouponDbModel(couponId: Long): SecondaryCampaignCouponDbModel {
            return SecondaryCampaignCouponDbModel().also {
                it.couponId = couponId
            }
        }
    }
}
