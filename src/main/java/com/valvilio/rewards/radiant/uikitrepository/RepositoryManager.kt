package com.valvilio.rewards.radiant.uikitrepository

import androidx.annotation.DrawableRes
import com.valvilio.rewards.radiant.uikitrepository.model.DesignTokenModel

/**
 * What the Radiant components read from the metadata repository: the design tokens in force and
 * the pictures they name.
 */
object RepositoryManager {

    /** The design tokens last loaded; null until then. */
    @Volatile
    var designTokens: DesignTokenModel? = null

    /** The drawable of the picture named [name], or the placeholder when the app has none. */
    @DrawableRes
    fun getIcon(name: String): Int = ResourceIcons.find(name)
}
