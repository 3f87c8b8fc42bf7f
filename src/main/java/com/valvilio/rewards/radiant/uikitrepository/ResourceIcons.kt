package com.valvilio.rewards.radiant.uikitrepository

import com.jalvator.JalvatorApp
import com.jalvator.R

/** Finds the app's drawable of an icon name; the placeholder for a name it has none of. */
internal object ResourceIcons {
    fun find(name: String): Int {
        val app = JalvatorApp.getInstance()
        val id = app.resources.getIdentifier(name, "drawable", app.packageName)
        return if (id != 0) id else R.drawable.radiant_placeholder
    }
}
