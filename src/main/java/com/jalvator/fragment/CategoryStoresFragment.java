/*
 * Variant of the store list fragment that keeps all of its lifecycle and tracking but builds a
 * CategoryStoresModel from the same category id and tracking data.
 */
package com.jalvator.fragment;

import com.jalvator.model.AllStoresModel;
import com.jalvator.model.CategoryStoresModel;
import com.jalvator.tracking.TrackingData;

public class CategoryStoresFragment extends AllStoresFragment {

    public CategoryStoresFragment() {

    }

    @Override
    protected AllStoresModel createModel() {
        if (trackingData == null){
            trackingData = new TrackingData(0);
        }
        return new CategoryStoresModel(categoryId, trackingData);
    }

}
