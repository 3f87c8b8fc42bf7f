package com.jalvator.push

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.USRegion
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Push and in-app messages. The home feed shows a payment amount from inAppBfcPaymentAmount once in
 * a dialog; nothing emits one (the in-app message of a paid check shows its amount in its own view).
 */
object PushNotificationFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    /** A payment amount to show once: the first collector that shows it marks it handled. */
    class PaymentAmount(val content: String) {
        var hasBeenHandled: Boolean = false
    }

    private val paymentAmounts = MutableSharedFlow<PaymentAmount>(replay = 1)

    val inAppBfcPaymentAmount: SharedFlow<PaymentAmount> = paymentAmounts.asSharedFlow()

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion)
}
