/*
 * Shows an image, a title, a subtitle and a primary button inside a grey bordered card, with all
 * content taken from the EmptyErrorState argument. The caller supplies the inner padding through
 * that state's contentModifier, while this function sets the outer card padding itself. Each
 * dimension is read through the helper's dimensHelper and turned into dp. A button click only
 * calls onClicked, so the caller decides which event it becomes.
 */
package com.jalvator.feature.myAccount.cashBackEntries.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalvator.R
import com.jalvator.feature.myAccount.cashBackEntries.model.EmptyErrorState
import com.jalvator.feature.myAccount.cashBackEntries.util.ResourcesHelper
import com.jalvator.uikit.compose.RrukLabelViewComposable
import com.jalvator.uikit.compose.RrukPrimaryLargeButtonComposable
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.style.RrukStyle

@Composable
internal fun EmptyErrorStateView(
    helper: ResourcesHelper,
    emptyErrorState: EmptyErrorState,
    onClicked: () -> Unit,
) {
    val dimensHelper = helper.dimensHelper
    // The small gap goes only between title and subtitle; the medium gap separates the image, the
    // text pair and the button.
    val verticalSpace = dimensHelper.getDimen(R.dimen.radiantSizePaddingXsmall)
    val verticalSpaceSection =
        dimensHelper.getDimen(R.dimen.radiantSizePaddingMedium)
    val horizontalPadding =
        dimensHelper.getDimen(R.dimen.radiantSizePaddingVenti)
    // The top padding is zero, so the card starts flush with whatever sits above it, while the
    // same value pads the left, right and bottom edges.
    val contentModifier =
        Modifier
            .padding(horizontalPadding.dp, 0.dp, horizontalPadding.dp, horizontalPadding.dp)
            .fillMaxWidth()
    // The grey border colour is fixed here, so the empty and error variants always share the same
    // card frame.
    BorderedCard(
        helper,
        helper.colorHelper.getColor(R.color.radiantColorPaletteGrey_200),
        modifier = contentModifier
    ) {
        // The inner padding comes from the caller's state, so the variants can differ in spacing
        // without changing this layout.
        Column(
            modifier = emptyErrorState.contentModifier,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Modifier.size with one dp value makes the image square, using one dimension for both
            // width and height.
            Image(
                painter = painterResource(emptyErrorState.imageResId),
                contentDescription = stringResource(R.string.cash_back_entries_error_empty_state_image_accessibility_text),
                modifier = Modifier.size(
                    dimensHelper.getDimen(R.dimen.cash_back_entries_error_or_empty_view_state_image_size)
                        .dp
                )
            )
            Spacer(modifier = Modifier.height(verticalSpaceSection.dp))
            RrukLabelViewComposable(
                text = stringResource(emptyErrorState.title),
                style = RrukStyle.Style.STYLE_BANNER_S,
                styleColor = R.color.radiantColorTextPrimary,
                overrideColorStateList = true
            )
            Spacer(modifier = Modifier.height(verticalSpace.dp))
            RrukLabelViewComposable(
                text = stringResource(emptyErrorState.subTitle),
                style = RrukStyle.Style.STYLE_BODY, styleColor = R.color.radiantColorTextSecondary,
                overrideColorStateList = true
            )
            // The button's own marginTop adds to this spacer, so the gap above the button is
            // larger than the one above the title.
            Spacer(modifier = Modifier.height(verticalSpaceSection.dp))
            RrukPrimaryLargeButtonComposable(
                title = stringResource(emptyErrorState.buttonTitle),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                // Design token dimension in pixels, scaled down by the screen density
                marginTop = DesignTokenHelper.getDimen(
                    dimensHelper.context,
                    R.dimen.radiantSizePaddingXsmall
                ) / dimensHelper.density.density,
                onClick = { onClicked() }
            )
        }
    }
}
