/*
 * Model for one level of the category list. getItems filters the cached category map by parent id.
 * load either reuses that cache or starts a network fetch, and either way the result is reported
 * through bus events.
 */
package com.jalvator.feature.discovery.categories.category.model;

import com.jalvator.R;
import com.jalvator.feature.discovery.categories.category.network.task.FetchCategoriesTask;
import com.jalvator.model.BaseModel;
import com.jalvator.util.StringHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryStoreModel extends BaseModel
{
    public int categoryId;
    public int secondCategoryId;
    public int parentCategoryId;
    public String categoryTitle;
    /**
     * When true, load fetches again even if the cache is full, and CategoryPresenter uses
     * categoryId and secondCategoryId to open those categories after the fetch.
     */
    public boolean launchPending;

    @Override
    public final List getItems()
    {
        List categoryRows = new ArrayList();
        // Requires storeCategories to have run first. Rows keep the cache's name order.
        for (Map.Entry<Long, CategoryModel> entry : CategoryModelManager.categoryMap.get().entrySet())
        {
            if (this.parentCategoryId == entry.getValue().parentCategoryId)
            {
                categoryRows.add(entry.getValue());
            }
        }
        List items = new ArrayList();
        if (!categoryRows.isEmpty())
        {
            // -1 is the top level, which gets no "all stores" row
            if (this.parentCategoryId != -1)
            {
                // Prepends a row built from the parent id, -4, and the localized "all stores
                // within" text formatted with categoryTitle.
                items.add(new CategoryModel(false, this.parentCategoryId, -4, StringHelper.getFormattedString(R.string.category_all_stores_within_category, this.categoryTitle)));
            }
            items.addAll(categoryRows);
        }
        return items;
    }

    @Override
    public final int getTrackingSource()
    {
        return R.string.tracking_event_source_value_categories;
    }

    @Override
    public final void load(String... filters)
    {
        super.load(filters);
        Map map = CategoryModelManager.categoryMap.get();
        // A non-empty cache posts the success event at once, so subscribers react exactly as they
        // would after a fetch.
        if (!this.launchPending && map != null && !map.isEmpty())
        {
            BusProvider.post(new FetchCategoriesTask.FetchCategoriesSuccessEvent());
        }
        else
        {
            FetchCategoriesTask task = new FetchCategoriesTask();
            this.serviceTask = task;
            task.beginServiceTask();
        }
    }
}
