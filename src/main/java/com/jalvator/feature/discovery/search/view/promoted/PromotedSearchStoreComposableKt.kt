/*
 * Draws one promoted store as a clickable card in Compose: a cover image with an optional favorite
 * heart on top, then a row with a brand logo, description text and an optional call-to-action
 * button. renderPromotedSearchStore is the entry point; the other three functions are private
 * pieces it composes. The whole card and the CTA button run the same click sequence: the item's
 * action event, then analytics, then the interactor's onItemClick. The heart uses its own event
 * key and onFavoriteClick. analyticsModel and clickInteractor are optional; where one is null, its
 * step is skipped.
 */
package com.jalvator.feature.discovery.search.view.promoted

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.jalvator.R
import com.jalvator.feature.discovery.search.domain.promoted.DsPromotedSearchStoreV2Item
import com.jalvator.feature.feed.domain.state.trackActionEvent
import com.jalvator.feature.feed.view.analytics.FeedAnalyticsModel
import com.jalvator.feature.feed.view.favorite.MerchantFavoriteButton
import com.jalvator.uikit.compose.RrukBrandMarkFlatWithBorder
import com.jalvator.uikit.compose.RrukDescriptionCard
import com.jalvator.uikit.compose.RrukSmallSecondaryButton
import com.jalvator.uikit.compose.designTokenColor
import com.jalvator.uikit.compose.designTokenDimen
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper

/**
 * Entry point for one promoted store item. The topic-viewed event is sent when the card enters
 * composition. Every click path reads topicData and its callbacks from componentModel.
 */
@Composable
fun renderPromotedSearchStore(item: DsPromotedSearchStoreV2Item, componentModel: PromotedSearchStoreTopicComponentModel) {
    // Keyed on Unit, so recomposing with a different item does not fire it again. It fires again
    // only if the card leaves composition and comes back.
    LaunchedEffect(key1 = Unit) {
        // analyticsModel is passed as is, even when null, unlike the click paths, which use ?. and
        // skip the call.
        FeedAnalyticsModel.trackTopicViewed(componentModel.analyticsModel, componentModel.topicData)
    }

    val shapeRadius = designTokenDimen(R.dimen.radiantEffectBorderRadiusUi,)
    val shape = RoundedCornerShape(shapeRadius)
    val elevation = designTokenDimen(R.dimen.radiantSizePaddingXxsmall,)
    // These token lookups are composable calls, so they run on each recomposition before being
    // passed to Card.
    val backgroundColor = designTokenColor(R.color.radiantColorFillDefault,)

    // UI
    Card(
        modifier = Modifier
            .padding(all = designTokenDimen(R.dimen.radiantSizePaddingVenti)) 
            .testTag(tag = "promotedSearchStoreCard")
            .clickable(onClick = {
                // on whole card click - track analytics and send click
                item.trackActionEvent(item.actionEventKey)
                componentModel.analyticsModel?.trackItemClick(componentModel.topicData, item)
                componentModel.clickInteractor?.onItemClick(componentModel.topicData, item, null)
            }),

        shape = shape, backgroundColor = backgroundColor, elevation = elevation
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            // Later children of a Box draw on top, so the heart is placed after the image to
            // overlay its top-right corner.
            Box(Modifier) {
                // Image (Merchant cover)
                val imageRequest = ImageRequest.Builder(LocalContext.current).data(item.imageUrl).build()
                // The height follows from the width: a 382dp-wide card gets a 200dp-tall image
                // (382 / 1.91). The grey placeholder fills that box while the URL loads.
                AsyncImage(modifier = Modifier.fillMaxWidth().aspectRatio(1.91f),
                    model = imageRequest,
                    contentDescription = item.imageContentDescription,
                    placeholder = ColorPainter(designTokenColor(R.color.radiantColorPaletteGrey_100,)),
                    contentScale = ContentScale.FillWidth)

                // heart icon - favorite button
                renderFavoriteIcon(item, componentModel, Modifier
                    .align(alignment = Alignment.TopEnd)
                    .padding(designTokenDimen(R.dimen.radiantSizePaddingXsmall),))
            }

            // UI common element per item
            renderDescriptionRow(item, componentModel)
        }
    }
}

/**
 * A null ctaText returns before anything is drawn, so the row simply ends after the description.
 */
@Composable
private fun renderSearchStoreCtaButton(item: DsPromotedSearchStoreV2Item, model: PromotedSearchStoreTopicComponentModel) {
    // If CTA is null, no more UI
    val text = item.ctaText ?: return

    RrukSmallSecondaryButton(text = text, iconSize = DesignTokenHelper.getDimen(LocalContext.current,
        R.dimen.radiantEffectDropShadowDefaultOffsetY)) {
        // Same three steps, in the same order, as the whole-card click. Keep the two blocks in
        // step when changing either.
        item.trackActionEvent(item.actionEventKey)
        model.analyticsModel?.trackItemClick(model.topicData, item)
        model.clickInteractor?.onItemClick(model.topicData, item, null)
    }
}

/**
 * The logo has a fixed 56dp width and the CTA takes its own width. The description takes whatever
 * space is left between them.
 */
@Composable
private fun renderDescriptionRow(topicItemData: DsPromotedSearchStoreV2Item, model: PromotedSearchStoreTopicComponentModel) {
    // Description with merchant logo
    // Outer layout
    Row(modifier = Modifier.padding(designTokenDimen(R.dimen.radiantSizePaddingMedium)),

        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // Logo
        RrukBrandMarkFlatWithBorder(brandMarkUrl = topicItemData.brandMarkUrl,
            fallBackImageUrl = topicItemData.fallbackImageUrl,
            modifier = Modifier.size(56.dp))

        // The weight comes before the padding, so the padding is carved out of the weighted share
        // rather than added to it.
        RrukDescriptionCard(
            modifier = Modifier
                .weight(weight = 1F, fill = true)
                .padding(all = designTokenDimen(R.dimen.radiantSizePaddingXsmall)),
            heading = topicItemData.heading,
            subtext = topicItemData.subtext,
            emphasisBadge = topicItemData.emphasisBadge,
            label = topicItemData.label,
            labelPlaceholder = topicItemData.labelPlaceholder)

        // CTA (call to action)
        renderSearchStoreCtaButton(topicItemData, model)
    }
}

/**
 * When favoriteItemData is null, returns without drawing, so the image shows no heart.
 */
@Composable
private fun renderFavoriteIcon(topicItemData: DsPromotedSearchStoreV2Item, model: PromotedSearchStoreTopicComponentModel, modifier: Modifier) {
    val data = topicItemData.favoriteItemData ?: return
    // The icon state comes only from data.isFavorite. Nothing here flips it locally, so the icon
    // changes only when new item data is composed.
    MerchantFavoriteButton(data.isFavorite, modifier) {
        // Uses favoriteActionEventKey, not actionEventKey. Analytics still records it through the
        // same trackItemClick as a normal item click.
        topicItemData.trackActionEvent(topicItemData.favoriteActionEventKey)
        model.analyticsModel?.trackItemClick(model.topicData, topicItemData)
        model.clickInteractor?.onFavoriteClick(model.topicData, topicItemData)
    }
}
