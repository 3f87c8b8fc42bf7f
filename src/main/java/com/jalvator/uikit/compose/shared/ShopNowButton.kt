/*
 * Draws a call-to-action link followed by an arrow icon in one vertically centered row, with
 * spacing and tint taken from the given ResourcesHelper. A tap on the link calls onClick when one
 * is given and does nothing otherwise.
 */
package com.jalvator.uikit.compose.shared

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import com.jalvator.R
import com.jalvator.feature.myAccount.cashBackEntries.util.ResourcesHelper
import com.jalvator.feature.myAccount.cashBackEntries.util.resourcesHelper
import com.jalvator.uikit.compose.RrukLinkButtonComposable

@Composable
fun ShopNowButton(
    helper: ResourcesHelper,
    ctaText: String,
    onClick: (() -> Unit)? = null
) {
    // The vertical padding comes from a dimension resource through the helper, not from a fixed
    // value.
    Row(
        modifier = Modifier.padding(vertical = helper.dimensHelper.getDp(R.dimen.radiantSizePaddingXsmall)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The "shopNow" test tag lets UI tests find the link.
        RrukLinkButtonComposable(
            text = ctaText,
            modifier = Modifier.testTag("shopNow"),
            onClick = { onClick?.invoke() }
        )
        // The null contentDescription marks the arrow as decorative, so accessibility services
        // skip it.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.rruk_ic_arrow),
            contentDescription = null,
            tint = helper.colorHelper.getColor(R.color.radiantColorTextAction)
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewShopNowButton() {
    // The preview uses the default resourcesHelper and an empty click handler.
    ShopNowButton(
        helper = resourcesHelper(),
        ctaText = "Shop Now",
        onClick = { }
    )
}
