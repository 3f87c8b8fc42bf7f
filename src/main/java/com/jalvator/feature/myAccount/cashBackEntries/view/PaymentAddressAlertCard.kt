/*
 * Draws a warning card for the cash back entries screen. The card has a grey border, a narrow
 * warning-coloured stripe, an alert icon beside a title and subtitle, and a full-width secondary
 * button underneath. Every size and colour is read through the passed ResourcesHelper, so the
 * composable keeps no state of its own and redraws only from its arguments. The caller supplies
 * the texts and an optional click callback, and nothing else flows out of the card.
 */
package com.jalvator.feature.myAccount.cashBackEntries.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.jalvator.R
import com.jalvator.feature.myAccount.cashBackEntries.util.ResourcesHelper
import com.jalvator.uikit.compose.RrukLabelViewComposable
import com.jalvator.uikit.compose.RrukSmallSecondaryButtonComposable
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.style.RrukStyle

/**
 * The texts are shown exactly as given, with no trimming and no fallback for empty strings. If
 * onButtonClick is left as the default null, the button still renders but a click does nothing,
 * because the handler only invokes the callback when one is present.
 */
@Composable
fun PaymentAddressAlertCard(
    helper: ResourcesHelper,
    title: String,
    subTitle: String,
    buttonTitle: String,
    onButtonClick: (() -> Unit)? = null
) {
    // Both helpers are read once per composition and then reused for every padding and colour
    // below.
    val dimensHelper = helper.dimensHelper
    val colorsHelper = helper.colorsHelper

    // The border colour comes from the helper, and the small top padding separates this card from
    // whatever sits above it. Height IntrinsicSize.Min gives the content a bounded height, so the
    // stripe's fillMaxHeight has a finite height to fill.
    BorderedCard(
        resourcesHelper = helper,
        borderColor = colorsHelper.getColor(R.color.radiantColorPaletteGrey_200),
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(top = dimensHelper.getDimen(R.dimen.radiantSizePaddingSmall))
    ) {
        // This row holds only the left stripe. The stripe uses the same warning colour as the
        // alert icon, so the two read as one alert.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            //Left Border
            Box(
                modifier = Modifier.width(dimensHelper.getDimen(R.dimen.radiantSizePaddingXsmall)).background(
                    colorsHelper.getColor(R.color.rakuten_warning),
                    RectangleShape
                ).fillMaxHeight()
            )
        }

        // Start and end share the same Venti padding, and the bottom padding leaves space under
        // the button. Further down, the button's corner radius divides a token dimension by the
        // screen density; for example, 16 at density 2.0 gives 8.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensHelper.getDimen(R.dimen.radiantSizePaddingVenti),
                    end = dimensHelper.getDimen(R.dimen.radiantSizePaddingVenti),
                    bottom = dimensHelper.getDimen(R.dimen.radiantSizePaddingMedium),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The icon's top padding shifts it down next to the title, and its end padding
            // separates it from the texts. Its content description comes from a string resource,
            // so screen readers announce the icon.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,

            ) {

                //Alert Icon
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.rruk_ic_alert_filled),
                    contentDescription = stringResource(R.string.cash_back_entries_payment_address_alert_card_alert_icon_accessibility_text),
                    modifier = Modifier
                        .padding(
                            top = dimensHelper.getDimen(R.dimen.standard_padding_7_8),
                            end = dimensHelper.getDimen(R.dimen.radiantSizePaddingSmall)
                        ),
                    tint = colorsHelper.getColor(R.color.rakuten_warning)
                )

                //Column for Texts
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            vertical = dimensHelper.getDimen(R.dimen.radiantSizePaddingSmall)
                        ),
                    verticalArrangement = Arrangement.spacedBy(dimensHelper.getDimen(R.dimen.radiantSizePaddingXxsmall)),
                    horizontalAlignment = Alignment.Start
                ) {

                    // The title and subtitle pass colour resource ids straight to the label
                    // component, unlike the stripe and icon, which get colours already resolved
                    // through colorsHelper.
                    RrukLabelViewComposable(
                        text = title,
                        style = RrukStyle.Style.STYLE_DESCRIPTOR_S,
                        textColor = R.color.radiantColorTextPrimary,
                    )

                    // The subtitle uses the body style and the secondary text colour. The column's
                    // spacedBy Xxsmall gap separates it from the title.
                    RrukLabelViewComposable(
                        text = subTitle,
                        style = RrukStyle.Style.STYLE_BODY,
                        textColor = R.color.radiantColorTextSecondary,
                    )
                }
            }

            //Button
            RrukSmallSecondaryButtonComposable(
                normalText = buttonTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = dimensHelper.getDimen(R.dimen.radiantSizePaddingXxsmall)),
                circularCornerRadius = (DesignTokenHelper.getDimen(
                    dimensHelper.context,
                    R.dimen.radiantSizePaddingXsmall
                ) / dimensHelper.density.density),
                onClick = {
                    onButtonClick?.invoke()
                }
            )
        }
    }
}
