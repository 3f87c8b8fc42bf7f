/*
 * Sets up, resets and clears the app's ActiveAndroid SQLite database, and wraps simple select and
 * delete queries for each stored model. setUp builds a configuration that registers seventeen
 * model classes. It then initializes ActiveAndroid with write-ahead logging and foreign keys on.
 * Finally it compares the configured database version with one kept in shared preferences to
 * decide whether to delete and rebuild the file or to clear data on a background thread. The bulk
 * clear methods run their deletes inside a DbTransactionHelper transaction, while the single-table
 * getters and clearers run directly and rely on ActiveAndroid being initialized.
 */
package com.jalvator.util;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.jalvator.JalvatorApp;
import com.jalvator.api.TenantManager;
import com.jalvator.cache.ModelCacheManager;
import com.jalvator.callback.OnCompleteCallBack;
import com.jalvator.database.CampaignCouponModel;
import com.jalvator.database.CouponDbModel;
import com.jalvator.database.CouponResultsModel;
import com.jalvator.database.FavoriteStoreModel;
import com.jalvator.database.GeofenceModel;
import com.jalvator.database.LinkedStoreOfferModel;
import com.jalvator.database.ScheduledCampaignModel;
import com.jalvator.database.SecondaryCampaignCouponDbModel;
import com.jalvator.database.SecondaryCouponDbModel;
import com.jalvator.database.SimilarStoreModel;
import com.jalvator.database.StoreBrowsingHistoryModel;
import com.jalvator.database.StoreCategoryModel;
import com.jalvator.database.StoreDbModel;
import com.jalvator.database.StoreHistoryModel;
import com.jalvator.database.StoreLocationModel;
import com.jalvator.database.StoreOfferModel;
import com.jalvator.database.StorePromotionModel;

import java.util.List;

import timber.log.Timber;

public final class ActiveAndroidHelper
{
    /*----------------------------------------------------------------------------------------------
    | PUBLIC
    ----------------------------------------------------------------------------------------------*/
    public static void setUp()
    {
        // The order matters: the migration step reads the version from this configuration, and it
        // may dispose the database and call setUp again, which needs the configuration to be built
        // and initialized first.
        Configuration configuration = buildConfiguration();
        initializeActiveAndroid(configuration);
        migrateDatabaseIfNeeded(configuration);
    }

    /**
     * A NullPointerException from dispose is logged and swallowed instead of being propagated to
     * the caller.
     */
    public static void disposeActiveAndroid()
    {
        try
        {
            ActiveAndroid.dispose();
        } catch (NullPointerException e)
        {
            Timber.e("NullPointerException when disposing ActiveAndroid.");
        }
    }

    /*----------------------------------------------------------------------------------------------
     | PRIVATE
     ----------------------------------------------------------------------------------------------*/
    private static Configuration buildConfiguration()
    {
        // The application context is used rather than any activity context. Database name and
        // version are not set here, so they come from what the builder itself resolves.
        Configuration.Builder configBuilder = new Configuration.Builder(JalvatorApp.getInstance().getApplicationContext());
        configBuilder.addModelClasses(CampaignCouponModel.class);
        configBuilder.addModelClasses(SecondaryCampaignCouponDbModel.class);
        configBuilder.addModelClasses(CouponDbModel.class);
        configBuilder.addModelClasses(SecondaryCouponDbModel.class);
        configBuilder.addModelClasses(CouponResultsModel.class);
        configBuilder.addModelClasses(FavoriteStoreModel.class);
        configBuilder.addModelClasses(ScheduledCampaignModel.class);
        configBuilder.addModelClasses(SimilarStoreModel.class);
        configBuilder.addModelClasses(StoreCategoryModel.class);
        configBuilder.addModelClasses(StoreHistoryModel.class);
        configBuilder.addModelClasses(StoreBrowsingHistoryModel.class);
        configBuilder.addModelClasses(StoreOfferModel.class);
        configBuilder.addModelClasses(LinkedStoreOfferModel.class);
        configBuilder.addModelClasses(StoreDbModel.class);
        configBuilder.addModelClasses(StorePromotionModel.class);
        configBuilder.addModelClasses(StoreLocationModel.class);
        configBuilder.addModelClasses(GeofenceModel.class);
        return configBuilder.create();
    }

    private static void initializeActiveAndroid(Configuration configuration)
    {
        // initialize must come first because both following lines go through
        // ActiveAndroid.getDatabase().
        ActiveAndroid.initialize(configuration);
        ActiveAndroid.getDatabase().enableWriteAheadLogging();
        // SQLite leaves foreign key enforcement off by default and applies it per connection. That
        // is why every re-initialization, including the one in resetDatabaseIfLegacy, goes through
        // this method and not ActiveAndroid.initialize alone.
        ActiveAndroid.getDatabase().execSQL("PRAGMA foreign_keys=ON;");
    }

