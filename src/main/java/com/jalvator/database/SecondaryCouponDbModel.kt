/*
 * Maps one row of the ActiveAndroid SecondaryCoupon table to the fields of an API Coupon.
 * findOrCreate looks a row up by coupon id through the secondary coupon query, and
 * updateFromCoupon overwrites its fields. Saving is left to the caller. The private setters make
 * updateFromCoupon the only outside way to change a field.
 */
package com.jalvator.database

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.jalvator.api.responses.Coupon
import com.jalvator.util.ActiveAndroidHelper
import java.io.Serializable

@Table(id = "_id", name = "SecondaryCoupon")
class SecondaryCouponDbModel : Model(), Serializable {

    @Column(name = "CouponId")
    var couponId: Long? = 0
        private set
    @Column(name = "CouponStoreId")
    var storeId: Long? = 0
        private set
    @Column(name = "Code")
    var code: String? = ""
        private set
    @Column(name = "CouponDescription")
    var description: String? = ""
        private set
    @Column(name = "Expires")
    var expires: Long? = 0
        private set
    @Column(name = "CouponType")
    var type: String? = ""
        private set
    @Column(name = "Score")
    var score: Int? = 0
        private set
    @Column(name = "Scope")
    var scope: String? = ""
        private set

    companion object {

        /**
         * When no row matches, this returns a new unsaved instance holding default values.
         */
        fun findOrCreate(couponId: Long): SecondaryCouponDbModel {
            return findByCouponId(couponId) ?: SecondaryCouponDbModel()
        }

        fun findByCouponId(couponId: Long): SecondaryCouponDbModel? {
            return ActiveAndroidHelper.getSecondaryCouponById(couponId)
        }
    }

    /**
     * A null coupon is ignored. Otherwise every column is overwritten from the coupon, with nulls
     * copied as they are.
     */
    fun updateFromCoupon(coupon: Coupon?) {
        if (coupon != null) {
            couponId= coupon.couponId
            storeId = coupon.getStoreId()
            code= coupon.getCouponCode()
            description = coupon.getDescription()
            expires = coupon.getExpires()
            type = coupon.getType()
            score= coupon.getScore()
            scope = coupon.getScope()
        }
    }

}
