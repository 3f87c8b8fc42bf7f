package com.jalvator.feature.vertical.giftCardsRedemption.order.model

import com.jalvator.R
import com.valvilio.corebase.utils.StringHelper
import javax.inject.Inject

/** The messages checkout shows while an order is placed and when it fails. */
class OrderMessageHandler @Inject constructor() {

    fun processingMessage(): String = StringHelper.getString(R.string.gift_card_order_processing_message).orEmpty()

    fun failureMessage(): String = StringHelper.getString(R.string.gift_card_order_failure_message).orEmpty()
}
