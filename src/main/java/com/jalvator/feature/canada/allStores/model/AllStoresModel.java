/*
 * Builds the store list that the all-stores screen shows for one category id, and reports which
 * tracking source the screen is in. getStores reads the shared caches in StoreModelManager and
 * StoreCategoryManager on each call and returns a newly built list, so its result reflects
 * whatever those caches hold at that moment. The presenter flips allStoresMode between the full
 * list and search, and both tracking methods read that flag.
 */
package com.jalvator.feature.canada.allStores.model;

import androidx.collection.SimpleArrayMap;

import com.jalvator.R;
import com.jalvator.cache.StoreCategoryManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.model.BaseModel;
import com.jalvator.util.comparator.StoreModelNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AllStoresModel extends BaseModel
{

    /**
     * True while the full list is shown; the presenter sets it false during a non-empty search,
     * which switches both tracking values below.
     */
    public boolean allStoresMode = true;

    public final int categoryId;

    public AllStoresModel(int categoryId)
    {
        this.categoryId = categoryId;
    }

    /**
     * Filters are ignored here; narrowing by text happens in the presenter's search over
     * getStores.
     */
    @Override
    public final void setFilters(String... filters)
    {
    }

    @Override
    public final List getStores()
    {
        // Stays empty when the store cache is empty or the category is unknown, so callers get an
        // empty list and never null.
        List stores = new ArrayList();
        // -3: all stores
        if (categoryId == -3)
        {
            stores = new ArrayList();
            Map<Long, StoreModel> storeModelMap = StoreModelManager.getStoreModels();
            if (!storeModelMap.isEmpty())
            {
                stores = new ArrayList<>(storeModelMap.values());
                // Inactive stores are removed through the iterator, which a for-each loop over the
                // same list could not do without a ConcurrentModificationException.
                final Iterator<StoreModel> iterator = stores.iterator();
                while (iterator.hasNext())
                {
                    if (!iterator.next().isActive())
                    {
                        iterator.remove();
                    }
                }
                Collections.sort(stores, new StoreModelNameComparator());
            }
        }
        // -7: the stores whose ids StoreModelManager keeps in a list
        else if (categoryId == -7)
        {
            stores = new ArrayList();
            final Map<Long, StoreModel> storeModelMap = StoreModelManager.getStoreModels();
            if (!storeModelMap.isEmpty())
            {
                // Order follows selectedStoreIds and is not re-sorted; ids missing from the cache
                // are skipped.
                for (long storeId : StoreModelManager.selectedStoreIds)
                {
                    StoreModel storeModel = StoreModelManager.getStoreModel(storeId, storeModelMap);
                    if (storeModel != null)
                    {
                        stores.add(storeModel);
                    }
                }
            }
        }
        else
        {
            // The category map may not be present yet; a null map or an absent category id leaves
            // the list empty.
            SimpleArrayMap<Long, Set<Long>> storeCategoryMap = StoreCategoryManager.categoryStoreMap.get();
            if (storeCategoryMap != null && storeCategoryMap.containsKey(Long.valueOf(categoryId)))
            {
                final Map<Long, StoreModel> storeModelsMap = StoreModelManager.getStoreModels();
                final Set<Long> storeIdSet = storeCategoryMap.get(Long.valueOf(categoryId));
                if (!storeModelsMap.isEmpty() && storeIdSet != null && !storeIdSet.isEmpty())
                {
                    for (Long storeId : storeIdSet)
                    {
                        StoreModel storeModel = StoreModelManager.getStoreModel(storeId, storeModelsMap);
                        if (storeModel != null)
                        {
                            stores.add(storeModel);
                        }
                    }
                    if (!stores.isEmpty())
                    {
                        Collections.sort(stores, new StoreModelNameComparator());
                    }
                }
            }
        }
        return stores;
    }

    @Override
    public final long getTrackingSourceId()
    {
        // Search mode reports a different source id than the full list, so the same screen is
        // tracked as two sources.
        if (allStoresMode)
        {
            return 23073L;
        }
        else
        {
            return 23074L;
        }
    }

    @Override
    public int getTrackingSourceValueResId()
    {
        if (allStoresMode)
        {
            return R.string.tracking_event_source_value_all_stores;
        } else
        {
            return R.string.tracking_event_source_value_all_stores_search;
        }
    }
}
