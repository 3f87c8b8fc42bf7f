/*
 * Persists one store per row in the ActiveAndroid "Stores" table, whose row key column is "_id"
 * and is separate from the storeId field. Rows are filled from two input types:
 * updateFromStoreDetail copies descriptive text, URLs, platform flags and attributes, while
 * updateFromStoreReward copies reward amounts, the detail ETag and exclusivity flags. The two
 * methods overlap only on storeId, needsDetailsUpdate and attributeShowLocalMerchant, so whichever
 * runs last decides those values. Neither method writes to the database itself. The companion
 * supplies a hand-kept list of column names and picks either the mobile or the tablet enablement
 * column for the current configuration.
 */
package com.jalvator.database

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.model.StoreDetail
import com.valvilio.network.cashback.model.StoreReward

/**
 * Naming the id column "_id" makes the Model key match the first entry returned by getColumnNames.
 */
@Table(name = "Stores", id = "_id")
class StoreDbModel : Model() {

    companion object {
        /**
         * Reads the boolean resource tablet_config from the application instance on every call, so
         * the result follows the active resource configuration. True gives "TabletEnabled" and
         * false gives "MobileEnabled", which are the columns behind tabletEnabled and
         * mobileEnabled. JalvatorApp.getInstance() must be ready before this is called.
         */
        fun getTabletOrMobileColumn(): String {
            return if (JalvatorApp.getInstance().resources.getBoolean(R.bool.tablet_config)) "TabletEnabled" else "MobileEnabled"
        }

        fun getColumnNames(): Array<String> {
            return arrayOf(
                    "_id",
                    "StoreId",
                    "Name",
                    "Description",
                    "SecondaryDescription",
                    "UrlName",
                    "MobileExclusive",
                    "TargetSetExclusive",
                    "IsDailyDouble",
                    "ChannelExclusive",
                    "InStoreEnabled",
                    "MobileEnabled",
                    "TabletEnabled",
                    "AndroidTrackable",
                    "AttributeShowLocalMerchant",
                    "AttributeDescriptionParameter",
                    "RewardAmount",
                    "RewardDisplay",
                    "RewardRangeHigh",
                    "RewardCurrencyCode",
                    "RewardDescription",
                    "BaseRewardAmount",
                    "BaseRewardDisplay",
                    "BaseRewardRangeHigh",
                    "BaseRewardCurrencyCode",
                    "BaseRewardDescription",
                    "ShoppingUrl",
                    "SmallLogoUrl",
                    "LargeLogoUrl",
                    "BannerLargeUrl",
                    "BannerSmallUrl",
                    "BannerStoreDetailUrl",
                    "LogoEmailUrl",
                    "LogoXXHDPIUrl",
                    "LogoXHDPIUrl",
                    "LogoMDPIUrl",
                    "LogoUrl",
                    "OrderConfirmationDomRegex",
                    "OrderConfirmationUrlRegex"

            )
        }
    }

    /**
     * Store identifier taken from the input data, distinct from the _id row key; both update
     * methods overwrite it, so whichever runs last sets it.
     */
    @Column(name = "StoreId")
    var storeId: Long = 0

    /**
     * Set only by updateFromStoreReward; updateFromStoreDetail leaves it untouched.
     */
    @Column(name = "DetailEtag")
    var detailEtag: String? = null

    /**
     * The reward columns stay at 0f or null until updateFromStoreReward runs;
     * updateFromStoreDetail never writes them.
     */
    @Column(name = "RewardAmount")
    var rewardAmount: Float = 0f

    @Column(name = "RewardDisplay")
    var rewardDisplay: String? = null

    @Column(name = "RewardDescription")
    var rewardDescription: String? = null

    @Column(name = "RewardRangeHigh")
    var rewardRangeHigh: Float = 0f

    @Column(name = "RewardCurrencyCode")
    var rewardCurrencyCode: String? = null

    /**
     * The base reward columns mirror the reward columns above, field for field, and are filled by
     * the same method.
     */
    @Column(name = "BaseRewardAmount")
    var baseRewardAmount: Float = 0f

    @Column(name = "BaseRewardDisplay")
    var baseRewardDisplay: String? = null

    @Column(name = "BaseRewardDescription")
    var baseRewardDescription: String? = null

    @Column(name = "BaseRewardRangeHigh")
    var baseRewardRangeHigh: Float = 0f

    @Column(name = "BaseRewardCurrencyCode")
    var baseRewardCurrencyCode: String? = null

    /**
     * The exclusivity and daily-double flags come only from updateFromStoreReward. Two of them are
     * computed through hasTargetSetExclusiveCashBack and hasChannelExclusiveCashBack rather than
     * read from plain fields.
     */
    @Column(name = "MobileExclusive")
    var mobileExclusive: Boolean = false

    @Column(name = "TargetSetExclusive")
    var targetSetExclusive: Boolean = false

