/*
 * Unwraps the store locator reply by reading only the first entry of "storeLocatorList" and
 * returning its "storelocationdetails" list.
 */
package com.jalvator.api.responses;

import com.jalvator.api.model.StoreLocation;
import com.jalvator.util.ArrayHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreLocatorResponse {

    @SerializedName("storeLocatorList")
    private List<StoreLocationList> storeLocators;

    public List<StoreLocation> getStoreLocations() {
        // Returns null when ArrayHelper reports the outer list empty; entries after index 0 are
        // never read.
        if(!ArrayHelper.isEmpty(storeLocators)) {
            return storeLocators.get(0).getStoreLocations();
        }
        return null;
    }

    private static class StoreLocationList {
        @SerializedName("storelocationdetails")
        private List<StoreLocation> storeLocations;

        public List<StoreLocation> getStoreLocations() {
            return storeLocations;
        }
    }
}
