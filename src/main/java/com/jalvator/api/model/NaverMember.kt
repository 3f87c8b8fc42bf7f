/*
 * Holds a member's id, optional names, email and access token.
 */
package com.jalvator.api.model

data class NaverMember(
    val id: String,
    val firstName: String?,
    val lastName: String?,
    val email: String,
    val accessToken: String)
