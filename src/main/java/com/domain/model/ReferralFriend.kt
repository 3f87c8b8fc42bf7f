/*
 * Describes one referred friend; text fields may be null, and both dates are Long values.
 */
package com.domain.model

data class ReferralFriend(
    val deliveryAddress: String?,
    val name: String?,
    val signUpDate: Long,
    val state: String?,
    val status: String?,
    val qualificationDate: Long
)
