/*
 * An empty internal class with no members or behavior.
 */
package com.jalvator.feature.vertical.wallet.config

internal class AddCreditCardTermsAndConditionsFeatureFlag
