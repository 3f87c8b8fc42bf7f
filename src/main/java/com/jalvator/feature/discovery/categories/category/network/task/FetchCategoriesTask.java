package com.jalvator.feature.discovery.categories.category.network.task;

import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.tunerApi.TunerApiFeatureConfig;

public class FetchCategoriesTask extends BaseService
{

    @Override
    public final void beginServiceTask(Object... params) {
        TunerApiFeatureConfig tapi = TunerApiFeatureConfig.INSTANCE;
        // Categories come from the tuner API when that feature is supported, and from the legacy
        // API otherwise. Both calls share one callback.
        if (tapi.isFeatureSupported()) {
            call = tapi.getTunerApi().fetchCategories();
        } else {
            call = tapi.getLegacyApi().fetchCategories();
        }
        call.enqueue(new FetchCategoriesTask$1(this));
    }

    /**
     * These events carry no data, so receivers read results from CategoryModelManager.
     */
    public static class FetchCategoriesFailedEvent {}
    public static class FetchCategoriesNoContentEvent {}
    public static class FetchCategoriesSuccessEvent {}
}
