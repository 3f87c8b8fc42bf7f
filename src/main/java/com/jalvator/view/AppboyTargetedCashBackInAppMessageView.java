/*
 * Shows a previous and a target reward in two text views, and hides each one whose text is empty.
 */
package com.jalvator.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalvator.R;

/**
 * View for showing targeted cash back in-app messages in the app.
 */
public class AppboyTargetedCashBackInAppMessageView extends AppboyInAppMessageView {

  public AppboyTargetedCashBackInAppMessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setPreviousRewards(CharSequence rewards) {
    TextView rewardView = findViewById(R.id.featured_offer_reward_previous);
    if (rewardView != null) {
      // Rewards arrives as a CharSequence and is checked through its string form; null and "" both
      // hide the view.
      if (rewards != null && !TextUtils.isEmpty(rewards.toString())) {
        rewardView.setText(rewards);
        rewardView.setVisibility(View.VISIBLE);
      } else {
        rewardView.setVisibility(View.GONE);
      }
    }

  }

  public void setTargetRewards(String rewards) {
    TextView rewardView = findViewById(R.id.featured_offer_reward_target);
    if (rewardView != null) {
      // TextUtils.isEmpty covers both null and "".
      if (!TextUtils.isEmpty(rewards)) {
        rewardView.setText(rewards);
        rewardView.setVisibility(View.VISIBLE);
      } else {
        rewardView.setVisibility(View.GONE);
      }
    }

  }

}
