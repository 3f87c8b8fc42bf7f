/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.jalvator.feature.feed.domain

interface AuthStateRepository {

}
