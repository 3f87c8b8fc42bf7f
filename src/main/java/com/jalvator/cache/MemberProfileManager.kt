package com.jalvator.cache

import com.jalvator.network.helper.ApiManager

/**
 * Membership is tracked in two sets: memberIds and pendingIds.
 */
class MemberProfileManager private constructor() : ApiManager() {
    lateinit var memberIds: HashSet<Long>
    lateinit var pendingIds: HashSet<Long>
    lateinit var items: ArrayList<Any?>
    var isLoaded = false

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
