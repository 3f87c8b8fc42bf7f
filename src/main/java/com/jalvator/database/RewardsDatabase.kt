/*
 * Declares the app's one Room database over eight entity tables, and Room generates the six
 * abstract DAO accessors. The companion object builds the database lazily on first use from the
 * application instance, and every later call shares that instance. The builder registers no
 * migrations, so a change of version drops and recreates the tables instead of keeping their rows.
 */
package com.jalvator.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.jalvator.JalvatorApp
import com.jalvator.database.room.dao.EventMessageDao
import com.jalvator.database.room.dao.GeofenceDao
import com.jalvator.database.room.dao.ScheduledCampaignDao
import com.jalvator.database.room.dao.StoreCategoryBuildMappingDao
import com.jalvator.database.room.dao.StoreCategoryDao
import com.jalvator.database.room.dao.StorePromotionDao
import com.jalvator.database.room.entity.Category
import com.jalvator.database.room.entity.EventMessageModel
import com.jalvator.database.room.entity.RoomCampaignCoupon
import com.jalvator.database.room.entity.RoomGeofence
import com.jalvator.database.room.entity.RoomScheduledCampaign
import com.jalvator.database.room.entity.RoomStoreCategory
import com.jalvator.database.room.entity.RoomStorePromotion
import com.jalvator.database.room.entity.StoreCategoryBuildMapping

/**
 * The app's Room database ("rewards.db"): scheduled campaigns, store promotions and categories, the
 * geofences of in-store offers, and the eventing SDK's message buffer. The callers read and write
 * it from their own threads as well as from the main thread, as the older tables allowed.
 */
@Database(
    entities = [
        RoomScheduledCampaign::class,
        RoomStoreCategory::class,
        RoomStorePromotion::class,
        RoomCampaignCoupon::class,
        EventMessageModel::class,
        RoomGeofence::class,
        StoreCategoryBuildMapping::class,
        Category::class
    ],
    version = 1,
    exportSchema = false
)
abstract class RewardsDatabase : RoomDatabase() {

    abstract fun scheduledCampaignDao(): ScheduledCampaignDao

    abstract fun storeCategoryDao(): StoreCategoryDao

    abstract fun storePromotionDao(): StorePromotionDao

    abstract fun eventMessageDao(): EventMessageDao

    abstract fun geofenceDao(): GeofenceDao

    abstract fun storeCategoryBuildMappingDao(): StoreCategoryBuildMappingDao

    companion object {
        /**
         * This is the file name Room opens in the app's database directory, so a different name
         * gives a separate, empty database.
         */
        const val DATABASE_NAME = "rewards.db"

        /**
         * Kotlin's lazy is synchronized by default, so callers racing on first use from different
         * threads still get a single built instance.
         */
        @JvmStatic
        val rewardsDatabase: RewardsDatabase by lazy {
            // allowMainThreadQueries lets DAO calls run on the main thread without Room throwing.
            // fallbackToDestructiveMigration recreates every table when the stored version
            // differs, which loses buffered messages and synced data.
            Room.databaseBuilder(JalvatorApp.instance, RewardsDatabase::class.java, DATABASE_NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        }

        /**
         * This is an alias of rewardsDatabase for Java callers, and both return the same lazily
         * built object.
         */
        @JvmStatic
        val instance: RewardsDatabase
            get() = rewardsDatabase
    }
}
