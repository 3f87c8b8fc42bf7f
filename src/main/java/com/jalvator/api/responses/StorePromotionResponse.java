/*
 * Base type for a store in a promotion: its id and whether it is primary essential, both settable.
 */
package com.jalvator.api.responses;

public abstract class StorePromotionResponse {

    public abstract long getStoreId();

    public abstract void setStoreId(long storeId);

    public abstract boolean isPrimaryEssential();

    public abstract void setPrimaryEssential(boolean isPrimaryEssential);
}
