/*
 * Backs the refer-a-friend screen. fetchData starts a task that fetches the referral info and,
 * when the tenant supports summary bonuses, also a referral status task; the screen then reads its
 * share text, links and image from the shared ReferModel. hasData reports ready once that model
 * has a page title, and refreshReferModel makes it load its preferences again. Most share getters
 * take an Apptimize or model value first and fall back to another source when that value is empty.
 */
package com.jalvator.model;

import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.api.EndpointManager;
import com.jalvator.api.TenantManager;
import com.jalvator.data.ReferModel;
import com.jalvator.data.UserAccount;
import com.jalvator.task.FetchReferAFriendInfoTask;
import com.jalvator.task.V3FetchReferralStatusTask;
import com.jalvator.util.ApptimizeHelper;
import com.jalvator.util.ReferralHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.ViewUtils;

public class TellAFriendModel extends BaseModel {


    /**
     * Created up front, so getters never see a null model before any fetch; its fields stay empty
     * until they are filled.
     */
    protected ReferModel referModel = new ReferModel();
    private String referralCode;


    @Override
    public void fetchData(String... params) {
        super.fetchData(params);


        // The fetch task goes into the inherited field, and only after super.fetchData has run
        // with the same params.
        task = new FetchReferAFriendInfoTask();
        task.execute();


        if (TenantManager.getInstance().supportsTAFSummaryBonus()) {
            // The status task is fired and never kept, so unlike the fetch task it has no handle
            // on this model.
            new V3FetchReferralStatusTask(true).execute();
        }
    }


    @Override
    public boolean hasData() {
        // The page title is the only readiness check: a null or empty title means no data,
        // whatever other fields hold.
        return !TextUtils.isEmpty(referModel.getPageTitle());
    }


    public ReferModel getReferModel() {
        return referModel;
    }


    public void refreshReferModel() {
        referModel.loadPreferences();
    }


    public String getShareMessage() {
        return StringHelper.getString(R.string.tell_a_friend_share_message);
    }


    /**
     * Helper method to cache ReferalCode and directly return it.
     *
     * @return the referal code if the user is signed in
     */
    public String getReferralCode() {
        // The link is looked up only while empty and the user is logged in, so a logged-out user
        // gets null. Once cached, the same code is returned on later calls even if the model
        // changes.
        if (TextUtils.isEmpty(referralCode) && UserAccount.getInstance().isLoggedIn()) {
            referralCode = referModel.getReferralLink(0);
        }


        return referralCode;
    }


    /** Whether the signed-in member has a referral link to share. */
    public boolean hasReferralLink() {
        return !TextUtils.isEmpty(getReferralCode());
    }


    public String getShareLink() {
        String shareLink = ApptimizeHelper.getInstance().getTafShareLink();
        // An empty Apptimize link falls back to the model's page title, not to a URL field.
        return TextUtils.isEmpty(shareLink) ? referModel.getPageTitle() : shareLink;
    }


    public String getTermsText() {
        return referModel.getTermsText();
    }


    public String getShareTitle() {
        String shareTitle = referModel.getPageMessage();
        // A missing page message falls back to the plain referral text resource.
        return TextUtils.isEmpty(shareTitle) ?
                StringHelper.getPlainString(R.string.referral_text1) : shareTitle;
    }


    public String getShareBody() {
        String shareBody = ApptimizeHelper.getInstance().getTafShareBody();
        return TextUtils.isEmpty(shareBody) ? referModel.getPageDescription() : shareBody;
    }


    public String getReferralImageUrl() {
        String baseImageUrl = EndpointManager.getInstance().getBaseImageUrl();
        // The result is the base image URL joined directly to the tablet or phone path, with no
        // separator added, so the paths must fit together as given.
        return ViewUtils.isTablet() ?
                baseImageUrl + referModel.getImageTabletUrl() :
                baseImageUrl + referModel.getImagePhoneUrl();
    }


    public String getReferralText(int type) {
        return ReferralHelper.getInstance().getReferralText(type);
    }
}
