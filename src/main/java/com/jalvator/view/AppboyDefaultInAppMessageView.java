/*
 * Fills parts of an in-app message layout: a banner image, an expiration text and a rewards text.
 * Each setter first looks up its view and does nothing when the layout lacks it. Empty input hides
 * the text views, but leaves the banner as it was.
 */
package com.jalvator.view;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvator.R;

import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.util.ImageHelper;

/**
 * View for showing 'default' in-app messages in the app.
 */
public class AppboyDefaultInAppMessageView extends AppboyInAppMessageView {

  public AppboyDefaultInAppMessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Sets the banner image for messages that have one.
   *
   * @param imageUrl URL of banner image
   */
  public void setBannerImageUrl(String imageUrl) {
    // Null when the inflated layout has no such view; then the method does nothing.
    ImageView bannerImage = findViewById(R.id.com_appboy_inappmessage_banner_image);
    if (bannerImage != null && imageUrl != null) {
      // Trimmed so that a URL of only whitespace counts as empty and the banner's visibility stays
      // unchanged.
      String trimmedUrl = imageUrl.trim();
      if (!trimmedUrl.isEmpty()) {
        bannerImage.setVisibility(VISIBLE);
        // The empty array means no bitmap transformation is applied.
        ImageHelper.Request.Builder request = new ImageHelper.Request.Builder(bannerImage, trimmedUrl, new BitmapTransformation[0]);
        request.placeholder(R.drawable.bg_grey_line_drawable);
        request.load();
      }
    }
  }

  public void setExpiration(String expiration) {
    TextView expView = findViewById(R.id.short_expiration_textview);
    if (expView != null) {
      // TextUtils.isEmpty treats null and "" alike, and both hide the view.
      if (!TextUtils.isEmpty(expiration)) {
        expView.setText(expiration);
        expView.setVisibility(View.VISIBLE);
      } else {
        expView.setVisibility(View.GONE);
      }
    }
  }

  public void setRewards(String rewards) {
    TextView rewardView = findViewById(R.id.tv_in_app_message_value);
    if (rewardView != null) {
      if (!TextUtils.isEmpty(rewards)) {
        rewardView.setText(rewards);
        // The colour is read from LegacyColorsConfig on every call.
        rewardView.setTextColor(LegacyColorsConfig.getRewardsColor());
        rewardView.setVisibility(View.VISIBLE);
      } else {
        rewardView.setVisibility(View.GONE);
      }
    }

  }

}
