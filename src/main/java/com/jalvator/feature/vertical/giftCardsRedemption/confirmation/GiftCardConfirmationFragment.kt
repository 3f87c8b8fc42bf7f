/*
 * Shows a finished gift card order and takes the member back to where the redemption began. Only
 * ConfirmationViewModel's Success state is drawn. Its button emits Finish, and the effect that
 * sees Finish pops the back stack to the catalog, then presses back once more.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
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
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.GiftCardsRedemptionFragment
import com.jalvator.feature.vertical.giftCardsRedemption.confirmation.model.ConfirmationState
import com.jalvator.feature.vertical.giftCardsRedemption.confirmation.model.ConfirmationViewModel
import com.jalvator.feature.vertical.giftCardsRedemption.confirmation.model.navigation.ConfirmationNavigationEvent
import com.jalvator.fragment.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

/** The order went through: the card ordered and its value. */
@AndroidEntryPoint(BaseFragment::class)
internal class GiftCardConfirmationFragment : Hilt_GiftCardConfirmationFragment() {

    private val viewModel: ConfirmationViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    // Any state other than Success draws nothing.
                    val state by viewModel.state.collectAsState()
                    val navigation by viewModel.navigationEvents.collectAsState()
                    LaunchedEffect(navigation) {
                        // Acts only on Finish; finishRedemption resets the event first.
                        if (navigation == ConfirmationNavigationEvent.Finish) finishRedemption()
                    }
                    (state as? ConfirmationState.Success)?.let { success ->
                        Column(Modifier.padding(16.dp)) {
                            Text(stringResource(R.string.gift_card_confirmation_title), style = MaterialTheme.typography.h5)
                            // Fills the value string with the formatted product value first and
                            // the store name second.
                            Text(stringResource(R.string.gift_card_confirmation_value, success.productValue, success.productDetails.storeName))
                            Button(
                                onClick = { viewModel.emit(ConfirmationNavigationEvent.Finish) },
                                modifier = Modifier.testTag("giftCardDone")
                            ) {
                                // Falls back to the default done text when the state carries no
                                // button text.
                                Text(success.finishButtonText ?: stringResource(R.string.gift_card_confirmation_done))
                            }
                        }
                    }
                }
            }
        }

    /** Back to where the redemption was opened from: the steps above the catalog go, then the catalog as its back does. */
    private fun finishRedemption() {
        // Clears Finish before the pops below remove this fragment.
        viewModel.resetNavigationState()
        // Taken before popping, because requireActivity and requireView throw once this fragment
        // has been popped.
        val activity = requireActivity()
        val screens = parentFragmentManager
        // The id of the view that holds this fragment's ComposeView, which is the container the
        // screens share.
        val containerId = (requireView().parent as View).id
        // Pops one entry at a time until the catalog is the fragment in that container, or until
        // popBackStackImmediate reports nothing left to pop. If the catalog is not in the stack,
        // every entry goes.
        while (screens.findFragmentById(containerId) !is GiftCardsRedemptionFragment && screens.popBackStackImmediate()) Unit
        // Back then leaves the catalog itself, just as its own back would.
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
