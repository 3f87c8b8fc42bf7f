/*
 * Pairs each incentive kind with the string it is identified by.
 */
package com.jalvator.api.responses

enum class IncentiveType(val value: String) {
    REWARDS_HUB("PROGRESSIVE_REWARDS"),
    NONE("")
}
