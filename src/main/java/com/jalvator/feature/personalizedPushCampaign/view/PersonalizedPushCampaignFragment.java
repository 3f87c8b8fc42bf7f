/*
 * Screen for one personalized push campaign. onCreate reads the campaign id, title, description,
 * banner URL and source from the arguments, and the first getPresenter call copies them into a
 * model and pairs it with a new list view in a PersonalizedPushCampaignPresenter. The title also
 * serves as the action bar title.
 */
package com.jalvator.feature.personalizedPushCampaign.view;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.feature.personalizedPushCampaign.model.PersonalizedPushCampaignModel;
import com.jalvator.feature.personalizedPushCampaign.presenter.PersonalizedPushCampaignPresenter;
import com.jalvator.fragment.BaseFragment;
import com.jalvator.presenter.BasePresenter;

public class PersonalizedPushCampaignFragment extends BaseFragment {

    public long campaignId;
    public String title;
    public String description;
    public String bannerUrl;
    public int source;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_personalized_push_campaign;
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is built once and cached, and the model copies the fields at that moment,
        // so onCreate must run first or the model gets defaults, including a campaignId of 0,
        // which skips fetching.
        if (presenter == null) {
            final PersonalizedPushCampaignModel model = new PersonalizedPushCampaignModel();
            model.campaignId = this.campaignId;
            model.title = this.title;
            model.description = this.description;
            model.bannerUrl = this.bannerUrl;
            model.source = this.source;
            final PersonalizedPushCampaignView view = new PersonalizedPushCampaignView(this, null);
            presenter = new PersonalizedPushCampaignPresenter(model, view);
        }
        return presenter;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing keys leave defaults: getLong and getInt return 0 and getString returns null.
        if (bundle != null) {
            this.campaignId = bundle.getLong("campaign_id");
            this.title = bundle.getString("title");
            this.description = bundle.getString("description");
            this.bannerUrl = bundle.getString("banner_url");
            this.source = bundle.getInt("EXTRA_SOURCE");
        }
    }

    @Override
    public String getActionBarTitle() {
        return this.title;
    }
}
