/*
 * Wraps each stored secondary coupon in a CouponModel, in order; a null list gives null and an
 * empty list gives an empty list.
 */
package com.jalvator.mapper

import com.jalvator.data.CouponModel
import com.jalvator.database.SecondaryCouponDbModel

object SecondaryCampaignCouponModelMapper {
    fun map(list: List<SecondaryCouponDbModel>?): List<CouponModel>? {
        return list?.asSequence()
                ?.map { CouponModel(it) }
                ?.toList()
    }
}
