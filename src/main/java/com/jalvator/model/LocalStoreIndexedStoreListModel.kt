package com.jalvator.model

import com.jalvator.cache.StoreModelManager
import com.jalvator.data.StoreModel

/**
 * The indexed store list of a dash tab (local stores, overseas stores): the stores of one store category, and the
 * index above them that jumps to a section (the sections the store list groups its stores by).
 */
class LocalStoreIndexedStoreListModel(showDashHeaders: Boolean, private val categoryId: Int) : BaseFeaturedModel(showDashHeaders) {

    /** The index: the Korean initial consonants, the Latin letters, then "#" for every other name. */
    val indexedStores: List<String> = KOREAN_INITIALS + ('A'..'Z').map { it.toString() } + "#"

    /** The cached stores of the category. */
    override fun getStores(): List<StoreModel> = StoreModelManager.getStoresByCategory(categoryId.toLong())

    private companion object {
        val KOREAN_INITIALS = listOf("ㄱ", "ㄴ", "ㄷ", "ㄹ", "ㅁ", "ㅂ", "ㅅ", "ㅇ", "ㅈ", "ㅊ", "ㅋ", "ㅌ", "ㅍ", "ㅎ")
    }
}
