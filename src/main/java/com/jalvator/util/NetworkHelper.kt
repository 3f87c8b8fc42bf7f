package com.jalvator.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import com.jalvator.JalvatorApp
import com.jalvator.util.managers.TaskManager

/**
 * A set of helper methods used for checking the status of network connectivity on the device.
 */
object NetworkHelper {

    /**
     * Queries the current state of network connectivity.
     *
     * @return true if connected to the Internet; otherwise false.
     */
    fun isNetworkConnected(): Boolean {
        val connectivityManager = JalvatorApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = connectivityManager?.activeNetworkInfo
        return (networkInfo != null) && networkInfo.isConnected
    }

    /**
     * Creates a receiver for listening for network changes. This is typically used to run app tasks upon the device finding an active connection.
     *
     * @see TaskManager.runAllTasks
     */
    fun createNetworkChangedReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                if (isNetworkConnected()) {
                    Handler().postDelayed({ TaskManager.runAllTasks() }, 2000)
                }
            }
        }
    }
}
