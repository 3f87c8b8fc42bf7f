package com.jalvator.feature.discovery.search.data.analytics

/**
 * Store ids and names as analytics report them where stores of several regions share one catalog:
 * qualified with the region id, e.g. "12" in region "ca" gives "ca_12".
 */
fun String.toRegionAwareStoreId(regionId: String): String = "${regionId}_$this"

/** The store's name qualified with the region id; a store without a name is named by its id. */
fun String?.toRegionAwareStoreName(storeId: String, regionId: String): String = "${regionId}_${this ?: storeId}"
