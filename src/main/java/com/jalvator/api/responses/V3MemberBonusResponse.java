package com.jalvator.api.responses;

/**
 * The member's bonuses, from the V3 bonus list.
 */
public class V3MemberBonusResponse {
}