    @Column(name = "ChannelExclusive")
    var channelExclusive: Boolean = false

    @Column(name = "IsDailyDouble")
    var isDailyDouble: Boolean = false

    /**
     * InStoreEnabled, MobileEnabled and TabletEnabled are written only by updateFromStoreDetail;
     * the last two are the columns getTabletOrMobileColumn chooses between.
     */
    @Column(name = "InStoreEnabled")
    var inStoreEnabled: Boolean = false

    @Column(name = "MobileEnabled")
    var mobileEnabled: Boolean = false

    @Column(name = "TabletEnabled")
    var tabletEnabled: Boolean = false

    @Column(name = "AndroidTrackable")
    var androidTrackable: Boolean = false

    /**
     * Both trackable flags are set by updateFromStoreDetail but are missing from getColumnNames.
     */
    @Column(name = "TrackablePhone")
    var trackablePhone: Boolean = false

    @Column(name = "TrackableTablet")
    var trackableTablet: Boolean = false

    @Column(name = "Name")
    var name: String? = null

    @Column(name = "Description")
    var description: String? = null

    @Column(name = "SecondaryDescription")
    var secondaryDescription: String? = null

    @Column(name = "RewardConditions")
    var rewardConditions: String? = null

    @Column(name = "NonRewardConditions")
    var nonRewardConditions: String? = null

    @Column(name = "Thumbnail")
    var thumbnail: String? = null

    @Column(name = "ShoppingUrl")
    var shoppingUrl: String? = null

    @Column(name = "UrlName")
    var urlName: String? = null

    @Column(name = "SmallLogoUrl")
    var smallLogoUrl: String? = null

    @Column(name = "LargeLogoUrl")
    var largeLogoUrl: String? = null

    @Column(name = "BannerLargeUrl")
    var bannerLargeUrl: String? = null

    @Column(name = "BannerSmallUrl")
    var bannerSmallUrl: String? = null

    @Column(name = "BannerStoreDetailUrl")
    var bannerStoreDetailUrl: String? = null

    @Column(name = "LogoUrl")
    var logoUrl: String? = null

    /**
     * The LogoMobile columns are separate from the LogoMDPIUrl, LogoXHDPIUrl and LogoXXHDPIUrl
     * columns below. Both groups are copied from StoreDetail, but only the second group appears in
     * getColumnNames.
     */
    @Column(name = "LogoMobileMDPIUrl")
    var logoMobileMdpiUrl: String? = null

    @Column(name = "LogoMobileXHDPIUrl")
    var logoMobileXhdpiUrl: String? = null

    @Column(name = "LogoMobileXXHDPIUrl")
    var logoMobileXxhdpiUrl: String? = null

    @Column(name = "LogoXXHDPIUrl")
    var logoXxhdpiUrl: String? = null

    @Column(name = "LogoXHDPIUrl")
    var logoXhdpiUrl: String? = null

    @Column(name = "LogoMDPIUrl")
    var logoMdpiUrl: String? = null

    @Column(name = "LogoEmailUrl")
    var logoEmailUrl: String? = null

    @Column(name = "OrderConfirmationUrlRegex")
    var orderConfirmationUrlRegex: String? = null

    @Column(name = "OrderConfirmationDomRegex")
    var orderConfirmationDomRegex: String? = null

    /**
     * Written by both update methods, from needsDetailsUpdate on StoreDetail and from
     * isNeedsDetailsUpdate on StoreReward, so the later call wins.
     */
    @Column(name = "NeedsDetailsUpdate")
    var needsDetailsUpdate: Boolean = false

    /**
     * Assigned only inside the attributes block of updateFromStoreDetail, so it keeps its old
     * value when a detail arrives without attributes.
     */
    @Column(name = "AttributeShowExclusiveStore")
    var attributeShowExclusiveStore: Boolean = false

    @Column(name = "AttributeShowAlipay")
    var attributeShowAlipay: Boolean = false

    @Column(name = "AttributeShowCreditCard")
    var attributeShowCreditCard: Boolean = false

    @Column(name = "AttributeShowPayPal")
    var attributeShowPayPal: Boolean = false

    /**
     * Has two writers: attributes.showLocalMerchant() in updateFromStoreDetail and isLocalMerchant
     * in updateFromStoreReward; the last call decides the value.
     */
    @Column(name = "AttributeShowLocalMerchant")
    var attributeShowLocalMerchant: Boolean = false

    @Column(name = "AttributeShipsToTenant")
    var attributeShipsToTenant: String? = null

    @Column(name = "AttributeDutyFees")
    var attributeDutyFees: String? = null

    @Column(name = "AttributePrimaryCurrencyCode")
    var attributePrimaryCurrencyCode: String? = null

    @Column(name = "AttributeSecondaryCurrencyCode")
    var attributeSecondaryCurrencyCode: String? = null

