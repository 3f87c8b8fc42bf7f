/*
 * Implements the account repository for the FEC endpoints. Refer-a-friend settings are fetched,
 * unwrapped by the mapper and saved to preferences before the model is emitted.
 */
package com.data.repository.fec

import com.data.api.fec.JalvatorTunerApiFEC
import com.data.mapper.ReferAFriendMapper
import com.data.storage.SharedPreferencesHelper
import com.domain.model.ReferAFriend
import com.domain.model.ReferralStatus
import com.domain.repository.AccountRepository
import io.reactivex.Single

class AccountRepositoryFECImpl(
        private val jalvatorTunerApiFEC: JalvatorTunerApiFEC,
        private val referAFriendMapper: ReferAFriendMapper,
        private val sharedPreferencesHelper: SharedPreferencesHelper
                              ) : AccountRepository {

    override fun fetchReferAFriend(): Single<ReferAFriend> {
        return jalvatorTunerApiFEC.fetchSettings()
                .map(referAFriendMapper::mapReferAFriendFec)
                .flatMap(sharedPreferencesHelper::saveReferAFriend)
    }

    /**
     * Emits NotImplementedError to subscribers instead of calling any endpoint, so callers must
     * handle an error here. Both arguments are ignored.
     */
    override fun fetchReferralStatus(deviceGuuid: String, ebtoken: String): Single<ReferralStatus> {
        return Single.error(NotImplementedError("getReferralStatus is not implemented in FEC endpoints"))
    }

}
