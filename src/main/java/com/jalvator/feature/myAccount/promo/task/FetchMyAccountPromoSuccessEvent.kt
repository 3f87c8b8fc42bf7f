package com.jalvator.feature.myAccount.promo.task

import com.jalvator.api.responses.MyAccountPromoResponse

/** The member's promo code arrived. */
class FetchMyAccountPromoSuccessEvent(@JvmField val response: MyAccountPromoResponse)
