/*
 * Gson-mapped store promotion variant that reads the store ID from the JSON key "id" and keeps no
 * primary-essential flag.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class StorePromotionResponseFEC extends StorePromotionResponse
{
    /**
     * Only "id" is mapped, so a JSON "storeId" key is not read here.
     */
    @SerializedName("id")
    private long storeId;

    @Override
    public long getStoreId()
    {
        return storeId;
    }

    @Override
    public boolean isPrimaryEssential()
    {
        return false;
    }

    /**
     * The argument is discarded, so isPrimaryEssential stays false even after this call.
     */
    @Override
    public void setPrimaryEssential(boolean isPrimaryEssential)
    {

    }

    @Override
    public void setStoreId(long storeId)
    {
        this.storeId = storeId;
    }
}
