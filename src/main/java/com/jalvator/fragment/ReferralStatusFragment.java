/*
 * Shows the referral status screen from a serialized ReferModel and a title taken from the
 * arguments; the ReferModel is wrapped in a ReferralStatusModel and paired with a
 * ReferralStatusView when the presenter is first created.
 */
package com.jalvator.fragment;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.data.ReferModel;
import com.jalvator.model.ReferralStatusModel;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.ReferralStatusPresenter;
import com.jalvator.view.ReferralStatusView;

public class ReferralStatusFragment extends BaseFragment
{
   private ReferModel referModel;
   private String referTitle;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      Bundle args = getArguments();

      // Without arguments both fields stay null, so the status model gets a null ReferModel and
      // getTitle returns null.
      if (args != null)
      {
         referModel = (ReferModel) args.getSerializable("referModel");
         referTitle = args.getString("referTitle");
      }
   }

   @Override
   protected BasePresenter createPresenter()
   {
      if (presenter == null)
      {
         presenter = new ReferralStatusPresenter(new ReferralStatusModel(referModel), new ReferralStatusView(this));
      }
      return presenter;
   }

   @Override
   public String getTitle()
   {
      return referTitle;
   }

   @Override
   protected int getLayoutResId()
   {
      return R.layout.fragment_referral_status;
   }

}
