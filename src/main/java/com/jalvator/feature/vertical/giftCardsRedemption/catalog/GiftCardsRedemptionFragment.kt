/*
 * Shows the gift card catalog in Compose. The fragment builds a ComposeView that draws
 * CatalogScreen from CatalogViewModel's state and navigationEvent flows. Taps become CatalogAction
 * values passed to observeAction. Each navigation event other than Unused goes back to the
 * fragment, which opens checkout or goes back and then resets the event. What is drawn follows
 * CatalogState: nothing while Default, an error card with a home button, or the list of cards
 * under a banner that compares the balance with the cards' values.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.jalvator.R
import com.jalvator.feature.myAccount.cashBackEntries.util.ResourcesHelper
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.model.CatalogAction
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.model.CatalogErrorUiModel
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.model.CatalogMessage
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.model.CatalogState
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.model.CatalogViewModel
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.model.navigation.CatalogNavigationEvent
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.ui.CatalogErrorActions
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.ui.CatalogErrorCard
import com.jalvator.feature.vertical.giftCardsRedemption.checkout.GiftCardCheckoutFragment
import com.jalvator.feature.vertical.giftCardsRedemption.shared.openGiftCardScreen
import com.jalvator.fragment.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The gift card catalog: the member's balance against the cards' values and the cards to choose
 * from. A card that fits the balance opens its checkout.
 */
@AndroidEntryPoint(BaseFragment::class)
class GiftCardsRedemptionFragment : Hilt_GiftCardsRedemptionFragment() {

    /**
     * Scoped to the fragment, so the state and any pending navigation event outlive a recreated
     * view.
     */
    private val viewModel: CatalogViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { MaterialTheme { CatalogScreen(viewModel, ::onNavigation) } }
        }

    private fun onNavigation(event: CatalogNavigationEvent) {
        // Only checkout and home lead anywhere, and home is an ordinary back press.
        // UnderLimitEvent, OverLimitEvent, OpenDetailsPage and Unused fall to the else branch and
        // do nothing.
        when (event) {
            is CatalogNavigationEvent.OpenFundedCheckoutPage ->
                openGiftCardScreen(this, GiftCardCheckoutFragment(), event.launchModel)
            is CatalogNavigationEvent.OpenHomePage -> requireActivity().onBackPressedDispatcher.onBackPressed()
            else -> Unit
        }
        // The reset runs after every event, handled or not. Without it, a recreated view would run
        // the still-held event again. An equal event sent later also would not restart an effect
        // keyed on an unchanged value.
        viewModel.resetNavigationEvent()
    }
}

@Composable
private fun CatalogScreen(viewModel: CatalogViewModel, onNavigation: (CatalogNavigationEvent) -> Unit) {
    val state by viewModel.state.collectAsState()
    val navigation by viewModel.navigationEvent.collectAsState()
    // Keyed on the event, so the block reruns only when the value changes; Unused is the idle
    // value and is skipped.
    LaunchedEffect(navigation) {
        if (navigation != CatalogNavigationEvent.Unused) onNavigation(navigation)
    }
    when (val current = state) {
        is CatalogState.Default -> Unit
        is CatalogState.Error -> CatalogErrorCard(
            CatalogErrorUiModel(current.error.errorState),
            ResourcesHelper(LocalContext.current),
            CatalogErrorActions { viewModel.observeAction(CatalogAction.GoToHomepageClicked) }
        )
        is CatalogState.Success -> Column(Modifier.padding(16.dp)) {
            Text(stringResource(R.string.gift_cards_catalog_title), style = MaterialTheme.typography.h5)
            // ReadyToCashOut shows a fixed text, while the limit banners put their preformatted
            // amount into the string. For example, UnderLimit("$25.00") fills the under-limit
            // string with "$25.00". A null message leaves the banner line out.
            val message = when (val m = current.message) {
                is CatalogMessage.ReadyToCashOut -> stringResource(R.string.gift_cards_catalog_ready_to_cash_out)
                is CatalogMessage.UnderLimit -> stringResource(R.string.gift_cards_catalog_under_limit, m.minimumText)
                is CatalogMessage.OverLimit -> stringResource(R.string.gift_cards_catalog_over_limit, m.maximumText)
                null -> null
            }
            message?.let { Text(it, modifier = Modifier.padding(vertical = 8.dp)) }
            LazyColumn {
                // Each row sends its own item in GiftCardSelected. Because clickable comes before
                // padding, the padded area takes the tap too. The test tag marks every row for UI
                // tests.
                items(current.items) { item ->
                    Column(
                        Modifier.fillMaxWidth().testTag("giftCard")
                            .clickable { viewModel.observeAction(CatalogAction.GiftCardSelected(item)) }
                            .padding(vertical = 12.dp)
                    ) {
                        Text(item.name, style = MaterialTheme.typography.subtitle1)
                        // Shows the card's range from its preformatted texts, e.g. "$5.00 –
                        // $500.00".
                        Text("${item.minValueText} – ${item.maxValueText}", style = MaterialTheme.typography.body2)
                    }
                }
            }
        }
    }
}
