/*
 * Lazily builds the fragment's model, view and presenter on the first createPresenter call and
 * returns that same presenter on every later call, so the three objects are created together and
 * stay paired.
 */
package com.jalvator.feature.canada.primaryCampaign.view;

import com.jalvator.feature.canada.primaryCampaign.model.PrimaryCampaignModel;
import com.jalvator.feature.canada.primaryCampaign.presenter.PrimaryCampaignPresenter;
import com.jalvator.fragment.BaseFeaturedFragment;
import com.jalvator.presenter.BasePresenter;

public class PrimaryCampaignFragment extends BaseFeaturedFragment
{
    public static final int DEFAULT_VALUE;

    static
    {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final BasePresenter createPresenter()
    {
        // The null check means creation runs once, and later calls return the cached presenter
        // without building a new model or view.
        if (presenter == null)
        {
            PrimaryCampaignModel model = new PrimaryCampaignModel(modelArguments);
            this.model = model;
            PrimaryCampaignView view = new PrimaryCampaignView(this, this.getViewArguments());
            PrimaryCampaignPresenter campaignPresenter = new PrimaryCampaignPresenter(model, view);
            campaignPresenter.model = model;
            campaignPresenter.view = view;
            presenter = campaignPresenter;
        }
        return presenter;
    }
}
