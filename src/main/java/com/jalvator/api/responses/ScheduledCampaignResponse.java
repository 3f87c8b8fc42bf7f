/*
 * JSON holder for a scheduled campaign: numeric start and end dates plus a title and campaign
 * name, with a validity check and a readable toString.
 */
package com.jalvator.api.responses;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ScheduledCampaignResponse {

    @SerializedName("endDate")
    private long endDate;

    @SerializedName("startDate")
    private long startDate;

    @SerializedName("title")
    private String title;

    @SerializedName("campaignName")
    private String campaignName;

    public String getCampaignName() {
        return campaignName;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public boolean isValid() {
        // Valid only with a positive start, an end strictly after it, and a non-empty title and
        // name; for example start 100 and end 100 fails.
        return startDate > 0 &&
                endDate > startDate &&
                !TextUtils.isEmpty(title) &&
                !TextUtils.isEmpty(campaignName);
    }

    @Override
    public String toString() {
        // Lists all four fields in declaration order.
        return "ScheduledCampaignResponse [" +
                "endDate: " + endDate +
                ", startDate: " + startDate +
                ", title: " + title +
                ", campaignName: " + campaignName +
                "]";
    }
}
