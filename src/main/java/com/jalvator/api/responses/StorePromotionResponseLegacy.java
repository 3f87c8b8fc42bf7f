/*
 * Gson-mapped store promotion variant that keeps both values, each readable and settable, reading
 * the store ID and the primary-essential flag from JSON.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class StorePromotionResponseLegacy extends StorePromotionResponse
{
    /**
     * With no annotation, Gson maps this from the JSON key "storeId".
     */
    private long storeId;
    /**
     * The JSON key is plural, unlike the field; it defaults to false when the key is absent.
     */
    @SerializedName("primaryEssentials")
    private boolean isPrimaryEssential;

    @Override
    public long getStoreId()
    {
        return storeId;
    }

    @Override
    public boolean isPrimaryEssential()
    {
        return isPrimaryEssential;
    }

    @Override
    public void setPrimaryEssential(boolean isPrimaryEssential)
    {
        this.isPrimaryEssential = isPrimaryEssential;
    }

    @Override
    public void setStoreId(long storeId)
    {
        this.storeId = storeId;
    }
}
