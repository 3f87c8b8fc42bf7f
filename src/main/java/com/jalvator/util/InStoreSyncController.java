/*
 * Schedules repeated in-store offer fetches on a Handler, timed from the last sync time kept in
 * SharedPreferencesHelper. scheduleSync cancels any pending run, then posts the one shared
 * runnable after whatever remains of a 30-minute window. Each run fetches and then reposts itself
 * 30 minutes later. forceSync zeroes the stored time so the next run fires at once, and
 * clearCacheAndSync resets the offer cache before doing the same. Scheduling, the staleness check
 * and fetching all require the tenant to support in-store cash back.
 */
package com.jalvator.util;

import android.os.Handler;

import com.jalvator.api.TenantManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.task.V3FetchInStoreOffersTask;

/**
 * This class keeps in-store offer data in sync.
 */
public final class InStoreSyncController {

    /**
     * Reschedules itself after each fetch, 1800000 ms (30 minutes) later, so one scheduleSync
     * starts a loop that only cancelSync stops.
     */
    private Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            fetchOffers();
            handler.postDelayed(syncRunnable, 1800000L);
        }
    };
    /**
     * The no-argument constructor binds to the Looper of the thread that first triggers
     * getInstance, so that thread must have one.
     */
    private Handler handler = new Handler();

    public static InStoreSyncController getInstance() {
        return SingletonHelper.instance;
    }

    private InStoreSyncController() {}

    public static boolean isSyncNeeded() {
        final TenantManager tenantManager = TenantManager.getInstance();
        if (tenantManager.supportsInStoreCashBack()) {
            // Math.abs also counts a stored time in the future by its distance. For example, a
            // time 40 minutes ahead gives 2400000, which is above 1800000 and returns true.
            long lastSync = Math.abs(System.currentTimeMillis() - SharedPreferencesHelper.getInStoreLastSyncTime());
            if (lastSync > 1800000L) {
                return true;
            }
        }
        return false;
    }

    public static void scheduleSync() {
        final TenantManager tenantManager = TenantManager.getInstance();
        if (tenantManager.supportsInStoreCashBack()) {
            // Cancelling first keeps at most one pending post of the shared runnable.
            cancelSync();
            final InStoreSyncController instance = getInstance();
            long lastSync = System.currentTimeMillis() - SharedPreferencesHelper.getInStoreLastSyncTime();
            // Example: a last sync 10 minutes ago gives 1800000 - 600000 = 1200000 ms. A stored
            // time of 0 gives a negative value, which is clamped to 0 below so the run fires
            // immediately.
            long timeoutDelay = (1800000L - lastSync);
            timeoutDelay = Math.max(timeoutDelay, 0);
            // Caps the delay at 30 minutes when the stored time lies in the future and lastSync is
            // negative.
            timeoutDelay = Math.min(1800000L, timeoutDelay);
            instance.getHandler().postDelayed(instance.getSyncRunnable(), timeoutDelay);
        }
    }

    private Handler getHandler() {
        return handler;
    }

    private Runnable getSyncRunnable() {
        return syncRunnable;
    }

    public static void cancelSync() {
        final InStoreSyncController instance = getInstance();
        final Handler handler = instance.getHandler();
        handler.removeCallbacks(instance.getSyncRunnable());
    }

    public static void clearCacheAndSync() {
        InStoreOfferModelManager.reset();
        forceSync();
    }

    public static void forceSync() {
        // With zero stored, the elapsed time becomes the whole current epoch time, so scheduleSync
        // clamps the delay to 0.
        setLastSyncTime(0);
        scheduleSync();
    }

    public static void setLastSyncTime(long lastSyncTime) {
        SharedPreferencesHelper.setInStoreLastSyncTime(lastSyncTime);
    }

    private void fetchOffers() {
        final TenantManager tenantManager = TenantManager.getInstance();
        // Both flags are required. Without the V3 API the runnable still reschedules itself but
        // fetches nothing.
        if (tenantManager.supportsInStoreCashBack() && tenantManager.supportsV3Api()) {
            V3FetchInStoreOffersTask fetchInStoreOffersTask = new V3FetchInStoreOffersTask(false);
            fetchInStoreOffersTask.execute();
        }
    }

    private static class SingletonHelper {
        private static final InStoreSyncController instance = new InStoreSyncController();
    }
}
