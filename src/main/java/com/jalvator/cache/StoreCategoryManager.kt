/*
 * Rebuilds, from every store-category mapping row in the rewards database, a map from each
 * category id to its set of store ids, then swaps it into an atomic reference so readers see
 * either the old or the new map whole. The reference holds null until the first sync, which also
 * sets firstSyncDone and posts StoreCategoryManagerFirstSyncEvent once on the RxEventBus.
 */
package com.jalvator.cache

import androidx.collection.SimpleArrayMap
import com.jalvator.database.RewardsDatabase
import com.valvilio.corebase.utils.RxEventBus
import java.util.concurrent.atomic.AtomicReference
import timber.log.Timber

object StoreCategoryManager {

    /**
     * Marker event posted only after the first completed sync.
     */
    class StoreCategoryManagerFirstSyncEvent

    /**
     * Maps [Long] = categoryId -> SET(storeIds)
     */
    val categoryStoreMap = AtomicReference<SimpleArrayMap<Long, MutableSet<Long>>>()

    /**
     * Set to true once, after the first sync publishes its map.
     */
    var firstSyncDone = false

    /** The category maps hold a completed sync. */
    val isLoaded: Boolean
        get() = firstSyncDone

    @JvmStatic
    fun isCacheReady(): Boolean = isLoaded

    fun syncCategoryStoreMaps() {
        Timber.d("sync")
        val syncStart = System.currentTimeMillis()
        // Maps are built fresh so readers keep the previous snapshot until the set call below.
        val localCategoryStoreMap = SimpleArrayMap<Long, MutableSet<Long>>()
        val localStoreCategoryMap = SimpleArrayMap<Long, MutableSet<Long>>()

        val builds = RewardsDatabase.rewardsDatabase.storeCategoryBuildMappingDao().getAll()
        if (builds.isNotEmpty()) {

            builds.forEach { build ->
                val categoryId = build.categoryId

                // Reuses a category's existing set: rows (c1,s1),(c1,s2) give c1 -> {s1,s2}, and
                // duplicate rows collapse.
                val storeSet: MutableSet<Long> = when (localCategoryStoreMap.containsKey(categoryId)) {
                    true -> localCategoryStoreMap[categoryId]!!
                    false -> hashSetOf()
                }

                val storeId = build.storeId
                storeSet.add(storeId)
                localCategoryStoreMap.put(categoryId, storeSet)

                val catSet: MutableSet<Long> = when (localStoreCategoryMap.containsKey(storeId)) {
                    true -> localStoreCategoryMap[storeId]!!
                    false -> hashSetOf()
                }

                catSet.add(categoryId)
                localStoreCategoryMap.put(storeId, catSet)
            }

        }

        Timber.v("*** categoryMap: ${localCategoryStoreMap.size()}")
        Timber.v("*** storeMap: ${localStoreCategoryMap.size()}")

        // An empty table still publishes an empty map and completes the first sync.
        categoryStoreMap.set(localCategoryStoreMap)

        val syncTime = System.currentTimeMillis() - syncStart
        Timber.d("*** syncTime: ${syncTime}ms")

        if (!firstSyncDone) {
            firstSyncDone = true
            RxEventBus.post(StoreCategoryManagerFirstSyncEvent())
        }
    }
}
