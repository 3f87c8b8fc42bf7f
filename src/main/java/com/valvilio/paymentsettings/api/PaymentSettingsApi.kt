package com.valvilio.paymentsettings.api

/**
 * Retrofit service of the payment settings host, which the network module provides for injection.
 */
interface PaymentSettingsApi
