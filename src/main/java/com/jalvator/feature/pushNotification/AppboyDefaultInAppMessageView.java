/*
 * In-app message view variant that adds a banner image, an expiration line and a rewards line on
 * top of the base title, description and buttons. Each setter looks up its own child by id and
 * does nothing if the inflated layout lacks it. The two text setters hide their view when the
 * input is empty. The banner setter leaves its view untouched when the input is null or blank.
 */
package com.jalvator.feature.pushNotification;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.jalvator.R;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.util.ImageHelper;

public class AppboyDefaultInAppMessageView extends AppboyInAppMessageView {

    public AppboyDefaultInAppMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerImageUrl(String src) {
        ImageView imageView;
        if (src != null) {
            String src2 = src.trim();
            if (!src2.isEmpty() && (imageView = (ImageView) findViewById(R.id.bannerImageView)) != null) {
                imageView.setVisibility(View.VISIBLE);
                // The request starts with no bitmap transformations and falls back to the default
                // banner drawable. Its request options are replaced by the result of j() before
                // load() starts it.
                ImageHelper.Request.Builder request = new ImageHelper.Request.Builder(imageView, src2, new BitmapTransformation[0]);
                request.setDefaultImage(R.drawable.img_banner_default);
                request.requestOptions = (RequestOptions) request.getRequestOptions().j();
                request.load();
            }
        }
    }

    /**
     * Example: a null or empty expiration hides the line; "Ends soon" sets the text and makes the
     * line visible.
     */
    public void setExpiration(String expiration) {
        TextView textView = (TextView) findViewById(R.id.expirationTextView);
        if (textView != null) {
            if (!TextUtils.isEmpty(expiration)) {
                textView.setText(expiration);
                textView.setVisibility(View.VISIBLE);
                return;
            }
            textView.setVisibility(View.GONE);
        }
    }

    public void setRewards(String rewards) {
        TextView textView = (TextView) findViewById(R.id.rewardsTextView);
        if (textView != null) {
            if (!TextUtils.isEmpty(rewards)) {
                textView.setText(rewards);
                // Only the rewards line takes its color from LegacyColorsConfig; the expiration
                // line keeps the color set in its layout.
                textView.setTextColor(LegacyColorsConfig.getRewardsColor());
                textView.setVisibility(View.VISIBLE);
                return;
            }
            textView.setVisibility(View.GONE);
        }
    }
}
