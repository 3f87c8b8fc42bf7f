/*
 * Builds the primary campaign screen: newInstance stores the dash-header and sort-options flags in
 * the arguments, and createPresenter pairs a PrimaryCampaignModel with a PrimaryCampaignView that
 * receives the persistent arguments.
 */
package com.jalvator.fragment;

import android.os.Bundle;

import com.jalvator.model.PrimaryCampaignModel;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.PrimaryCampaignPresenter;
import com.jalvator.util.managers.AppFeatureManager;
import com.jalvator.view.PrimaryCampaignView;

public class PrimaryCampaignFragment extends BaseFeaturedFragment
{
   /**
    * Both flags travel only in the arguments bundle, so they survive when the system re-creates
    * the fragment.
    */
   public static PrimaryCampaignFragment newInstance(boolean shouldShowDashHeaderStores, boolean shouldShowSortOptionsMenu)
   {
      final Bundle args = new Bundle();
      args.putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", shouldShowDashHeaderStores);
      args.putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", shouldShowSortOptionsMenu);

      final PrimaryCampaignFragment fragment = new PrimaryCampaignFragment();
      fragment.setArguments(args);

      return fragment;
   }

   @Override
   protected BasePresenter createPresenter()
   {
      if (presenter == null)
      {
         // The engager feature flag is read once, when the presenter is first built; later changes
         // to it do not reach an existing model.
         final boolean isEngagerOn = AppFeatureManager.isEngagerAllowed();
         // model is a base class field; it is assigned here and cast back for the
         // presenter.
         model = new PrimaryCampaignModel(isEngagerOn, shouldShowDashHeaders);
         presenter = new PrimaryCampaignPresenter((PrimaryCampaignModel) model, new PrimaryCampaignView(this, getPersistentArgs()));
      }
      return presenter;
   }
}
