/*
 * Callback that receives either the list of fetched card types or the cause of the failure.
 */
package com.jalvator.usc.callback;

import com.jalvator.usc.api.model.UscCardType;

import java.util.List;

public interface OnEligibleCardsFetchedCallback {
    void onCardsFetched(List<UscCardType> types);

    void onFailure(Throwable t);
}
