package com.jalvator.task;

import com.jalvator.network.config.tunerApi.TunerApiFeatureConfig;
import com.valvilio.network.cashback.model.responses.StoreListResponse;

import java.util.Set;

import retrofit2.Call;

/**
 * The rewards of one store (params[0], its id), asked of the tuner API for that store alone; posts
 * the events of {@link FetchStoreRewardsByIdsTask}.
 */
public class FetchStoreRewardByIdTask extends FetchStoreRewardsByIdsTask {

    @Override
    @SuppressWarnings("unchecked")
    protected Call<StoreListResponse> request(Set<Long> storeIds) {
        long storeId = storeIds.iterator().next();
        TunerApiFeatureConfig config = TunerApiFeatureConfig.INSTANCE;
        Call<?> request = config.isTunerApiEnabled()
                ? config.getTunerApiService().storeListById(storeId, null, null)
                : config.getLegacyApiService().storeListForId(storeId, null, null);
        return (Call<StoreListResponse>) request;
    }
}
