package com.jalvator.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.jalvator.api.responses.MyAccountPromoAttrs
import com.jalvator.api.responses.MyAccountPromoResponse

/**
 * A tap on the My Account promo card, on its go icon (control 0) or its copy label (control 1):
 * the promo code goes to the clipboard, a snack bar says so and the promo's store opens.
 */
class PromoClickListener(
    private val adapter: MyJalvatorAdapter,
    private val response: MyAccountPromoResponse,
    private val attrs: MyAccountPromoAttrs,
    private val control: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(ClipData.newPlainText("promo code", response.promoCode))
        MyJalvatorAdapter.showPromoCopiedAndLaunch(response.merchantId, attrs.mplId, response.promoCode)
    }
}
