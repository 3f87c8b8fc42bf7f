package com.jalvator.database.room.entity

/*
 * The Room tables under names of their own: the older ActiveAndroid tables in com.jalvator.database
 * have classes of the same simple names, which RewardsDatabase must not be read as using.
 */
typealias RoomCampaignCoupon = CampaignCouponModel
typealias RoomGeofence = GeofenceModel
typealias RoomScheduledCampaign = ScheduledCampaignModel
typealias RoomStoreCategory = StoreCategoryModel
typealias RoomStorePromotion = StorePromotionModel
