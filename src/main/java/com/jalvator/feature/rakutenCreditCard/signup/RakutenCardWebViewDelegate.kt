/*
 * Subclasses RewardsWebViewDelegate, passing the view straight through and adding only an empty
 * companion.
 */
package com.jalvator.feature.rakutenCreditCard.signup

import com.valvilio.browser.base.RakutenWebView
import com.valvilio.rewardsbrowser.basebrowser.RewardsWebViewDelegate

class RakutenCardWebViewDelegate(
    view: RakutenWebView
) : RewardsWebViewDelegate(view) {
    companion object
}
