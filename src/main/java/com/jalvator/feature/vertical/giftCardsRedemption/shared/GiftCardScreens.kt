/*
 * Shared helpers for the gift card screens: a Compose error page drawn from a
 * BorderedEmptyErrorModel, and a fragment transaction that swaps in the next screen.
 * openGiftCardScreen needs from to have its view created already, because it finds the container
 * through the parent of that view.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.shared

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.jalvator.uikit.compose.shared.core.ParcelableLaunchModel
import com.jalvator.uikit.compose.shared.core.launchArguments
import com.jalvator.uikit.compose.shared.emptyErrorState.BorderedEmptyErrorModel

/** The error page of the gift card screens: its picture, texts and one button. */
@Composable
internal fun GiftCardErrorPage(model: BorderedEmptyErrorModel, onButton: () -> Unit) {
    // The giftCardError test tag is how UI tests find this page.
    Column(Modifier.fillMaxWidth().padding(24.dp).testTag("giftCardError"), horizontalAlignment = Alignment.CenterHorizontally) {
        // A null contentDescription makes accessibility services treat the picture as decorative.
        Image(painterResource(model.headerDrawableRes), contentDescription = null)
        Text(model.header, style = MaterialTheme.typography.h6, modifier = Modifier.padding(top = 16.dp))
        // Only the model's first bullet message is shown.
        Text(model.messageBullet1, modifier = Modifier.padding(vertical = 8.dp))
        Button(onClick = onButton) { Text(model.buttonText) }
    }
}

/** Opens [fragment] with [launchModel] in place of [from], one step back from it. */
internal fun openGiftCardScreen(from: Fragment, fragment: Fragment, launchModel: ParcelableLaunchModel?) {
    // A null launch model leaves the new fragment with null arguments.
    fragment.arguments = launchModel?.let { launchArguments(it) }
    // requireView throws IllegalStateException when from has no view yet. The id of that view's
    // parent is the container the next screen replaces.
    val containerId = (from.requireView().parent as android.view.View).id
    // Adding the replace to the back stack lets Back pop the transaction and bring from back.
    from.parentFragmentManager.beginTransaction()
        .replace(containerId, fragment)
        .addToBackStack(null)
        .commit()
}
