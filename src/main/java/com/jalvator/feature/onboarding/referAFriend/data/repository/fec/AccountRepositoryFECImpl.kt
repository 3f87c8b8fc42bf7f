/*
 * Serves referral data from the FEC endpoint. The referral response is mapped to an entity, its
 * credit flag is written to the referral-added-flow preferences, and the same entity is
 * re-emitted. Status lookup has no FEC source and always fails.
 */
package com.jalvator.feature.onboarding.referAFriend.data.repository.fec

import com.jalvator.feature.onboarding.referAFriend.data.api.fec.JalvatorTunerApiFEC
import com.jalvator.feature.onboarding.referAFriend.data.ext.flatten
import com.jalvator.feature.onboarding.referAFriend.data.mapper.ReferAFriendMapper
import com.jalvator.feature.onboarding.referAFriend.data.repository.AccountRepository
import com.jalvator.feature.onboarding.referAFriend.data.storage.AccountSharedPreferencesHelper

import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleMap

import kotlin.NotImplementedError

class AccountRepositoryFECImpl(
    private val api: JalvatorTunerApiFEC,
    private val referAFriendMapper: ReferAFriendMapper,
    private val sharedPreferencesHelper: AccountSharedPreferencesHelper
) : AccountRepository {

    /**
     * The preference write runs inside the flatMap, so it happens only after subscription and a
     * successful mapping. An upstream or mapper error skips it. If the helper returns null, the
     * flag is not stored but the entity is still emitted.
     */
    override fun fetchReferral(deviceGuid: String, ebtoken: String): SingleFlatMap<*, *> =
        SingleFlatMap(
            SingleMap(api.endpoint.getReferral().flatten(), referAFriendMapper::mapReferralV3toEntity)
        ) { referralEntity ->
            // Remember whether the referral brought credits before passing it on
            sharedPreferencesHelper.getReferralAddedFlowSharedPreferencesImpl()
                ?.setIsReferralAddedFlow(referralEntity.hasReferralCredits)
            Single.just(referralEntity)
        }


    /**
     * Fails through onError on subscription rather than throwing at call time, so callers must
     * handle the error inside the stream.
     */
    override fun getReferralStatus(deviceGuuid: String, ebtoken: String): Single<*> =
        Single.error<Any>(NotImplementedError("getReferralStatus is not implemented in FEC endpoints"))
}
