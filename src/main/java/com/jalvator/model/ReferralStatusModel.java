/*
 * Wraps a ReferModel given at construction. On V3 tenants it fetches referral status after the
 * base fetch, and it reads its share text from the ReferralHelper singleton.
 */
package com.jalvator.model;

import com.jalvator.api.TenantManager;
import com.jalvator.data.ReferModel;
import com.jalvator.task.V3FetchReferralStatusTask;
import com.jalvator.util.ReferralHelper;

public class ReferralStatusModel extends BaseModel {

  private ReferModel referral;
  
  public ReferralStatusModel(ReferModel referral) {
    this.referral = referral;
  }
  
  @Override
  public void fetchData(String... trackingKeys) {
    super.fetchData(trackingKeys);
    if (TenantManager.getInstance().supportsV3Api()) {
      task = new V3FetchReferralStatusTask(true);
      task.execute();
    }
  }

  public ReferModel getReferral() {
    return referral;
  }

  public String getReferralText() {
    // The text comes from the helper's shared state rather than from the referral held here.
    return ReferralHelper.getInstance().getReferralText(-1);
  }
}
