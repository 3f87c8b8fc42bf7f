package com.jalvator.api.responses;

import com.jalvator.api.model.FavoriteStore;

import java.util.List;

/**
 * The member's favorite stores, as the FEC and legacy calls return them.
 */
public abstract class FavoriteStoresResponse {

    public abstract List<FavoriteStore> getFavoriteStores();
}
