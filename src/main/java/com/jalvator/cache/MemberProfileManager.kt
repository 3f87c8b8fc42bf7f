package com.jalvator.cache

import com.jalvator.api.responses.V3MemberProfileResponse
import com.jalvator.network.helper.ApiManager

/**
 * Membership is tracked in two sets: memberIds and pendingIds.
 */
class MemberProfileManager private constructor() : ApiManager() {
    lateinit var memberIds: HashSet<Long>
    lateinit var pendingIds: HashSet<Long>
    lateinit var items: ArrayList<Any?>
    @get:JvmName("getIsLoaded")
    var isLoaded = false

    /** The last member profile fetched; null until one arrives. */
    var profile: V3MemberProfileResponse? = null

    /** The fetch status: 0 idle, 1 loading, 2 done (with or without a profile). */
    fun setLoadState(state: Int) {
        setFetchStatus(state)
    }

    fun hasProfile(): Boolean = profile != null

    fun hasRecommendedStores(): Boolean = !profile?.recommendedStores.isNullOrEmpty()

    /** The recommended store ids in the profile's order; empty without a profile. */
    fun getRecommendedStoreIds(): List<Long> = profile?.recommendedStores?.map { it.storeId } ?: emptyList()

    /**
     * Returns true if the id is in either set, so a pending member already counts as present.
     */
    fun containsMember(memberId: Long): Boolean =
        memberId in memberIds || memberId in pendingIds

    companion object {
        private val lazyInstance = lazy { Holder.INSTANCE }
        val instance: MemberProfileManager by lazyInstance
    }

    object Holder {
        /**
         * The fields are filled here, so the lateinit fields are set before instance is first
         * read.
         */
        val INSTANCE = MemberProfileManager().apply {
            memberIds = HashSet()
            pendingIds = HashSet()
            items = ArrayList()
        }
    }
}
