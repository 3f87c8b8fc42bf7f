/*
 * List row model that wraps one StoreModel and reports view type 5, which
 * PersonalizedPushCampaignAdapter renders as a campaign store row.
 */
package com.jalvator.feature.personalizedPushCampaign.model;

import com.jalvator.data.StoreModel;
import com.jalvator.model.MultiListModel;

public class MultiListPersonalizedPushCampaignSingleModel extends MultiListModel {

    public final StoreModel store;

    public MultiListPersonalizedPushCampaignSingleModel(StoreModel store){
        this.store = store;
    }

    @Override
    public int getViewType() {
        return 5;
    }
}
