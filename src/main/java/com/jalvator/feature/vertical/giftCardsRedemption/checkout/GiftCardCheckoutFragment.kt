/*
 * Shows checkout for one gift card in Compose. CheckoutScreen draws CheckoutViewModel's state and
 * passes each navigation event other than Unused to the fragment. The buy button calls
 * purchaseGiftCard. When the view model publishes OrderPlaced, the fragment opens the confirmation
 * screen with the product's store name. Default and Loading draw nothing, and an error shows the
 * shared error page.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.jalvator.R
import com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.CheckoutState
import com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.CheckoutViewModel
import com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.OrderStatus
import com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.navigation.CheckoutNavigationEvent
import com.jalvator.feature.vertical.giftCardsRedemption.confirmation.GiftCardConfirmationFragment
import com.jalvator.feature.vertical.giftCardsRedemption.confirmation.model.navigation.GiftCardConfirmationLaunchModel
import com.jalvator.feature.vertical.giftCardsRedemption.shared.GiftCardErrorPage
import com.jalvator.feature.vertical.giftCardsRedemption.shared.openGiftCardScreen
import com.jalvator.fragment.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

/** Checkout of one gift card: the balance, the card's amount and the button that orders it. */
@AndroidEntryPoint(BaseFragment::class)
class GiftCardCheckoutFragment : Hilt_GiftCardCheckoutFragment() {

    /**
     * Scoped to the fragment, so the order state outlives a recreated view.
     */
    private val viewModel: CheckoutViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { MaterialTheme { CheckoutScreen(viewModel, ::onNavigation) } }
        }

    /**
     * Only OrderPlaced navigates. The confirmation receives just the store name, taken from the
     * product carried in the event.
     */
    private fun onNavigation(event: CheckoutNavigationEvent) {
        if (event is CheckoutNavigationEvent.OrderPlaced) {
            openGiftCardScreen(this, GiftCardConfirmationFragment(), GiftCardConfirmationLaunchModel(event.product.storeName))
        }
    }
}

@Composable
private fun CheckoutScreen(viewModel: CheckoutViewModel, onNavigation: (CheckoutNavigationEvent) -> Unit) {
    val state by viewModel.state.collectAsState()
    val navigation by viewModel.navigationEvents.collectAsState()
    // Reruns only when the event value changes; Unused means nothing is pending.
    LaunchedEffect(navigation) {
        if (navigation != CheckoutNavigationEvent.Unused) onNavigation(navigation)
    }
    // Default and Loading reach the else branch and draw nothing.
    when (val current = state) {
        is CheckoutState.Error -> GiftCardErrorPage(current.error.errorState) {}
        is CheckoutState.Success -> Column(Modifier.padding(16.dp)) {
            Text(current.giftCardProduct.storeName, style = MaterialTheme.typography.h5)
            // Balance and amount arrive as formatted strings and go into the string resources as
            // they are.
            Text(stringResource(R.string.gift_card_checkout_balance, current.accountBalance))
            Text(stringResource(R.string.gift_card_checkout_amount, current.giftCardAmount))
            // Processing and Error both show the status's message; NotPlaced adds no line.
            when (val order = current.orderStatus) {
                is OrderStatus.Processing -> Text(order.message)
                is OrderStatus.Error -> Text(order.message)
                OrderStatus.NotPlaced -> Unit
            }
            // The tag lets UI tests find the buy button, and the tap goes straight to the view
            // model.
            Button(onClick = { viewModel.purchaseGiftCard() }, modifier = Modifier.testTag("buyGiftCard")) {
                Text(stringResource(R.string.gift_card_checkout_buy))
            }
        }
        else -> Unit
    }
}
