/*
 * Holds a store's detail as parsed by Gson from JSON, with each field tied to its JSON key by
 * @SerializedName. Fields shared by every region live here. Each subclass supplies the abstract
 * members: device tracking, attributes, reward conditions and the channel flags. The class is
 * Serializable, and so are its nested image and condition types, so a whole instance can be
 * serialized.
 */
package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

abstract class StoreDetailResponse : Serializable {

    @SerializedName("id")
    var storeId : Long = 0

    @SerializedName("name")
    var name : String? = null

    /**
     * Kept private so that callers read the trimmed value through shoppingUrl.
     */
    @SerializedName("shoppingURL")
    private var _shoppingUrl : String? = null

    @SerializedName("status")
    var status : String? = null

    /**
     * These fields are val and start as null, but Gson writes fields by reflection, so parsed
     * values replace the null.
     */
    @SerializedName("orderConfirmationURLRegex")
    val orderConfirmationUrlRegex : String? = null

    @SerializedName("orderConfirmationDOMRegex")
    val orderConfirmationDomRegex : String? = null

    @SerializedName("largeLogo")
    val largeLogoUrl : String? = null

    @SerializedName("smallLogo")
    val smallLogoUrl : String? = null

    @SerializedName("thumbnail")
    val thumbnail : String? = null

    @SerializedName("description")
    val description : String? = null

    @SerializedName("secondaryDescription")
    val secondaryDescription : String? = null

    @SerializedName("categories")
    val categoryIds : List<Long>? = null

    @SerializedName("urlName")
    val urlName : String? = null

    @SerializedName("images")
    val images: StoreDetailImages? = null

    abstract val isTrackablePhone : Boolean

    abstract val isTrackableTablet : Boolean

    abstract val attributes: Attributes?

    abstract val isInStoreEnabled : Boolean

    abstract val isMobileEnabled : Boolean

    abstract val isTabletEnabled : Boolean

    abstract val conditions: RewardConditions?
    abstract val isIcbEnabled: Boolean

    /**
     * Trims leading and trailing whitespace on each read, so " shop " becomes "shop". A missing
     * URL stays null.
     */
    val shoppingUrl : String?
        get() {
            return _shoppingUrl?.trim()
        }

    /**
     * Image URLs under JSON keys, some of which carry a pixel size. Any key that is absent from
     * the JSON leaves its value null.
     */
    data class StoreDetailImages(
        @SerializedName("banner-1256x548")
        val bannerLargeUrl : String?,
        @SerializedName("banner-816x496")
        val bannerSmallUrl : String?,
        @SerializedName("banner")
        val bannerStoreDetailUrl : String?,
        @SerializedName("logo-email")
        val logoEmail : String?,
        @SerializedName("icon-112x30")
        val logoMDPIUrl : String?,
        @SerializedName("icon-224x60")
        val logoXHDPIUrl : String?,
        @SerializedName("icon-336x90")
        val logoXXHDPIUrl : String?,
        @SerializedName("logo")
        val logoUrl : String?,
        @SerializedName("logo-mobile")
        val logoMobileMDPIUrl : String?,
        @SerializedName("logo-mobile2x")
        val logoMobileXHDPIUrl : String?,
        @SerializedName("logo-mobile3x")
        val logoMobileXXHDPIUrl : String?,
        @SerializedName("feed_square_logo")
        val feedSquareLogoUrl : String?,
        @SerializedName("dls_store_mark")
        val dlsStoreMark : String?,
        @SerializedName("dls_store_logo")
        val dlsStoreLogo : String?,
        ) : Serializable

    /**
     * Free-text reward and non-reward conditions; each is null when absent.
     */
    data class RewardConditions(
        @SerializedName("reward")
        val reward : String?,
        @SerializedName("nonReward")
        val nonReward : String?,
    ) : Serializable
}
