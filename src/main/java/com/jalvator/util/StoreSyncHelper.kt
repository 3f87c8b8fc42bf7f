package com.jalvator.util

import com.jalvator.cache.StoreModelManager

/**
 * Whether the store sync may run (it is switched off while the environment or the tenant changes)
 * and whether a sync completed since the last reset.
 */
object StoreSyncHelper {

    @JvmField
    val instance: StoreSyncHelper = this

    @Volatile
    private var syncEnabled = true

    @Volatile
    private var syncComplete = false

    fun setEnabled(enabled: Boolean) {
        syncEnabled = enabled
        if (!enabled) StoreSyncServiceHelper.stop()
    }

    fun setStoreSyncEnabled(enabled: Boolean) = setEnabled(enabled)

    fun isEnabled(): Boolean = syncEnabled

    fun isSyncComplete(): Boolean = syncComplete

    fun isSyncCompleted(): Boolean = syncComplete

    /** A sync delivered the stores. */
    fun markSyncComplete() {
        syncComplete = true
    }

    /** Forgets the last sync and the stores it delivered. */
    fun reset() {
        syncComplete = false
        StoreModelManager.clearCache()
    }
}
