package com.jalvator.model;

import com.jalvator.R;
import com.jalvator.cache.CategoryModelManager;
import com.jalvator.data.CategoryModel;
import com.jalvator.task.FetchCategoriesTask;
import com.jalvator.tracking.TrackingData;
import com.jalvator.util.StringHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Model for the store list of one category. It fetches categories only when needed, then lists
 * that category's stores behind a header row.
 */
public class CategoryStoreModel extends BaseModel{

    private int categoryId;
    private String label;
    private int pageCount;
    private int pageSize;
    private boolean forceRefresh;
    private TrackingData trackingData;

    public CategoryStoreModel(int categoryId, String label, int pageCount, int pageSize, boolean forceRefresh, TrackingData trackingData) {
        super();
        this.categoryId = categoryId;
        this.label = label;
        this.pageCount = pageCount;
        this.pageSize = pageSize;
        this.forceRefresh = forceRefresh;
        this.trackingData = trackingData;
    }

    @Override
    public void load(String... args) {
        super.load(args);

        Map<Long,CategoryModel> categories = CategoryModelManager.getCategoryMap();
        // Fetches only when forced or when the cached map is null or empty. Otherwise it posts the
        // success event itself, so listeners take the same path as after a real fetch.
        if (forceRefresh || categories==null || categories.isEmpty()) {
            task = new FetchCategoriesTask();
            task.execute(new Object[0]);
        }
        else {
            BusProvider.post(new FetchCategoriesTask.FetchCategoriesSuccessEvent());
        }
    }

    @Override
    public List getItems() {
        // Stores are looked up by this model's categoryId on every call, so the result reflects
        // the current cache.
        return prependHeader(CategoryModelManager.getCategoriesByType(categoryId));
    }

    /**
     * Provides a list of store categories with an optional header as the first item
     * of the list for display in the list view or other UI element.
     * @param list A list of store categories
     * @return A list of items containing category data with an optional header as the first item
     */
    private List<CategoryModel> prependHeader(List<CategoryModel> list) {
        // A null or empty store list yields an empty list with no header, even when categoryId is
        // not -1.
        List<CategoryModel> headerList = new ArrayList<>();
        if(list!=null && !list.isEmpty()) {
            // -1 means no category, so no header is shown
            if(categoryId!=-1) {
                headerList.add(createHeaderItem());
            }
            headerList.addAll(list);
        }
        return headerList;
    }

    private CategoryModel createHeaderItem() {
        // The header is a CategoryModel so it can sit in the same list as the stores. Its text is
        // the label formatted into category_store_label.
        CategoryModel header = new CategoryModel(false, categoryId, -4, StringHelper.getString(R.string.category_store_label,label));
        return header;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public TrackingData getTrackingData() {
        return trackingData;
    }
}
