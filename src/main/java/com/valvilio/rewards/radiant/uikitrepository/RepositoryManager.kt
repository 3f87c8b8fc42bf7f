package com.valvilio.rewards.radiant.uikitrepository

import androidx.annotation.DrawableRes
import com.valvilio.rewards.radiant.uikitrepository.model.DesignTokenModel
import com.valvilio.rewards.radiant.uikitrepository.service.DesignTokenService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * What the Radiant components read from the metadata repository: the design tokens in force and
 * the pictures they name.
 */
object RepositoryManager {

    /** The design tokens last loaded; null until then. */
    @Volatile
    var designTokens: DesignTokenModel? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Loads the design tokens that [service] serves; until they arrive, or when the load fails, the last ones stay. */
    fun loadDesignTokens(service: DesignTokenService) {
        scope.launch {
            try {
                designTokens = service.getDesignTokens()
            } catch (e: Exception) {
                Timber.e(e, "Design tokens not loaded")
            }
        }
    }

    /** The drawable of the picture named [name], or the placeholder when the app has none. */
    @DrawableRes
    fun getIcon(name: String): Int = ResourceIcons.find(name)
}
