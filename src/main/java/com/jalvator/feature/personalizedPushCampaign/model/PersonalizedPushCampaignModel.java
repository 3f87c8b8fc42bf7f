/*
 * Holds one personalized push campaign's settings and its list data, and loads that data by
 * starting a FetchCampaignDataByCampaignId task for campaignId.
 */
package com.jalvator.feature.personalizedPushCampaign.model;

import com.jalvator.model.BaseModel;
import com.jalvator.task.FetchCampaignDataByCampaignId;

import java.util.List;

public class PersonalizedPushCampaignModel extends BaseModel {

    public long campaignId;
    public long startTime;
    public long endTime;
    public String title;
    public String description;
    public String bannerUrl;
    public long[] storeIds;
    public List items;
    public boolean expired;
    public int source;
    public boolean loaded;

    @Override
    public boolean hasData() {
        return data != null;
    }

    @Override
    public List getData() {
        return data != null ? data : null;
    }

    @Override
    public void fetchData(String... params) {
        // Nothing is fetched when campaignId is 0, which is what the fragment stores when the
        // campaign_id argument is absent; the params argument is ignored.
        if(campaignId != 0){
            task = new FetchCampaignDataByCampaignId(false);
            task.beginServiceTask(campaignId);
        }
    }
}
