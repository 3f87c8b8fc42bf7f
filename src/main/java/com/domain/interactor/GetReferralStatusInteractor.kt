/*
 * Loads the list of referred friends by first collecting two tokens and then requesting the
 * referral status with them. The auth token is read first, then the refresh token, which must not
 * be empty. Only the friends list of the response is emitted, and an error at any step fails the
 * whole Single.
 */
package com.domain.interactor

import com.domain.model.ReferralFriend
import com.domain.repository.AccountRepository
import com.domain.repository.AuthenticationRepository
import io.reactivex.Single
import io.reactivex.SingleTransformer
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GetReferralStatusInteractor @Inject constructor(
    private val accountRepository: AccountRepository,
    private val authenticationRepository: AuthenticationRepository
) : ReactiveInteractor.RequestInteractor<Any, List<ReferralFriend>> {

    override fun execute(params: Any?): Single<List<ReferralFriend>> {
        return getCredentials()
            .flatMap {
                // first is the auth token and second is the validated refresh token, passed in
                // that order.
                accountRepository.fetchReferralStatus(it.first, it.second)
            }.map {
                it.friends
            }
    }

    /**
     * Get credentials to fetch further data
     */
    private fun getCredentials(): Single<Pair<String, String>> {
        return authenticationRepository
            .getAuthToken()
            .flatMap { guid ->
                authenticationRepository.getRefreshToken()
                    .compose(validate())
                    .map {
                        Pair(guid, it)
                    }
            }
    }

    private fun validate(): SingleTransformer<String, String> {
        return SingleTransformer {
            it.flatMap(::validateEbtoken)
        }
    }

    /**
     * Only the refresh token is checked here; the auth token passes through without validation.
     */
    private fun validateEbtoken(ebtoken: String): Single<String> {
        return if (ebtoken.isNotEmpty()) {
            Single.just(ebtoken)
        } else {
            Single.error(Throwable("Ebtoken cannot be empty."))
        }
    }

}
