/*
 * Loads the category list from the legacy or the newer tuner endpoint, depending on the tenant. It
 * flattens and maps the list into CategoryModelManager, then posts exactly one of three bus
 * events: success, no content or failed.
 */
package com.jalvator.task;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.TenantManager;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.api.responses.CategoryResponse;
import com.jalvator.cache.CategoryModelManager;
import com.jalvator.mapper.CategoryModelMapper;
import com.jalvator.service.BaseService;
import com.jalvator.util.ArrayHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FetchCategoriesTask extends BaseService {

    @Override
    public void execute(Object... params) {
        // The inherited call field keeps the chosen request so cancelCall from BaseService can
        // stop it.
        if (TenantManager.getInstance().isCurrentTenantLegacy()) {
            call = JalvatorUpdatedApis.getTunerApi().getCategoryList();
        } else {
            call = JalvatorUpdatedApis.getTunerApiFEC().categoryList();
        }
        call.enqueue(new BaseCallBack() {
            @Override
            public void onCallBackSuccess(Call call, Response response) {
                handleResponse(response);
            }

            @Override
            public void onCallBackFailure(Call call, Response response, Throwable t) {
                // Failure is posted as its own event, separate from the no-content case.
                BusProvider.post(new FetchCategoriesFailedEvent());
            }
        });
    }

    /**
     * A null body and an empty flat list are both treated as no content. Categories are loaded
     * into the cache before the success event, so subscribers read the new list.
     */
    private void handleResponse(Response response) {
        Object body = response.body();
        List<CategoryResponse.Category> categories = null;
        if (body != null) {
            CategoryResponse categoryResponse = (CategoryResponse) body;
            categories = categoryResponse.getFlatCategories();
        }
        if (!ArrayHelper.isEmpty(categories)) {
            CategoryModelManager.loadCategories(CategoryModelMapper.INSTANCE.map(categories));
            BusProvider.post(new FetchCategoriesSuccessEvent());
        } else {
            BusProvider.post(new FetchCategoriesNoContentEvent());
        }
    }

    public static class FetchCategoriesNoContentEvent {
    }
    public static class FetchCategoriesSuccessEvent {
    }

    public static class FetchCategoriesFailedEvent {

    }
}
