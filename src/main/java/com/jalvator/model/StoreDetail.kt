package com.jalvator.model

import com.valvilio.network.cashback.model.responses.Attributes
import com.valvilio.network.cashback.model.responses.StoreDetailResponse
import java.io.Serializable

/**
 * The detail half of a store (names, device switches, conditions, images), as the store-details
 * call returns it. FetchStoreDetailsTask fills one per store and hands it to StoreModel.setStoreDetail;
 * StoreDbModel.updateFromStoreDetail writes it to the Stores table.
 */
class StoreDetail : Serializable {

    var storeId: Long = 0
    var inStoreEnabled = false
    var mobileEnabled = false
    var tabletEnabled = false
    var androidTrackable = false
    var trackablePhone = false
    var trackableTablet = false
    var name: String? = null
    var description: String? = null
    var secondaryDescription: String? = null
    var rewardConditions: String? = null
    var nonRewardConditions: String? = null
    var thumbnail: String? = null
    var shoppingUrl: String? = null
    var urlName: String? = null
    var orderConfirmationUrlRegex: String? = null
    var orderConfirmationDomRegex: String? = null
    var attributes: Attributes? = null
    var smallLogoUrl: String? = null
    var largeLogoUrl: String? = null
    var bannerLargeUrl: String? = null
    var bannerSmallUrl: String? = null
    var bannerStoreDetailUrl: String? = null
    var logoUrl: String? = null
    var logoMobileMdpiUrl: String? = null
    var logoMobileXhdpiUrl: String? = null
    var logoMobileXxhdpiUrl: String? = null
    var logoXxhdpiUrl: String? = null
    var logoXhdpiUrl: String? = null
    var logoMdpiUrl: String? = null
    var logoEmailUrl: String? = null
    var categoryIds: List<Long>? = null

    /** False once the details came from the server. */
    var needsDetailsUpdate = false

    /**
     * Takes every field of the response. The store is trackable on Android when either the phone
     * or the tablet is; a missing images block leaves the image URLs null.
     */
    fun setFromResponse(response: StoreDetailResponse) {
        storeId = response.storeId
        inStoreEnabled = response.isInStoreEnabled
        mobileEnabled = response.isMobileEnabled
        tabletEnabled = response.isTabletEnabled
        trackablePhone = response.isTrackablePhone
        trackableTablet = response.isTrackableTablet
        androidTrackable = trackablePhone || trackableTablet
        name = response.name
        description = response.description
        secondaryDescription = response.secondaryDescription
        rewardConditions = response.conditions?.reward
        nonRewardConditions = response.conditions?.nonReward
        thumbnail = response.thumbnail
        shoppingUrl = response.shoppingUrl
        urlName = response.urlName
        orderConfirmationUrlRegex = response.orderConfirmationUrlRegex
        orderConfirmationDomRegex = response.orderConfirmationDomRegex
        attributes = response.attributes
        smallLogoUrl = response.smallLogoUrl
        largeLogoUrl = response.largeLogoUrl
        val images = response.images
        bannerLargeUrl = images?.bannerLargeUrl
        bannerSmallUrl = images?.bannerSmallUrl
        bannerStoreDetailUrl = images?.bannerStoreDetailUrl
        logoUrl = images?.logoUrl
        logoMobileMdpiUrl = images?.logoMobileMDPIUrl
        logoMobileXhdpiUrl = images?.logoMobileXHDPIUrl
        logoMobileXxhdpiUrl = images?.logoMobileXXHDPIUrl
        logoXxhdpiUrl = images?.logoXXHDPIUrl
        logoXhdpiUrl = images?.logoXHDPIUrl
        logoMdpiUrl = images?.logoMDPIUrl
        logoEmailUrl = images?.logoEmail
        categoryIds = response.categoryIds
        needsDetailsUpdate = false
    }
}
