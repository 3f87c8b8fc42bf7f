/*
 * Gives the store list of one category and searches it by name. Stores come from StoreModelManager
 * on each call, and load does nothing. searchStores puts prefix matches first, followed by other
 * name matches. A flag switches between two title strings, and the tracking data passed to the
 * constructor is only held and returned.
 */
package com.jalvator.model;

import com.jalvator.R;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.tracking.TrackingData;
import com.jalvator.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class AllStoresModel extends BaseModel
{
    /**
     * True shows the all-stores title; false selects the other title.
     */
    private boolean showAll = true;
    private int categoryId;
    private TrackingData trackingData;

    public AllStoresModel(int categoryId, TrackingData trackingData)
    {
        super();
        this.categoryId = categoryId;
        this.trackingData = trackingData;
    }

    @Override
    public void load(String... extras)
    { }

    @Override
    public List getStores()
    {
        return StoreModelManager.getStoresByCategory(categoryId);
    }

    public void setShowAll(boolean showAll)
    {
        this.showAll = showAll;
    }

    public int getTitleResId()
    {
        return showAll ? R.string.all_stores : R.string.summer_deals_daily;
    }

    /**
     * Case is ignored, and store names are trimmed before matching. For the query "blue", "Blue
     * Shoes" matches as a prefix and is listed before "True Blue", which is found by
     * StringHelper.contains. The query must not be null. A null or empty store list gives an empty
     * list.
     */
    public List<StoreModel> searchStores(String value)
    {
        List<StoreModel> result = new ArrayList<>();
        List<StoreModel> storeModels = getStores();
        List<StoreModel> containsList = new ArrayList<>();
        if (storeModels == null || storeModels.isEmpty())
        {
            return result;
        }
        for (StoreModel storeModel : storeModels)
        {
            boolean addModel = false;

            String storeName = storeModel.getName();
            if (storeName != null &&  storeName.trim().toLowerCase().startsWith(value.toLowerCase()))
            {
                addModel = true;
                result.add(storeModel);
            }

            // addModel keeps a prefix match out of the second list, so no store appears twice.
            if (!addModel && storeName != null && StringHelper.contains(storeName.trim().toLowerCase(), value.toLowerCase(), 1))
            {
                containsList.add(storeModel);
            }
        }
        // Contains-matches follow all prefix matches, each group in the category's order.
        result.addAll(containsList);
        return result;
    }

    public TrackingData getTrackingData()
    {
        return trackingData;
    }
}
