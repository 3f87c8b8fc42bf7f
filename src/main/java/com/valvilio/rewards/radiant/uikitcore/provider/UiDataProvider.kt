/*
 * Passes a server-named icon to RepositoryManager, which returns a drawable id or the placeholder.
 */
package com.valvilio.rewards.radiant.uikitcore.provider

import androidx.annotation.DrawableRes
import com.valvilio.rewards.radiant.uikitrepository.RepositoryManager

/** The pictures that server-driven components name. */
object UiDataProvider {
    @DrawableRes
    fun getIcon(name: String): Int = RepositoryManager.getIcon(name)
}
