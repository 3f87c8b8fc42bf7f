package com.jalvator.feature.rakutenCreditCard.signup

import androidx.compose.runtime.internal.StabilityInferred

import com.valvilio.browser.base.RakutenWebView
import com.valvilio.rewardsbrowser.basebrowser.RewardsWebViewDelegate

@StabilityInferred(parameters = 0)
class RakutenCardWebViewDelegate(
    view: RakutenWebView
) : RewardsWebViewDelegate(view) {
    /**
     * Empty companion, so extension functions can be declared on the class name.
     */
    companion object
}
