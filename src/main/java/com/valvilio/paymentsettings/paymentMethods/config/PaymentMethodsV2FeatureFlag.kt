/*
 * Declares an empty class with no members, state or behavior.
 */
package com.valvilio.paymentsettings.paymentMethods.config

class PaymentMethodsV2FeatureFlag
