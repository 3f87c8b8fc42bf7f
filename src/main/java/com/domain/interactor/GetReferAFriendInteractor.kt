/*
 * Fetches the refer-a-friend data, rejects it when its page title is empty, optionally attaches
 * the referred friends, and then loads the referral links. The repository result passes through
 * two transformers in order. Validation runs first, so a bad title ends the chain before any
 * status request is made. The tenant check then decides whether the status interactor is called at
 * all. Link loading runs only on success, as a side effect that does not change the emitted value.
 */
package com.domain.interactor

import com.domain.helper.BranchHelperWrapper
import com.domain.manager.TenantManager
import com.domain.model.ReferAFriend
import com.domain.repository.AccountRepository
import io.reactivex.Single
import io.reactivex.SingleTransformer
import javax.inject.Inject

class GetReferAFriendInteractor @Inject constructor(
    private val accountRepository: AccountRepository,
    private val branchHelper: BranchHelperWrapper,
    private val getReferralStatusInteractor: GetReferralStatusInteractor,
    private val tenantManager: TenantManager
) : ReactiveInteractor.RequestInteractor<Any, ReferAFriend> {

    /**
     * params is ignored, so any value or null gives the same request.
     */
    override fun execute(params: Any?): Single<ReferAFriend> {
        return accountRepository.fetchReferAFriend()
            .compose(validate())
            .compose(getReferralStatusIfApplicable())
            .doOnSuccess {
                branchHelper.loadAllReferralLinks()
            }
    }

    private fun validate(): SingleTransformer<ReferAFriend, ReferAFriend> {
        return SingleTransformer {
            it.flatMap(::validateTitle)
        }
    }

    private fun validateTitle(referAFriend: ReferAFriend): Single<ReferAFriend> {
        return if (referAFriend.pageTitle.isNotEmpty()) {
            Single.just(referAFriend)
        } else {
            Single.error(Throwable("ReferAFriend page title cannot be empty."))
        }
    }

    private fun getReferralStatusIfApplicable(): SingleTransformer<ReferAFriend, ReferAFriend> {
        return SingleTransformer { referralResult ->
            referralResult.flatMap { referral ->
                if (tenantManager.supportsReferralStatus()) {
                    getReferralStatusInteractor.execute().map {
                        // apply mutates the fetched object in place and emits that same instance
                        // with referredFriends filled in.
                        referral.apply {
                            referredFriends = it
                        }
                    }
                } else {
                    Single.just(referral)
                }
            }
        }
    }
}