    @Column(name = "AttributeFreeShipping")
    var attributeFreeShipping: String? = null

    @Column(name = "AttributeAvgCashback")
    var attributeAvgCashback: Int = 0

    @Column(name = "AttributeTotalCashback")
    var attributeTotalCashback: Int = 0

    @Column(name = "AttributeAvgReportingHrs")
    var attributeAvgReportingHrs: Int = 0

    @Column(name = "AttributeConsumptionBased")
    var isAttributeConsumptionBased: Boolean = false

    @Column(name = "AttributeDescriptionParameter")
    var attributeDescriptionParameter: String? = null

    /**
     * Copies the descriptive fields from a StoreDetail onto this row, and a null argument returns
     * with nothing changed. Reward values and detailEtag are left alone, so a row can hold reward
     * data from one source and text from another. Example: after updateFromStoreReward sets
     * rewardAmount to 5f, a later updateFromStoreDetail keeps 5f but replaces storeId and
     * needsDetailsUpdate.
     */
    fun updateFromStoreDetail(model: StoreDetail?) {
        model?.let {
            storeId = it.storeId
            inStoreEnabled = it.inStoreEnabled
            mobileEnabled = it.mobileEnabled
            tabletEnabled = it.tabletEnabled
            androidTrackable = it.androidTrackable
            trackablePhone = it.trackablePhone
            trackableTablet = it.trackableTablet
            name = it.name
            description = it.description
            secondaryDescription = it.secondaryDescription
            rewardConditions = it.rewardConditions
            nonRewardConditions = it.nonRewardConditions
            thumbnail = it.thumbnail
            shoppingUrl = it.shoppingUrl
            urlName = it.urlName
            orderConfirmationUrlRegex = it.orderConfirmationUrlRegex
            orderConfirmationDomRegex = it.orderConfirmationDomRegex
            // When attributes is null, the seven attribute columns set in this block keep their
            // previous values instead of being cleared.
            it.attributes?.let { attributes ->
                attributeShowExclusiveStore = attributes.showExclusiveStore()
                attributeShowLocalMerchant = attributes.showLocalMerchant()
                attributeShipsToTenant = attributes.shipsToTenant()
                attributeDutyFees = attributes.getDutyInformation()
                attributePrimaryCurrencyCode = attributes.getPrimaryCurrencyType()
                attributeSecondaryCurrencyCode = attributes.getSecondaryCurrencyType()
                attributeDescriptionParameter = attributes.getDescriptionParameter()
            }
            smallLogoUrl = it.smallLogoUrl
            largeLogoUrl = it.largeLogoUrl
            bannerLargeUrl = it.bannerLargeUrl
            bannerSmallUrl = it.bannerSmallUrl
            bannerStoreDetailUrl = it.bannerStoreDetailUrl
            logoUrl = it.logoUrl
            logoMobileMdpiUrl = it.logoMobileMdpiUrl
            logoMobileXhdpiUrl = it.logoMobileXhdpiUrl
            logoMobileXxhdpiUrl = it.logoMobileXxhdpiUrl
            logoXxhdpiUrl = it.logoXxhdpiUrl
            logoXhdpiUrl = it.logoXhdpiUrl
            logoMdpiUrl = it.logoMdpiUrl
            logoEmailUrl = it.logoEmailUrl
            needsDetailsUpdate = it.needsDetailsUpdate
        }
    }

    /**
     * Takes a non-null StoreReward and overwrites the reward, base reward and exclusivity columns,
     * plus storeId and detailEtag. Descriptive text, URLs and platform flags are untouched.
     */
    fun updateFromStoreReward(storeReward: StoreReward) {
        storeId = storeReward.storeId
        detailEtag = storeReward.detailEtag
        rewardAmount = storeReward.rewardAmount
        rewardDisplay = storeReward.rewardDisplay
        rewardDescription = storeReward.rewardDescription
        rewardRangeHigh = storeReward.rewardRangeHigh
        rewardCurrencyCode = storeReward.rewardCurrencyCode
        baseRewardAmount = storeReward.baseRewardAmount
        baseRewardDisplay = storeReward.baseRewardDisplay
        baseRewardDescription = storeReward.baseRewardDescription
        baseRewardRangeHigh = storeReward.baseRewardRangeHigh
        baseRewardCurrencyCode = storeReward.baseRewardCurrencyCode
        targetSetExclusive = storeReward.hasTargetSetExclusiveCashBack()
        channelExclusive = storeReward.hasChannelExclusiveCashBack()
        mobileExclusive = storeReward.isMobileExclusive
        needsDetailsUpdate = storeReward.isNeedsDetailsUpdate
        isDailyDouble = storeReward.isDailyDouble
        attributeShowLocalMerchant = storeReward.isLocalMerchant
    }
}
