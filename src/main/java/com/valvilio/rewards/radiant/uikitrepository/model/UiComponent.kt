package com.valvilio.rewards.radiant.uikitrepository.model

import com.google.gson.annotations.SerializedName

/**
 * One component of a server-driven layout: its kind ([name]), its group, the kind of its parent
 * ("Box", "Row", "Column", ...) and its style ([config]). [scope] is the Compose scope of the
 * parent while the layout is drawn.
 */
data class UiComponent(
    @SerializedName("name") val name: String? = null,
    @SerializedName("group") val group: String? = null,
    @SerializedName("parentType") val parentType: String? = null,
    @SerializedName("config") val config: Config? = null,
    @Transient val scope: Any? = null,
)

/**
 * The style of a component. A colour is "#RRGGBB", "#AARRGGBB" or the name of a design token;
 * sizes are in dp.
 */
data class Config(
    @SerializedName("contentSizing") val contentSizing: ContentSizing? = null,
    @SerializedName("padding") val padding: Padding? = null,
    @SerializedName("backgroundColor") val backgroundColor: String? = null,
    @SerializedName("contentColor") val contentColor: String? = null,
    @SerializedName("cornerRadius") val cornerRadius: Int? = null,
    @SerializedName("contentAlign") val contentAlign: String? = null,
    @SerializedName("verticalAlign") val verticalAlign: String? = null,
    @SerializedName("itemSpacing") val itemSpacing: Int? = null,
    @SerializedName("elevation") val elevation: Int? = null,
    @SerializedName("textProperty") val textProperty: TextProperty? = null,
)

/** Width and height: "FILL", "WRAP" or a size in dp. */
data class ContentSizing(
    @SerializedName("w") val w: String? = null,
    @SerializedName("h") val h: String? = null,
)

data class Padding(
    @SerializedName("start") val start: Int = 0,
    @SerializedName("top") val top: Int = 0,
    @SerializedName("end") val end: Int = 0,
    @SerializedName("bottom") val bottom: Int = 0,
)

/** Text: size in sp, weight ("BOLD", ...), case ("UPPER", "LOWER", "TITLE"), lines, decoration. */
data class TextProperty(
    @SerializedName("size") val size: Int? = null,
    @SerializedName("weight") val weight: String? = null,
    @SerializedName("textCase") val textCase: String? = null,
    @SerializedName("maxLines") val maxLines: Int? = null,
    @SerializedName("decoration") val decoration: String? = null,
)
