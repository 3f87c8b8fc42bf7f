package com.jalvator.adapter

/**
 * Kinds of rows the mart list can show.
 */
enum class MartItemType {
    MART_PAGER_HORIZONTAL_PRODUCT_LIST,
    MART_MONTH_FEATURED,
    MART_SECTION_TITLE,
    MART_HOT_DEALS,
    MART_FEATURED_STORES,
    MART_WEEKLY_POPULAR
}
