/*
 * Draws the footer under the cash back entries as a full-width, top-aligned column. Its padding
 * comes from dimension resources that the helper converts to dp. A fine-print asterisk disclaimer
 * in the secondary text color appears only when showDisclaimer is true.
 */
package com.jalvator.feature.myAccount.cashBackEntries.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.jalvator.R
import com.jalvator.feature.myAccount.cashBackEntries.util.ResourcesHelper
import com.jalvator.uikit.compose.LabelViewComposable
import com.valvilio.rewards.uikit.style.RrukStyle

@Composable
internal fun CashBackEntriesFooter(
    helper: ResourcesHelper,
    showDisclaimer: Boolean,
    expanded: Boolean,
    onItemClicked: (Any) -> Unit
) {
    // The vertical padding uses the small size and the horizontal padding uses the venti size,
    // both resolved through dimensHelper.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                vertical = helper.dimensHelper.getDp(R.dimen.radiantSizePaddingSmall),
                horizontal = helper.dimensHelper.getDp(R.dimen.radiantSizePaddingVenti)
            ), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // When this is false, the column holds no children but still takes its full width and
        // padding.
        if (showDisclaimer) {
            LabelViewComposable(
                text = stringResource(id = R.string.cash_back_entries_asterisk_disclaimer_text),
                style = RrukStyle.Style.STYLE_FINE_PRINT,
                color = R.color.radiantColorTextSecondary,
                isScreenReaderImportantForAccessibility = true
            )
        }

    }
}
