/*
 * Handles a click on an in-app message. It logs the conversion and click, dismisses the displayed
 * message, then forwards the click to the inner listener after a 300 ms delay posted on a Handler.
 * For card-linked offers, the message is dismissed only when the device is not rooted.
 */
package com.jalvator.feature.pushNotification

import android.os.Handler
import android.view.View
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.jalvator.util.RootUtil

class MessageClickListener(private val message: IInAppMessage, private val messageType: AppboyInAppMessagingHelper.MessageType, private val params: Map<String, String>, private val clickListener: AppboyInAppMessagingHelper.AppboyOnClickListener?) :
    View.OnClickListener {

    override fun onClick(view: View) {
        AppboyInAppMessagingHelper.logInAppConversion(message, messageType, params, true)
        if(messageType == AppboyInAppMessagingHelper.MessageType.CARD_LINKED_OFFER) {
            if(!RootUtil.isRooted()) BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true)
        }else {
            BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true)
        }
        Handler().postDelayed({ clickListener!!.onClick(view) }, 300)
    }
}
