package com.jalvator.feature.discovery.search.data

import android.content.res.AssetManager

/**
 * The search terms that qualify for the hybrid search experiment: read once from an asset file,
 * one term a line, and kept in memory.
 */
class InMemoryAssetsQualifiedSearchTermsRepository(assets: AssetManager, fileName: String) {

    val terms: Set<String> by lazy {
        assets.open(fileName).bufferedReader().useLines { lines ->
            lines.map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        }
    }
}
