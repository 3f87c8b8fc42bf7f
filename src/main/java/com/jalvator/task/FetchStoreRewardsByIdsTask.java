/*
 * Turns the numeric params into a set of store ids, asks for a store list through request, and
 * posts either a success event with the matching rewards or a failed event on RxEventBus. Here
 * request asks for every store, while FetchStoreRewardByIdTask overrides it to ask for the first
 * id alone; the filtering by id runs on either answer. Which service answers depends on whether
 * TunerApiFeatureConfig has the tuner API enabled when request runs.
 */
package com.jalvator.task;

import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.tunerApi.TunerApiFeatureConfig;
import com.valvilio.corebase.utils.RxEventBus;
import com.valvilio.network.cashback.model.StoreReward;
import com.valvilio.network.cashback.model.responses.StoreListResponse;
import com.valvilio.network.cashback.model.responses.StoreRewardResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the current rewards of the stores whose ids are the params from the tuner API of the
 * region; the rewards (each with its store id as id) are posted on RxEventBus.
 */
public class FetchStoreRewardsByIdsTask extends BaseService<StoreListResponse> {

    @Override
    public void beginServiceTask(Object... params) {
        // A set, so repeated ids collapse to one; each param must be a Number or the cast throws
        // before any call is made, and fractions are cut off, so 5.9 becomes 5.
        final Set<Long> storeIds = new HashSet<>();
        for (Object param : params) {
            storeIds.add(((Number) param).longValue());
        }
        call = request(storeIds);
        call.enqueue(new BaseCallBack<StoreListResponse>() {
            @Override
            public void onCallBackSuccess(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                StoreListResponse body = response.body();
                // A missing body and a missing store list both count as failure; an empty list is
                // a success with no rewards.
                List<StoreRewardResponse<com.valvilio.network.cashback.model.Tier>> stores = body != null ? body.getStoreList() : null;
                if (stores == null) {
                    RxEventBus.post(new FetchStoreRewardsTaskFailedEvent());
                    return;
                }
                List<StoreReward> rewards = new ArrayList<>();
                for (StoreRewardResponse<com.valvilio.network.cashback.model.Tier> store : stores) {
                    StoreReward reward = new StoreReward(store);
                    // Stores whose id was not asked for are dropped, so with no params the answer
                    // for every store yields an empty success list.
                    if (storeIds.contains(reward.getStoreId())) {
                        reward.setId(reward.getStoreId());
                        rewards.add(reward);
                    }
                }
                RxEventBus.post(new FetchStoreRewardsTaskSuccessEvent(rewards));
            }

            @Override
            public void onCallBackFailure(Call<StoreListResponse> call, Response<StoreListResponse> response, Throwable t) {
                RxEventBus.post(new FetchStoreRewardsTaskFailedEvent());
            }
        });
    }

    /** The store list the rewards are read from: here every store's, filtered to the ids asked. */
    @SuppressWarnings("unchecked")
    protected Call<StoreListResponse> request(Set<Long> storeIds) {
        TunerApiFeatureConfig config = TunerApiFeatureConfig.INSTANCE;
        // The two services' calls are joined as Call<?> and cast back unchecked, so both must in
        // fact yield a StoreListResponse body.
        Call<?> request = config.isTunerApiEnabled()
                ? config.getTunerApiService().storeList(null, null)
                : config.getLegacyApiService().storeList(null, null);
        return (Call<StoreListResponse>) request;
    }

    /**
     * In this class the list posted is the one built in onCallBackSuccess, so it may be empty but
     * is never null.
     */
    public static class FetchStoreRewardsTaskSuccessEvent {
        private final List<StoreReward> rewards;

        public FetchStoreRewardsTaskSuccessEvent(List<StoreReward> rewards) {
            this.rewards = rewards;
        }

        public List<StoreReward> getRewards() {
            return rewards;
        }
    }

    /**
     * Posted on a failed call and on an answer with no body or no store list alike, so listeners
     * cannot tell these apart.
     */
    public static class FetchStoreRewardsTaskFailedEvent {
    }
}
