/*
 * Extends the tell-a-friend model with referral state fetched on V3 tenants. It builds the
 * referral image URL from the endpoint base plus the page image path of the inherited referModel.
 * The referral counts as available only with a non-empty link while the model is not hidden.
 */
package com.jalvator.model;

import android.text.TextUtils;

import com.jalvator.api.EndpointManager;
import com.jalvator.api.TenantManager;
import com.jalvator.task.V3FetchReferralStatusTask;

public class ReferAFriendModel extends TellAFriendModel{

  private String referralLink;
  private String shareText;
  private String title;
  private boolean hidden;

  @Override
  public void fetchData(String... trackingKeys) {
    // The base fetch runs first. Tenants without V3 support fetch nothing more.
    super.fetchData(trackingKeys);
    if (TenantManager.getInstance().supportsV3Api()) {
      task = new V3FetchReferralStatusTask(true, false);
      task.execute();
    }
  }

  @Override
  public String getReferralImageUrl() {
    return EndpointManager.getInstance().getBaseImageUrl() + referModel.getPageImageUrl();
  }

  public boolean isReferralAvailable() {
    // setHidden(true) suppresses the referral even when a link exists.
    return !TextUtils.isEmpty(referralLink) && !hidden;
  }

  public String getTitle() {
    return title;
  }

  public String getShareText() {
    return shareText;
  }

  public String getReferralLink() {
    return referralLink;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }
}
