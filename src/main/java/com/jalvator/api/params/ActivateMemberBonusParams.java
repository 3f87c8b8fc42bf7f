package com.jalvator.api.params;

/**
 * Body of the member bonus activation.
 */
public class ActivateMemberBonusParams {
}
