/*
 * Drives the news feed by asking for tracking tickets for the current month, on the V3 or the
 * legacy path depending on the tenant. The feed's card rows come from the NewsFeedController
 * singleton, not from this model. Callers hold the ticket ids here through the setter.
 */
package com.jalvator.model;

import com.jalvator.api.TenantManager;
import com.jalvator.task.FetchNewsFeedTrackingTicketsTask;
import com.jalvator.task.V3FetchNewsFeedTrackingTask;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.DateFormatter;
import com.jalvator.util.NewsFeedController;
import com.jalvator.util.managers.DisplayStateManager;

import java.util.List;

public class NewsFeedModel extends BaseModel {

  private String monthKey;
  /**
   * Nothing shown changes this, so requests always ask for page 0.
   */
  private int page = 0;
  private List<Long> trackingTicketIds;

  public NewsFeedModel() {
    // Built once from the creation time as the year and month joined by a hyphen, so a model that
    // lives past month end keeps asking for the old month.
    monthKey = DateFormatter.formatMillis(System.currentTimeMillis(), "yyyy'-'MM");
  }

  @Override
  public void fetchData(String... trackingKeys) {
    super.fetchData(trackingKeys);
    // Requests tickets only while no ids are held, so a fetchData call after setTrackingTicketIds
    // with a non-empty list only runs the base fetch.
    if (ArrayHelper.isEmpty(trackingTicketIds)) {
      if (TenantManager.getInstance().supportsV3Api()) {
        new V3FetchNewsFeedTrackingTask(false, false, page, 0, 0, monthKey);
      }
      else {
        new FetchNewsFeedTrackingTicketsTask().execute(page, 0, 0, monthKey);
      }
    }
  }

  @Override
  public List getItems() {
    return NewsFeedController.getInstance().getCardModels();
  }

  public void setTrackingTicketIds(List<Long> trackingTicketIds) {
    this.trackingTicketIds = trackingTicketIds;
  }

  public List<Long> getTrackingTicketIds() {
    return trackingTicketIds;
  }

  public boolean isDisplayed() {
    return DisplayStateManager.INSTANCE.isShowing();
  }
}
