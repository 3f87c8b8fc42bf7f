/*
 * Converts the referral status response into the domain ReferralStatus, copying total unchanged
 * and mapping each friend entry through mapReferralFriends.
 */
package com.data.mapper

import com.data.api.response.ReferralFriendResponse
import com.data.api.response.ReferralStatusResponse
import com.domain.model.ReferralFriend
import com.domain.model.ReferralStatus
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ReferralStatusMapper @Inject constructor() {

    fun mapReferralStatus(referralStatusResponse: ReferralStatusResponse): ReferralStatus {
        return ReferralStatus(total = referralStatusResponse.total,
                              friends = mapReferralFriends(referralStatusResponse.friends))
    }

    /**
     * A null list becomes an empty list, and a missing signUpDate or qualificationDate becomes 0L.
     * State, status, deliveryAddress and name pass through as received.
     */
    private fun mapReferralFriends(friendsList: List<ReferralFriendResponse>?): List<ReferralFriend> {
        return friendsList?.map {
            ReferralFriend(state = it.state,
                           status = it.status,
                           signUpDate = it.signUpDate ?: 0L,
                           qualificationDate = it.qualificationDate ?: 0L,
                           deliveryAddress = it.deliveryAddress,
                           name = it.name)
        } ?: mutableListOf()
    }

}
