package com.jalvator.api.params;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "eventInfo" part of auth requests: the onboarding flow the member came through.
 */
public class EventingInfoParams implements Serializable {

    @SerializedName("flow")
    private String flow;

    public void setFlow(String flow) {
        this.flow = flow;
    }
}
