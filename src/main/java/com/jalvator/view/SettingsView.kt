/*
 * Shows the settings list. Once the host fragment's view is ready, onViewReady builds a
 * SettingsAdapter from the host activity and binds it to settingsListView. The public adapter
 * property stays null until onViewReady has run with an available view, so callers must check it
 * before use.
 */
package com.jalvator.view

import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.jalvator.R
import com.jalvator.adapter.SettingsAdapter

/**
 * Construction only passes the fragment and arguments up to BaseView. The list is wired later in
 * onViewReady, whose cast requires the host activity to be an AppCompatActivity.
 */
class SettingsView : BaseView {
    /**********************************************************************************************
     * LifeCycle
     * *******************************************************************************************/
    constructor(fragment: Fragment, arguments: Bundle?) : super(fragment, arguments) {}

    /**********************************************************************************************
     * Overrides
     * *******************************************************************************************/
    override fun onViewReady() {
        // Returns before the adapter is created, so `adapter` stays null until the view is available.
        if (!isViewAvailable()) return

        //setup listview adapter
        adapter = SettingsAdapter(getHostActivity() as AppCompatActivity)
        (findView<View>(R.id.settingsListView) as ListView).adapter = adapter
    }

    /**********************************************************************************************
     * Public Vars
     * *******************************************************************************************/
    var adapter: SettingsAdapter? = null
}
