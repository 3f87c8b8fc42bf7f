/*
 * Binds ReferralStatusView's list, description text, refer button and button container by id, and
 * routes refer button clicks to onReferClicked. Each lookup fails with the quoted description when
 * the id is missing from the inflated layout. reset only nulls the four fields, and the click
 * listener stays on the button.
 */
package com.jalvator.view;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvator.usc.R;

public class ReferralStatusView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalvator.view.ReferralStatusView target, Object source) {
    View view;
    target.referralList = (android.widget.ListView) finder.findRequiredView(source, R.id.referral_list, "field 'referralList'");
    target.referDescriptionTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.refer_button_description_text_view, "field 'referDescriptionTextView'");
    // The button is bound and given its listener in one step, through the shared view local.
    view = finder.findRequiredView(source, R.id.refer_button, "field 'referButton' and method 'onReferClicked'");
    target.referButton = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onReferClicked();
        }
      });
    target.referButtonLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.refer_button_layout, "field 'referButtonLayout'");
  }

  public static void reset(com.jalvator.view.ReferralStatusView target) {
    target.referralList = null;
    target.referDescriptionTextView = null;
    target.referButton = null;
    target.referButtonLayout = null;
  }
}
