/*
 * A deprecated holder for an untyped list of offers to link.
 */
package com.jalvator.feature.vertical.inStore.omniModal

@Deprecated("")
class InStoreOmniLegacyFeedCreditCardsAction(val offersToLink: ArrayList<*>)
