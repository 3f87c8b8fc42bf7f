package com.jalvator.util;

import com.jalvator.cache.StoreCategoryManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.database.RewardsDatabase;
import com.jalvator.database.room.entity.StoreCategoryBuildMapping;
import com.jalvator.task.FetchStoreDetailsTask;
import com.jalvator.task.FetchStoreRewardsByIdsTask;
import com.valvilio.network.cashback.model.StoreReward;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Subscription;

/**
 * Starts and stops the store sync, which fills the store cache with the stores of the current
 * tenant, and tells the screens when it delivered ({@link StoreSyncCompletedEvent}). A sync only
 * starts while {@link StoreSyncHelper} allows it; {@link #onStoresSynced} ends it.
 */
public final class StoreSyncServiceHelper {

    private static volatile boolean running;
    private static volatile String transactionId;

    private StoreSyncServiceHelper() {}

    public static boolean isRunning() {
        return running;
    }

    /** Starts a sync unless one runs or syncs are switched off. */
    public static void sync() {
        if (!running && StoreSyncHelper.INSTANCE.isEnabled()) {
            running = true;
            transactionId = java.util.UUID.randomUUID().toString();
            StoreModelManager.setLoading(true);
            fetchStores(transactionId);
        }
    }

    /**
     * The sync's fetches: every store's details (with its categories), then every store's reward. What arrives
     * for a sync that was stopped or replaced meanwhile is dropped; a failed detail fetch ends the sync.
     */
    private static void fetchStores(final String syncId) {
        new FetchStoreDetailsTask() {
            @Override
            public void handleSuccess(final List<StoreModel> stores) {
                final Subscription[] rewards = new Subscription[1];
                rewards[0] = RxEventBus.observe().subscribe(event -> {
                    boolean fetched = event instanceof FetchStoreRewardsByIdsTask.FetchStoreRewardsTaskSuccessEvent;
                    if (!fetched && !(event instanceof FetchStoreRewardsByIdsTask.FetchStoreRewardsTaskFailedEvent)) {
                        return;
                    }
                    rewards[0].unsubscribe();
                    if (syncId.equals(transactionId)) {
                        if (fetched) {
                            setRewards(stores, ((FetchStoreRewardsByIdsTask.FetchStoreRewardsTaskSuccessEvent) event).getRewards());
                        }
                        saveCategories(stores);
                        onStoresSynced(stores);
                    }
                });
                Object[] ids = new Object[stores.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = stores.get(i).id;
                }
                new FetchStoreRewardsByIdsTask().beginServiceTask(ids);
            }

            @Override
            public void handleFailure() {
                if (syncId.equals(transactionId)) {
                    stop();
                }
            }
        }.beginServiceTask();
    }

    private static void setRewards(List<StoreModel> stores, List<StoreReward> rewards) {
        for (StoreReward reward : rewards) {
            for (StoreModel store : stores) {
                if (store.id == reward.getStoreId()) {
                    store.setReward(reward);
                }
            }
        }
    }

    /** The stores' categories become the category lists (category -> stores) that the category screens read. */
    private static void saveCategories(List<StoreModel> stores) {
        List<StoreCategoryBuildMapping> pairs = new ArrayList<>();
        for (StoreModel store : stores) {
            if (store.categoryIds != null) {
                for (Long categoryId : store.categoryIds) {
                    pairs.add(new StoreCategoryBuildMapping(categoryId, store.id));
                }
            }
        }
        RewardsDatabase.getRewardsDatabase().storeCategoryBuildMappingDao().replaceAll(pairs);
        StoreCategoryManager.INSTANCE.syncCategoryStoreMaps();
    }

    public static void startStoreSync() {
        sync();
    }

    /** A sync for the member who just signed in or up: the running one is dropped and a new one starts. */
    public static void updateSyncInfo() {
        stop();
        sync();
    }

    public static void updateActivityStatus() {
        updateSyncInfo();
    }

    public static void stop() {
        running = false;
        transactionId = null;
        StoreModelManager.setLoading(false);
    }

    public static void stopStoreSyncService() {
        stop();
    }

    public static void stopSync() {
        stop();
    }

    /** The id of the running sync, or null. */
    public static String getTransactionId() {
        return transactionId;
    }

    /**
     * The sync delivered the tenant's stores: they become the store cache, the sync is complete, and
     * the screens are told. Stores delivered while syncs are switched off are dropped.
     */
    public static void onStoresSynced(Collection<StoreModel> stores) {
        if (!StoreSyncHelper.INSTANCE.isEnabled()) {
            stop();
            return;
        }
        StoreModelManager.setStoreModels(stores);
        StoreSyncHelper.INSTANCE.markSyncComplete();
        running = false;
        transactionId = null;
        RxEventBus.post(new StoreSyncCompletedEvent());
    }

    /** A store sync completed; the store cache holds its stores. */
    public static final class StoreSyncCompletedEvent {
        /** The stores the sync delivered: the whole store cache it replaced. */
        public final java.util.List<Long> updatedStoreIds =
                new java.util.ArrayList<>(StoreModelManager.getStoreModels().keySet());
        /** Stores left behind by the sync; a sync replaces the whole cache, so there are none. */
        public final java.util.List<Long> notFoundStoreIds = new java.util.ArrayList<>();

        /** Always true: the event is posted only when a sync delivered its stores. */
        public boolean isSuccessful() {
            return true;
        }

        /** The sync brought stores (see {@link #isSuccessful()}). */
        public boolean hasUpdates() {
            return isSuccessful();
        }

        public boolean isSuccess() {
            return isSuccessful();
        }
    }
}
