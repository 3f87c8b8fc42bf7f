/*
 * Shows a personalized push campaign: onCreate copies the campaign id, title, description, banner
 * URL and source out of the arguments, and createPresenter wraps them in one
 * PersonalizedPushCampaignModel paired with its view, while the screen title is the campaign title
 * itself.
 */
package com.jalvator.fragment;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.model.PersonalizedPushCampaignModel;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.PersonalizedPushCampaignPresenter;
import com.jalvator.view.PersonalizedPushCampaignView;

/**
 * Fragment for the Personalized Push Campaign UI.
 */
public class PersonalizedPushCampaignFragment extends BaseFragment
{
   private long campaignId;
   private String title;
   private String description;
   private String bannerUrl;
   private int source;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      final Bundle args = getArguments();
      // Without arguments every field keeps its default, so campaignId is 0 and the strings,
      // including the title returned by getTitle, are null.
      if (args != null)
      {
         this.campaignId = args.getLong("campaign_id");
         this.title = args.getString("title");
         this.description = args.getString("description");
         this.bannerUrl = args.getString("banner_url");
         this.source = args.getInt("EXTRA_SOURCE");
      }
   }

   @Override
   protected BasePresenter createPresenter()
   {
      // The presenter is built once; later calls return the same instance, holding the values read
      // in onCreate.
      if (presenter == null)
      {
         PersonalizedPushCampaignModel model = new PersonalizedPushCampaignModel(campaignId, title, description, bannerUrl, source);
         presenter = new PersonalizedPushCampaignPresenter(model, new PersonalizedPushCampaignView(this));
      }
      return presenter;
   }

   @Override
   public String getTitle()
   {
      return title;
   }

   @Override
   protected int getLayoutResId()
   {
      return R.layout.fragment_personalized_push_campaign;
   }
}
