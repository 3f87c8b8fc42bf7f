/*
 * Chooses the params identifying the user for an experiment: the experiment's own params win when
 * non-null. Otherwise a member gets their user id plus the device id, and anyone else only the
 * device id.
 */
package com.jalvator.abExperiment.ext

import com.jalvator.abExperiment.ABExperiment
import com.jalvator.abExperiment.network.params.LaunchDarklyExperimentUserParams
import com.jalvator.data.UserAccount
import com.jalvator.util.AuthenticationManager

/**
 * Create user params, unless the experiment provides its own.
 */
fun ABExperiment<*>.createUserParams(userAccount: UserAccount): LaunchDarklyExperimentUserParams {
    val params = getUserParams()
    return if (params != null) {
        params
    } else if (userAccount.isJalvaTorMember) {
        return LaunchDarklyExperimentUserParams(
            memberId = userAccount.userId,
            anonymousId = AuthenticationManager.getDeviceId()
        )
    } else {
        return LaunchDarklyExperimentUserParams(
            anonymousId = AuthenticationManager.getDeviceId()
        )
    }
}
