/*
 * Compose single-tile topic view for the promoted search store item. It hands the item and the
 * model to renderPromotedSearchStore only when both have the promoted types. It renders nothing in
 * every other case.
 */
package com.jalvator.feature.discovery.search.view.promoted

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import com.jalvator.api.model.feed.TopicData
import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.feature.discovery.search.domain.promoted.DsPromotedSearchStoreV2Item
import com.jalvator.feature.feed.view.topic.DsComposableSingleTileTopicComponent
import com.jalvator.feature.feed.view.topic.TopicComponentModel

class DsPromotedSearchStoreV2TopicComponent(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : DsComposableSingleTileTopicComponent(context, attrs, defStyle) {

    @Composable
    override fun TopicComposableContent(
        topicData: TopicData,
        itemData: TopicItemData,
        model: TopicComponentModel?
    ) {
        // A different item type, or a model that is null or of another type, leaves the tile empty
        // without raising an error.
        if (itemData is DsPromotedSearchStoreV2Item && model is PromotedSearchStoreTopicComponentModel) {
            renderPromotedSearchStore(itemData, model)
        }
    }
}
