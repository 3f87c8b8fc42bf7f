/*
 * Works out whether the for-you feed is switched on or off for the signed-in user by matching the
 * primary and secondary user IDs against the settings' ID lists.
 */
package com.jalvator.api.responses.foryou

import com.jalvator.data.UserAccount

/**
 * Null when neither list contains either ID; the global and experiment fields are not read here.
 */
val ForYouFeedSettings.enabledForCurrentUser: Boolean?
    get() {
        val currentUserIds = listOf(UserAccount.getInstance().getUserId().toString(), UserAccount.getInstance().getSecondaryUserId())

        // an explicit enable wins over an explicit disable
        return enabledUserIDs?.let { enabledUserIDs ->
            enabledUserIDs.findToBool(currentUserIds, true)
        } ?: disabledUserIDs?.let { disabledUserIDs ->
            disabledUserIDs.findToBool(currentUserIds, false)
        }
    }

/**
 * Returns bool on the first entry found in currentUserIds and null when none match, so a miss in
 * the enable list falls through to the disable list.
 */
private fun List<String>.findToBool(currentUserIds: List<String>, bool: Boolean): Boolean? = this.firstOrNull { currentUserIds.contains(it) }?.let { bool }
