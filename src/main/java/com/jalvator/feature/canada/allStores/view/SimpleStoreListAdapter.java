/*
 * Store list adapter whose rows are never selectable; isSelectable is final, so subclasses cannot
 * change it.
 */
package com.jalvator.feature.canada.allStores.view;

import com.jalvator.adapter.StoreListAdapter;

public class SimpleStoreListAdapter extends StoreListAdapter
{

    public SimpleStoreListAdapter()
    {

    }

    @Override
    public final boolean isSelectable()
    {
        return false;
    }

}