    private static void migrateDatabaseIfNeeded(Configuration configuration)
    {
        int newVersion = configuration.getDatabaseVersion();
        // A missing key yields 0, which the check below treats as a first install with nothing to
        // migrate.
        int oldVersion = SharedPreferencesHelper.getSharedPreferences().getInt("dbVerison", 0);

        // The new version is stored before branching. So when the reset path calls setUp again,
        // oldVersion equals newVersion and no second reset happens; the legacy tenant then also
        // fails the else-if test, ending the recursion.
        SharedPreferencesHelper.getSharedPreferences().edit().putInt("dbVerison", newVersion).apply();
        // Example: stored 3 and configured 4 rebuilds the database for a legacy tenant. Stored 0,
        // or stored 4 and configured 4, falls to the else-if. A non-legacy tenant on an upgrade
        // matches this branch but does nothing.
        if (newVersion > oldVersion && oldVersion > 0)
        {
            if (TenantManager.getInstance().isCurrentTenantLegacy())
            {
                Timber.d("Overriding current db with pre-seeded database.");
                // The database file is deleted and recreated by the recursive setUp rather than
                // migrated in place.
                resetDatabase(configuration);
                setUp();
            }
        } else if (!TenantManager.getInstance().isCurrentTenantLegacy() && JalvatorApp.shouldForceStoreSync())
        {
            // Reached on first install, on an unchanged version or on a lower configured version,
            // and only for non-legacy tenants when a forced store sync is requested. Store sync is
            // enabled from the callback, so it runs after the clear finishes, on the background
            // thread.
            clearAllInBackground(() -> {
                Timber.w("StoreSync Enabled from forceSeededDatabase()");
                StoreSyncHelper.instance.setStoreSyncEnabled(true);
            });
        }
    }

    /**
     * Disposes before deleting so the open database is closed first. ActiveAndroid is left
     * uninitialized, so every caller must initialize again, as setUp and resetDatabaseIfLegacy do.
     */
    private static void resetDatabase(Configuration configuration)
    {
        String dbName = configuration.getDatabaseName();
        ActiveAndroid.dispose();
        JalvatorApp.getInstance().deleteDatabase(dbName);
    }

    /*----------------------------------------------------------------------------------------------
     | PUBLIC
     ----------------------------------------------------------------------------------------------*/
    public static void resetDatabaseIfLegacy()
    {
        // Unlike setUp, this skips the version check and always rebuilds for a legacy tenant;
        // non-legacy tenants are untouched.
        if (TenantManager.getInstance().isCurrentTenantLegacy())
        {
            Configuration configuration = buildConfiguration();
            resetDatabase(configuration);
            initializeActiveAndroid(configuration);
            // The model cache is reset only after the new empty database is initialized.
            ModelCacheManager.reset();
        }
    }

    /**
     * Runs two separate transactions, so if the second throws, the favorites and offers deletion
     * stays in effect. Together they empty sixteen of the seventeen registered tables;
     * StoreLocationModel rows are left in place.
     */
    public static void clearTransactionalData()
    {
        clearFavoritesAndOffers();
        clearCouponAndStoreData();
    }

    public static void clearAllInBackground()
    {
        clearAllInBackground(null);
    }

