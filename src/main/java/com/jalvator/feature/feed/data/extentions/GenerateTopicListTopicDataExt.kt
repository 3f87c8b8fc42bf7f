/*
 * Turns a topic into its list of display items. It picks one mapper from the topic type's ordinal
 * and copies that mapper's output into a new list.
 */
package com.jalvator.feature.feed.data.extentions

import com.jalvator.api.model.feed.TopicData
import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.api.model.feed.dls.uikit.DsDynamicRenderingSeeAllMapper
import com.jalvator.mapper.DsGridSeeAllTopicMapper
import com.jalvator.mapper.DsVerticalFilterableSortableStoreMapper
import com.jalvator.mapper.DsVerticalListSeeAllTopicMapper
import com.jalvator.mapper.EngagerProductTopicMapper
import com.jalvator.mapper.EngagerTopicStoreMapper

/**
 * Each call returns a fresh ArrayList. Because an ordinal follows the enum's declaration order,
 * inserting or reordering TopicType constants changes which branch a type reaches.
 */
fun TopicData.generateTopicList(): ArrayList<TopicItemData> {
    val list = arrayListOf<TopicItemData>()
    // Branches are matched by TopicType ordinal
    when (topicType.ordinal) {
        15,
        41,
        102,
        104,
        114 -> {
            list.addAll(DsGridSeeAllTopicMapper.map(this))
        }

        21,
        29,
        35,
        64,
        66,
        68,
        75,
        107,
        110 -> {
            list.addAll(DsVerticalListSeeAllTopicMapper.map(this))
        }

        23,
        116 -> {
            list.addAll(DsVerticalFilterableSortableStoreMapper.map(this))
        }

        85 -> {
            list.addAll(DsDynamicRenderingSeeAllMapper.map(this))
        }

        143,
        145,
        146,
        147,
        148 -> {
            list.addAll(EngagerProductTopicMapper.map(this))
        }

        else -> {
            // Any ordinal not listed above lands here; for example, ordinal 16 uses
            // EngagerTopicStoreMapper.
            list.addAll(EngagerTopicStoreMapper.map(this))
        }
    }

    return list
}
