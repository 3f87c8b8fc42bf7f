/*
 * Plugs a CategoryStoresModel, built from the inherited categoryId field, into the store-list
 * screen this fragment extends.
 */
package com.jalvator.feature.discovery.categories.category.stores;

import com.jalvator.feature.canada.allStores.model.AllStoresModel;
import com.jalvator.feature.canada.allStores.view.AllStoresFragment;

public class CategoryStoresFragment extends AllStoresFragment
{
    @Override
    public final AllStoresModel createModel()
    {
        return new CategoryStoresModel(this.categoryId);
    }
}