    /**
     * Starts a new raw thread on every call. The callback runs on that thread, and because it sits
     * in finally it fires even when clearing throws; the exception then continues on the thread
     * after the callback.
     */
    private static void clearAllInBackground(final OnCompleteCallBack onFinished)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    clearTransactionalData();
                } finally
                {
                    if (onFinished != null)
                    {
                        onFinished.onComplete();
                    }
                }
            }
        }).start();
    }

    /**
     * Deletes these four tables inside one transaction.
     */
    public static void clearFavoritesAndOffers()
    {
        DbTransactionHelper.beginTransaction();
        try
        {
            new Delete().from(FavoriteStoreModel.class).execute();
            new Delete().from(StoreOfferModel.class).execute();
            new Delete().from(LinkedStoreOfferModel.class).execute();
            new Delete().from(GeofenceModel.class).execute();

            // Reached only if all four deletes completed; a thrown IllegalStateException skips the
            // success mark.
            DbTransactionHelper.markTransactionSuccessful();
        } catch (IllegalStateException e)
        {
            // Ignored
        } finally
        {
            // endTransaction runs on every path, so the transaction begun above is always closed.
            // Exceptions other than IllegalStateException still propagate after it.
            DbTransactionHelper.endTransaction();
        }
    }

    public static void clearFavoritesAndOffersInBackground()
    {
        clearFavoritesAndOffersInBackground(null);
    }

    /**
     * Same thread and callback behavior as clearAllInBackground: the work runs on a new thread,
     * and the callback runs there in finally.
     */
    private static void clearFavoritesAndOffersInBackground(final OnCompleteCallBack onCompleteCallBack)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    clearFavoritesAndOffers();
                } finally
                {
                    if (onCompleteCallBack != null)
                    {
                        onCompleteCallBack.onComplete();
                    }
                }
            }
        }).start();
    }

    /**
     * Deletes coupon and campaign tables, then store tables, then history tables, all in one
     * transaction, with the same IllegalStateException handling as clearFavoritesAndOffers.
     */
    public static void clearCouponAndStoreData()
    {
        DbTransactionHelper.beginTransaction();
        try
        {
            new Delete().from(CouponDbModel.class).execute();
            new Delete().from(ScheduledCampaignModel.class).execute();
            new Delete().from(CampaignCouponModel.class).execute();
            new Delete().from(SecondaryCouponDbModel.class).execute();
            new Delete().from(SecondaryCampaignCouponDbModel.class).execute();
            new Delete().from(CouponResultsModel.class).execute();

            new Delete().from(SimilarStoreModel.class).execute();
            new Delete().from(StoreCategoryModel.class).execute();
            new Delete().from(StoreDbModel.class).execute();
            new Delete().from(StorePromotionModel.class).execute();

            new Delete().from(StoreHistoryModel.class).execute();
            new Delete().from(StoreBrowsingHistoryModel.class).execute();

            DbTransactionHelper.markTransactionSuccessful();
        } catch (IllegalStateException e)
        {
            // Ignored
        } finally
        {
            DbTransactionHelper.endTransaction();
        }
    }

    public static List<CouponDbModel> getCoupons()
    {
        return new Select().from(CouponDbModel.class).execute();
    }

    public static List<SecondaryCouponDbModel> getSecondaryCoupons()
    {
        return new Select().from(SecondaryCouponDbModel.class).execute();
    }

    public static List<CampaignCouponModel> getCampaignCoupons()
    {
        // Unlike getCoupons, rows come back sorted by _id ascending.
        return new Select().from(CampaignCouponModel.class).orderBy("_id ASC").execute();
    }

    public static List<SecondaryCampaignCouponDbModel> getSecondaryCampaignCoupons()
    {
        return new Select().from(SecondaryCampaignCouponDbModel.class).orderBy("_id ASC").execute();
    }

    public static List<StorePromotionModel> getStorePromotions()
    {
        return new Select().from(StorePromotionModel.class).execute();
    }


    public static StorePromotionModel getStorePromotion(long id)
    {
        // executeSingle returns the first matching row, or null when the store has no promotion.
        return new Select().from(StorePromotionModel.class).where("StoreId = ?", id).executeSingle();
    }

    /**
     * Runs outside any transaction, so if the second delete throws, campaign coupons are already
     * gone while coupons remain.
     */
    public static void clearCampaignAndCoupons()
    {
        new Delete().from(CampaignCouponModel.class).execute();
        new Delete().from(CouponDbModel.class).execute();
    }

    public static void clearSecondaryCoupons()
    {
        new Delete().from(SecondaryCampaignCouponDbModel.class).execute();
        new Delete().from(SecondaryCouponDbModel.class).execute();
    }

    public static void clearScheduledCampaigns()
    {
        new Delete().from(ScheduledCampaignModel.class).execute();
    }

    public static List<ScheduledCampaignModel> getScheduledCampaigns()
    {
        // Earliest scheduled start first.
        return new Select().all().from(ScheduledCampaignModel.class).orderBy("ScheduledStartDate ASC").execute();
    }

    public static List<StoreHistoryModel> getStoreHistory()
    {
        // Any exception is swallowed and null is returned, so callers must handle null as well as
        // an empty list.
        try
        {
            return new Select().all().from(StoreHistoryModel.class).orderBy("Timestamp DESC").execute();
        } catch (Exception ignored)
        {
        }

        return null;
    }

    public static List<StoreBrowsingHistoryModel> getStoreBrowsingHistory()
    {
        try
        {
            return new Select().all().from(StoreBrowsingHistoryModel.class).orderBy("Timestamp DESC")
                    .execute();
        } catch (Exception ignored)
        {
        }
        return null;
    }

    public static List<StoreOfferModel> getStoreOffers()
    {
        return new Select().from(StoreOfferModel.class).orderBy("_id ASC").execute();
    }

    public static List<LinkedStoreOfferModel> getLinkedStoreOffers()
    {
        return new Select().from(LinkedStoreOfferModel.class).execute();
    }

    public static void clearStoreOffers()
    {
        new Delete().from(StoreOfferModel.class).execute();
    }

    public static void clearLinkedStoreOffers()
    {
        new Delete().from(LinkedStoreOfferModel.class).execute();
    }

    public static void clearStoreHistory(String storeIdList)
    {
        // storeIdList is appended verbatim after IN, so it must already be a parenthesized list.
        // For example, "(12,15)" gives StoreId IN (12,15).
        new Delete().from(StoreHistoryModel.class).where("StoreId IN " + storeIdList).execute();
    }

    public static void clearStoreHistory(long storeId)
    {
        new Delete().from(StoreHistoryModel.class).where("StoreId = ?", storeId).execute();
    }

    public static void clearStoreBrowsingHistory(String storeIdList)
    {
        new Delete().from(StoreBrowsingHistoryModel.class).where("StoreId IN " + storeIdList).execute();
    }

    public static void clearStoreBrowsingHistory(long storeId)
    {
        new Delete().from(StoreBrowsingHistoryModel.class).where("StoreId = ?", storeId).execute();
    }

    public static CouponDbModel getCouponById(long couponId)
    {
        // The id is concatenated into the clause, so 42 gives CouponId = 42. Returns null when no
        // row matches.
        return new Select().from(CouponDbModel.class).where("CouponId = " + couponId).executeSingle();
    }

    public static void clearCouponsByStore(long storeId)
    {
        new Delete().from(CouponDbModel.class).where("CouponStoreId = ?", storeId).execute();
    }

    public static SecondaryCouponDbModel getSecondaryCouponById(long couponId)
    {
        // Same lookup as getCouponById against the secondary coupon table; returns null when
        // absent.
        return new Select().from(SecondaryCouponDbModel.class).where("CouponId = " + couponId).executeSingle();
    }

    public static void clearSecondaryCouponsByStore(long storeId)
    {
        new Delete().from(SecondaryCouponDbModel.class).where("CouponStoreId = ?", storeId).execute();
    }

    public static List<StoreCategoryModel> getStoreCategories()
    {
        return new Select().from(StoreCategoryModel.class).execute();
    }

    public static List<StoreCategoryModel> getStoreCategories(long storeId)
    {
        return new Select().from(StoreCategoryModel.class).where("StoreId = ?", storeId).execute();
    }

    public static void clearStoreCategories(long storeId)
    {
        new Delete().from(StoreCategoryModel.class).where("StoreId = ?", storeId).execute();
    }

    public static void clearStoreCategory(long storeId, Long categoryId)
    {
        // Both values are bound, so only the one category row for that store is removed.
        new Delete().from(StoreCategoryModel.class).where("StoreId = ? AND CategoryId = ?", storeId, categoryId).execute();
    }

    public static StoreDbModel getStore(long storeId)
    {
        return new Select().from(StoreDbModel.class).where("StoreId = ?", storeId).executeSingle();
    }

    public static List<StoreDbModel> getStores(String[] columns, String orderBy)
    {
        // Only the named columns are selected. orderBy is passed through without the null check
        // that the three-argument overload has.
        return new Select(columns).from(StoreDbModel.class).orderBy(orderBy).execute();
    }

    /**
     * Each optional clause is added only when non-null. For example, getStores(cols, null, null)
     * returns every store row with no ordering clause.
     */
    public static List<StoreDbModel> getStores(String[] columns, String where, String orderBy)
    {
        From from = new Select(columns).from(StoreDbModel.class);
        if (where != null)
        {
            from = from.where(where);
        }
        if (orderBy != null)
        {
            from = from.orderBy(orderBy);
        }
        return from.execute();
    }

    public static void clearStore(long storeId)
    {
        new Delete().from(StoreDbModel.class).where("StoreId = ?", storeId).execute();
    }

    public static List<FavoriteStoreModel> getFavoriteStores()
    {
        return new Select().from(FavoriteStoreModel.class).execute();
    }

    public static FavoriteStoreModel getFavoriteStore(long storeId)
    {
        // The id is concatenated into the clause, and the method returns null when the store is
        // not a favorite.
        return new Select().from(FavoriteStoreModel.class).where("StoreId = " + storeId).executeSingle();
    }

    public static void clearFavoriteStores()
    {
        new Delete().from(FavoriteStoreModel.class).execute();
    }

    public static void clearFavoriteStore(long storeId)
    {
        // Deletes only that store's favorite row; the id is concatenated as in getFavoriteStore.
        new Delete().from(FavoriteStoreModel.class).where("StoreId = " + storeId).execute();
    }

    public static void clearStorePromotions()
    {
        new Delete().from(StorePromotionModel.class).execute();
    }

    public static void clearGeofences()
    {
        new Delete().from(GeofenceModel.class).execute();
    }

    public static List<GeofenceModel> getGeofences()
    {
        return new Select().from(GeofenceModel.class).execute();
    }
}
