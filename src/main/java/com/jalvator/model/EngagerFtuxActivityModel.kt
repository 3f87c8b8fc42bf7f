/*
 * Supports the engager first-run screen by building the intent that leaves it for DrawerActivity
 * and by reading its text from a string array resource.
 */
package com.jalvator.model

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.activity.DrawerActivity

class EngagerFtuxActivityModel : BaseModel() {

    private var stringArray: Array<String>? = null

    fun createIntent(activity: AppCompatActivity): Intent {
        val intent = Intent()
        intent.setClass(activity, DrawerActivity::class.java)
        // With NEW_TASK, CLEAR_TASK ends the current task, so DrawerActivity becomes the new root
        // and back cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return intent
    }

    fun getString(index: Int): String {
        val app = JalvatorApp.getInstance()
        // The array is reloaded on every call, and an index outside it throws instead of giving
        // the empty string.
        stringArray = app.resources.getStringArray(R.array.engager_ftux_screen_values)
        return stringArray?.get(index) ?: ""
    }
}
