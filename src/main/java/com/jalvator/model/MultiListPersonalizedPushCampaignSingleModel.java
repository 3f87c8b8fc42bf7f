package com.jalvator.model;

import com.jalvator.R;
import com.jalvator.data.StoreModel;

/**
 * List row for one store in a campaign. The store is fixed at construction; the divider flag stays
 * mutable for subclasses.
 */
public class MultiListPersonalizedPushCampaignSingleModel extends MultiListModel {

  protected final StoreModel store;
  protected boolean showDivider;

  /**
   * Creates a MultiListPersonalizedPushCampaignSingleModel with the given {@link StoreModel} and sets showDivider to true by default
   *
   * @param store a {@link StoreModel} that contains the data for the store to show
   */
  MultiListPersonalizedPushCampaignSingleModel(StoreModel store) {
    // Rows built with this constructor show a divider; pass false for a row that should not have
    // one.
    this(store, true);
  }

  /**
   * Creates a MultiListPersonalizedPushCampaignSingleModel with the given {@link StoreModel} and divider flag
   *
   * @param store a {@link StoreModel} that contains the data for the store to show
   */
  MultiListPersonalizedPushCampaignSingleModel(StoreModel store, boolean showDivider) {
    this.store = store;
    this.showDivider = showDivider;
  }

  public StoreModel getStore() {
    return store;
  }

  public int getLayoutId() {
    return R.layout.item_personalized_push_campaign;
  }

  @Override
  public int getViewType() {
    // The same view type is returned for every instance, whatever the store or divider.
    return 5;
  }
}
