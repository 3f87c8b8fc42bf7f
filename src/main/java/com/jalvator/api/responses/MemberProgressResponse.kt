/*
 * Holds yes/no progress flags for one member, an API liveness flag and the member guid.
 */
package com.jalvator.api.responses

data class MemberProgressResponse(
    val hasAddress: Boolean,
    val hasApp: Boolean,
    val hasButton: Boolean,
    val hasPaid: Boolean,
    val hasPurchase: Boolean,
    val hasShop: Boolean,
    val isAPIAlive: Boolean,
    val memberGuid: String
)
