/*
 * Handles a click that logs the conversion and click, then opens DrawerActivity with
 * MyJalvatorDetailsFragment named as the fragment to launch in PENDING mode. Unlike
 * MessageClickListener, it neither dismisses the message nor delays the action.
 */
package com.jalvator.feature.pushNotification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.braze.models.inappmessage.IInAppMessage
import com.jalvator.activity.DrawerActivity
import com.jalvator.fragment.MyJalvatorDetailsFragment

class OpenMyJalvatorDetailsClickListener(private val activity: Activity, private val message: IInAppMessage, private val messageType: AppboyInAppMessagingHelper.MessageType, private val params: Map<String, String>) : View.OnClickListener {
    override fun onClick(view: View) {
        AppboyInAppMessagingHelper.logInAppConversion(message, messageType, params, true)
        val openMyJalvatorDetailsIntent = Intent(activity, DrawerActivity::class.java)
        val args = Bundle()
        // The mode goes into a nested Bundle stored under "fragment_to_launch_args", separate from
        // the fragment class stored under "fragment_to_launch".
        args.putSerializable("keyMode", MyJalvatorDetailsFragment.JalvatorDetailsMode.PENDING)
        openMyJalvatorDetailsIntent.putExtra("fragment_to_launch", MyJalvatorDetailsFragment::class.java)
        openMyJalvatorDetailsIntent.putExtra("fragment_to_launch_args", args)
        activity.startActivity(openMyJalvatorDetailsIntent)
    }
}
