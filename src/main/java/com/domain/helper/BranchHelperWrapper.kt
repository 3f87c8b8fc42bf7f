/*
 * Abstracts the loading of referral links behind one call with no result.
 */
package com.domain.helper

interface BranchHelperWrapper {

    fun loadAllReferralLinks()
}
