/*
 * Turns the nullable refer-a-friend settings response into the domain ReferAFriend, replacing each
 * missing text field with an empty string so callers never see nulls. The FEC variant unwraps its
 * nested referralDetails and reuses the same mapping, so both API versions yield identically
 * shaped models.
 */
package com.data.mapper

import com.data.api.response.ReferAFriendResponse
import com.data.api.response.ReferAFriendResponseFEC
import com.domain.model.ReferAFriend
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ReferAFriendMapper @Inject constructor() {

    /**
     * A null response yields a model whose ten text fields are all empty, and referredFriends is
     * always a fresh empty list because this payload carries no friends.
     */
    fun mapReferAFriend(referAFriendResponse: ReferAFriendResponse?): ReferAFriend {
        return ReferAFriend(
                pageTitle = referAFriendResponse?.pageTitle ?: "",
                pageMessage = referAFriendResponse?.pageMessage ?: "",
                bonusAmount = referAFriendResponse?.bonusAmount ?: "",
                storeDetailTitle = referAFriendResponse?.storeDetailTitle ?: "",
                storeDetailMessage = referAFriendResponse?.storeDetailMessage ?: "",
                phone2xImage = referAFriendResponse?.imagePhone2x ?: "",
                tablet2xImage = referAFriendResponse?.imageTablet2x ?: "",
                pageImage3x = referAFriendResponse?.pageImage3x ?: "",
                conditionsText = referAFriendResponse?.termsAndConditions ?: "",
                pageDescription = referAFriendResponse?.pageDescription ?: "",
                referredFriends = mutableListOf())
    }

    fun mapReferAFriendFec(response: ReferAFriendResponseFEC): ReferAFriend = mapReferAFriend(response.referralDetails)

}
