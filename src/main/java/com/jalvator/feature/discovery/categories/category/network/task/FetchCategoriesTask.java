/*
 * Fetches the category tree asynchronously and reports the outcome on the Otto bus.
 * beginServiceTask chooses the tuner or legacy API based on feature support and enqueues the call.
 * The callback then flattens the body, maps it and stores it in CategoryModelManager before
 * posting success, or posts a no-content or failed event instead.
 */
package com.jalvator.feature.discovery.categories.category.network.task;

import com.jalvator.feature.discovery.categories.category.model.CategoryModelManager;
import com.jalvator.feature.discovery.categories.category.network.CategoryModelMapper;
import com.jalvator.feature.discovery.categories.category.network.response.CategoryResponse;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.tunerApi.TunerApiFeatureConfig;
import com.jalvator.util.ArrayHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FetchCategoriesTask extends BaseService
{

    @Override
    public final void beginServiceTask(Object... params) {
        TunerApiFeatureConfig tapi = TunerApiFeatureConfig.INSTANCE;
        // Both branches assign the inherited call field before it is enqueued, so the response
        // body's concrete type depends on which API was chosen.
        if (tapi.isFeatureSupported()) {
            call = tapi.getTunerApi().fetchCategories();
        } else {
            call = tapi.getLegacyApi().fetchCategories();
        }
        call.enqueue(new FetchCategoriesCallBack(this));
    }

    public static class FetchCategoriesFailedEvent {}
    public static class FetchCategoriesNoContentEvent {}
    public static class FetchCategoriesSuccessEvent {}

    static class FetchCategoriesCallBack extends BaseCallBack
    {
        public final FetchCategoriesTask task;

        public FetchCategoriesCallBack(FetchCategoriesTask task)
        {
            this.task = task;
        }

        @Override
        public final void onCallBackFailure(Call call, Response response, Throwable throwable)
        {
            // Every failure posts FetchCategoriesFailedEvent and leaves the cached map as it was.
            BusProvider.post(new FetchCategoriesTask.FetchCategoriesFailedEvent());
        }

        @Override
        public final void onCallBackSuccess(Call call, Response response)
        {
            CategoryResponse body = (CategoryResponse) response.body();
            List<CategoryResponse.Category> categories = null;
            if(body != null) {
                categories = body.getFlatCategories();
            }

            // A null body and an empty flattened list both count as no content, and the cache is
            // not touched.
            if (ArrayHelper.isNullOrEmpty(categories)) {
                BusProvider.post(new FetchCategoriesTask.FetchCategoriesNoContentEvent());
            } else {
                // Categories are stored before the success event is posted, so subscribers that
                // read categoryMap see the new data.
                CategoryModelManager.storeCategories(CategoryModelMapper.toCategoryModels(categories));
                BusProvider.post(new FetchCategoriesTask.FetchCategoriesSuccessEvent());
            }
        }
    }
}
