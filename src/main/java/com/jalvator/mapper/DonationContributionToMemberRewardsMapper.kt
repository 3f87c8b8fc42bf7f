/*
 * An empty class whose only member is an empty companion object.
 */
package com.jalvator.mapper

class DonationContributionToMemberRewardsMapper {
    companion object
}
