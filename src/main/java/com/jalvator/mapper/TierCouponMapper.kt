/*
 * Builds a TierCoupon for a store: existing and new users get different title strings, the cash
 * bonus is filled into the description string, the third field is left empty, and a null store
 * slug is passed on as empty.
 */
package com.jalvator.mapper

import android.content.res.Resources
import com.jalvator.R
import com.jalvator.data.StoreModel
import com.jalvator.data.TierCoupon

class TierCouponMapper(val resources: Resources) {

    fun buildCoupon(cashBonus: String?, model: StoreModel, isExistingUser: Boolean): TierCoupon {
        val titleRes = if (isExistingUser) {
            R.string.custom_merchant_partner_detail_existing_user
        } else {
            R.string.custom_merchant_partner_detail_new_user
        }
        val title = resources.getString(titleRes)
        val description = resources.getString(R.string.custom_merchant_partner_detail_cash_bonus, cashBonus)
        return TierCoupon(title, description, "", model.slug.orEmpty(), model)
    }
}
