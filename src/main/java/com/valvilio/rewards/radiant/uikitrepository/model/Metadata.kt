package com.valvilio.rewards.radiant.uikitrepository.model

import com.google.gson.annotations.SerializedName

/** The design tokens: colours ("#RRGGBB") and sizes (dp) by token name. */
data class DesignTokenModel(
    @SerializedName("colors") val colors: Map<String, String> = emptyMap(),
    @SerializedName("sizes") val sizes: Map<String, Int> = emptyMap(),
)

/** A topic's layout template: its components from the outside in. */
data class LayoutMetaModel(
    @SerializedName("name") val name: String? = null,
    @SerializedName("components") val components: List<UiComponent> = emptyList(),
)

/** A tile template of a topic. */
data class UiMetaTemplate(
    @SerializedName("name") val name: String? = null,
    @SerializedName("components") val components: List<UiComponent> = emptyList(),
)

/** When the metadata last changed, to know whether the saved copy is stale. */
data class VersionMetaModel(
    @SerializedName("lastModified") val lastModified: Long? = null,
)

/** A feed of topics for one page. */
data class FeedModel(
    @SerializedName("slugName") val slugName: String? = null,
    @SerializedName("topics") val topics: List<Map<String, Any?>> = emptyList(),
)
