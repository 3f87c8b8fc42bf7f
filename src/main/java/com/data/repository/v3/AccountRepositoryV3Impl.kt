/*
 * Implements the account repository for the V3 endpoints. The tuner API supplies refer-a-friend
 * settings, which are mapped and saved to preferences. The secure API supplies referral status,
 * which is mapped but not stored.
 */
package com.data.repository.v3

import com.data.api.v3.JalvatorSecureApiV3
import com.data.api.v3.JalvatorTunerApiV3
import com.data.mapper.ReferAFriendMapper
import com.data.mapper.ReferralStatusMapper
import com.data.storage.SharedPreferencesHelper
import com.domain.model.ReferAFriend
import com.domain.model.ReferralStatus
import com.domain.repository.AccountRepository
import io.reactivex.Single

class AccountRepositoryV3Impl(private val jalvatorTunerApiV3: JalvatorTunerApiV3,
                              private val jalvatorSecureApiV3: JalvatorSecureApiV3,
                              private val referAFriendMapper: ReferAFriendMapper,
                              private val referralStatusMapper: ReferralStatusMapper,
                              private val sharedPreferencesHelper: SharedPreferencesHelper) : AccountRepository {

    /**
     * flatMap waits for saveReferAFriend, so the model reaches subscribers only after its fields
     * are put into preferences. A failed fetch skips both mapping and saving and emits the error.
     */
    override fun fetchReferAFriend(): Single<ReferAFriend> {
        return jalvatorTunerApiV3.fetchSettings()
                .map(referAFriendMapper::mapReferAFriend)
                .flatMap(sharedPreferencesHelper::saveReferAFriend)
    }

    /**
     * Both credentials are forwarded unchanged to the secure API, and each response is mapped
     * without caching.
     */
    override fun fetchReferralStatus(deviceGuuid: String, ebtoken: String): Single<ReferralStatus> {
        return jalvatorSecureApiV3.fetchReferralStatus(deviceGuuid, ebtoken).map(referralStatusMapper::mapReferralStatus)
    }

}
