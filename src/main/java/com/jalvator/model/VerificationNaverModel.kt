/*
 * Naver auth model fixed to NAVER_LOGIN mode. authenticate verifies the member through
 * V3VerifySocialAuthTask only when the tenant supports the V3 API, and otherwise it only writes a
 * debug log.
 */
package com.jalvator.model

import com.jalvator.activity.AuthActivity
import com.jalvator.api.TenantManager
import com.jalvator.api.model.NaverMember
import com.jalvator.task.V3VerifySocialAuthTask
import timber.log.Timber

class VerificationNaverModel : NaverAuthModel(AuthActivity.AuthMode.NAVER_LOGIN) {

    override fun authenticate(naverMember: NaverMember) {
        Timber.d("authenticateJalvator")
        val tenant = TenantManager.getInstance()
        if (tenant.supportsV3Api()) {
            V3VerifySocialAuthTask(naverMember, authMode).execute()
        }
    }
}
