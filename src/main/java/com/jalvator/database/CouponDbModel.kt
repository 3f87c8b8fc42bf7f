/*
 * Maps one row of the ActiveAndroid Coupons table to the fields of an API Coupon. findOrCreate
 * looks a row up by coupon id, and updateFromCoupon overwrites its fields. Saving is left to the
 * caller. The setters are private, so updateFromCoupon is the only way to change a field from
 * outside.
 */
package com.jalvator.database

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.jalvator.api.responses.Coupon
import com.jalvator.util.ActiveAndroidHelper
import java.io.Serializable

@Table(id = "_id", name = "Coupons")
class CouponDbModel : Model(), Serializable {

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
         * When no row matches, this returns a new unsaved instance with default values and no
         * database id.
         */
        fun findOrCreate(couponId: Long): CouponDbModel {
            return findByCouponId(couponId) ?: CouponDbModel()
        }

        fun findByCouponId(couponId: Long): CouponDbModel? {
            return ActiveAndroidHelper.getCouponById(couponId)
        }
    }

    /**
     * A null coupon leaves every field unchanged. Otherwise all eight fields are replaced,
     * including with nulls the Coupon returns.
     */
    fun updateFromCoupon(coupon: Coupon?) {
        coupon?.let {
            this.couponId = it.getCouponId()
            this.storeId = it.getStoreId()
            this.code = it.getCouponCode()
            this.description = it.getDescription()
            this.expires = it.getExpires()
            this.type = it.getType()
            this.score = it.getScore()
            this.scope = it.getScope()
        }
    }

}
