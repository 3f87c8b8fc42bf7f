/*
 * Draws an empty or error state inside BorderedCard, given a grey colour resource: the model's
 * picture, a header, one message line and a full-width primary button. The button's click goes to
 * the actions interface. Spacing comes from one large padding resource read through
 * ResourcesHelper. It is used as the inner padding, as the gap under the picture and as the
 * button's top margin. Test tags on the card and the button let UI tests find them.
 */
package com.jalvator.uikit.compose.shared.emptyErrorState

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource

import com.jalvator.R
import com.jalvator.feature.myAccount.cashBackEntries.util.ResourcesHelper
import com.jalvator.feature.myAccount.cashBackEntries.view.BorderedCard
import com.jalvator.uikit.compose.RrukLabelViewComposable
import com.jalvator.uikit.compose.RrukPrimaryLargeButtonComposable
import com.valvilio.rewards.uikit.style.RrukStyle

/** What the member can do on a bordered empty or error card: tap its button. */
interface BorderedEmptyErrorActions {
    /**
     * Called on each tap of the card's button; the card keeps no state of its own.
     */
    fun onButtonClicked()
}

/** An empty or error state in a bordered card: the model's picture, header, message and button. */
@Composable
fun BorderedEmptyErrorCard(
    modifier: Modifier,
    resourcesHelper: ResourcesHelper,
    model: BorderedEmptyErrorModel,
    actions: BorderedEmptyErrorActions
) {
    // Read once as dp and reused for the column padding and for the gap below the picture.
    val padding = resourcesHelper.dimensHelper.getDp(R.dimen.radiantSizePaddingLarge)
    BorderedCard(
        resourcesHelper,
        resourcesHelper.colorHelper.getColor(R.color.radiantColorPaletteGrey_200),
        modifier = modifier.fillMaxWidth().testTag("borderedEmptyErrorCard")
    ) {
        Column(Modifier.padding(padding), horizontalAlignment = Alignment.CenterHorizontally) {
            // A null contentDescription makes screen readers skip the picture and read the header
            // and message.
            Image(painterResource(model.headerDrawableRes), contentDescription = null)
            Spacer(Modifier.height(padding))
            // styleColor replaces the style's own colour; the message line below does the same
            // with the secondary text colour.
            RrukLabelViewComposable(model.header, RrukStyle.Style.STYLE_BANNER_S, styleColor = R.color.radiantColorTextPrimary)
            RrukLabelViewComposable(model.messageBullet1, RrukStyle.Style.STYLE_BODY, styleColor = R.color.radiantColorTextSecondary)
            // The button applies marginTop with .dp, so the Float from getDimen is used directly
            // as a count of dp.
            RrukPrimaryLargeButtonComposable(
                title = model.buttonText,
                modifier = Modifier.testTag("borderedEmptyErrorButton"),
                marginTop = resourcesHelper.dimensHelper.getDimen(R.dimen.radiantSizePaddingLarge),
                onClick = actions::onButtonClicked
            )
        }
    }
}
