package com.jalvator.view

import android.view.View
import com.twotoasters.servos.util.otto.BusProvider

/**
 * A tap on one of the store details' shop now buttons, told apart by the number the button gives:
 * 21 the web-only store's button, 22 the Just For You button. Both ask to shop at the store.
 */
class ClickAction(private val button: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (button) {
            21, 22 -> BusProvider.post(StoreDetailView.StoreDetailShopNowClickedEvent())
            else -> throw IllegalStateException("No button $button")
        }
    }
}
