/*
 * Gson model of the member profile reply. It exposes the engager-experiment flag, the store
 * affinity list, and two string sets read from the nested "storePersonalization" object.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.List;

public class V3MemberProfileResponse
{
    @SerializedName("storePersonalization")
    private DependentStoreResponse dependentStoreResponse;

    @SerializedName("engagerExperiment")
    private boolean isMemberInEngagerTestGroup;

    @SerializedName("storeAffinity")
    private List<RecommendedStore> recommendedStores;

    public boolean isMemberInEngagerTestGroup() {
        return isMemberInEngagerTestGroup;
    }

    /**
     * Returns null both when "storePersonalization" is missing and when it lacks "blackList", so
     * callers must check for null.
     */
    public HashSet<String> getBlackList() {
        return dependentStoreResponse != null ? dependentStoreResponse.getBlackList() : null;
    }

    /**
     * Same null rules as the getter above, applied to "whiteList".
     */
    public HashSet<String> getWhiteList() {
        return dependentStoreResponse != null ? dependentStoreResponse.getWhiteList() : null;
    }

    public List<RecommendedStore> getRecommendedStores() {
        return recommendedStores;
    }

    /**
     * Reached only through the two delegating getters above.
     */
    private static class DependentStoreResponse {
        @SerializedName("blackList")
        private HashSet<String> blackList;

        @SerializedName("whiteList")
        private HashSet<String> whiteList;

        private HashSet<String> getBlackList() {
            return blackList;
        }

        private HashSet<String> getWhiteList() {
            return whiteList;
        }
    }
}
