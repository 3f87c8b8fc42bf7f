/*
 * Enumerates topic types, each paired with a label string. The explicit Serializable adds nothing
 * beyond what every enum already gets from java.lang.Enum.
 */
package com.jalvator.enums

import java.io.Serializable

/**
 * Java serialization writes only the constant name, never the label. Renaming a constant therefore
 * breaks reading older serialized values, while editing a label does not.
 */
enum class TopicType(val label: String) : Serializable {
    VERTICAL_STORE_SMALL_TOPIC("VerticalSmallStoresTopic"),
    /**
     * Its label equals its constant name, so this is the only constant that valueOf(label) would
     * find. By contrast, valueOf("HorizontalTopic") throws IllegalArgumentException, because the
     * lookup uses names like HORIZONTAL_TOPIC.
     */
    HORIZONTAL_STORE_EXTRA_SMALL_TOPIC("HORIZONTAL_STORE_EXTRA_SMALL_TOPIC"),
    HORIZONTAL_TOPIC("HorizontalTopic"),
    GRID_CATEGORY_TOPIC("GridCategoryTopic"),
    GRID_STORE_TOPIC("GridStoreTopic"),
    HERO_BANNER_TOPIC("HeroBannerTopic"),
    COMPOSABLE_TOPIC_TITLE("ComposableTopicTitle"),
    COMPOSABLE_SINGLE_STORE("ComposableSingleStore"),
    STORE_EXTRA_SMALL_TOPIC("ExtraSmallStoresTopic"),
    STORE_SMALL_TOPIC("SmallStoresTopic"),
    STORE_MEDIUM_TOPIC("MediumStoresTopic"),
    STORE_LARGE_TOPIC("LargeStoresTopic"),
    DEAL_TOPIC("DealTopic"),
    CATEGORY_SMALL_TOPIC("SmallCategoryTopic"),
    CATEGORY_LARGE_TOPIC("LargeCategoryTopic"),
    MEDIA_TOPIC("MediaTopic"),
    HORIZONTAL_STORE_SMALL_TOPIC("HorizontalSmallStoresTopic"),
    VIEW_TYPE_LOADING("loading"),
    UNKNOWN("Unknown"),
    DS_GENERIC_TOPIC("DsGenericTopic"),
    DS_SPONSORED_BANNER_TOPIC("DsSponsoredBannerTopic"),
    DS_STICKY_TOPIC("DsStickyTopic"),
    DS_VERTICAL_FILTERABLE_TOPIC("DsVerticalFilterableTopic"),
    DS_VERTICAL_FILTERABLE_STORE_MARK_LIST_TOPIC("DsVerticalFilterableStoreMarkListTopic"),
    DS_STORE_MARK_CAROUSEL_TOPIC("DsStoreMarkCarouselTopic"),
    DS_STORE_LOGO_CAROUSEL_TOPIC("DsStoreLogoCarouselTopic"),
    DS_PAGE_HERO_CAROUSEL_TOPIC("DsPageHeroCarouselTopic"),
    DS_SECTION_HERO_CAROUSEL_TOPIC("DsSectionHeroCarouselTopic"),
    DS_CATEGORY_CAROUSEL_TOPIC("DsCategoryCarouselTopic"),
    DS_PROMO_TOPIC("DsPromoTopic"),
    PRODUCT_TOPIC("ProductTopic"),
    SMALL_PRODUCT_TOPIC("SmallProductTopic"),
    VERTICAL_SMALL_PRODUCT_TOPIC("VerticalSmallProductTopic"),
    LARGE_PRODUCT_TOPIC("LargeProductTopic"),
    VERTICAL_LARGE_PRODUCT_TOPIC("VerticalLargeProductTopic");
}
