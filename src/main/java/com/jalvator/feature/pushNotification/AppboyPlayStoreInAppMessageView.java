/*
 * In-app message view variant that sets a drawable resource as the background of its image child.
 * Ids of 0 or less are ignored, so the layout's own background stays.
 */
package com.jalvator.feature.pushNotification;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.jalvator.R;

public class AppboyPlayStoreInAppMessageView extends AppboyInAppMessageView {

    public AppboyPlayStoreInAppMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageView(@DrawableRes int imageResId) {
        if (imageResId > 0) {
            ((ImageView) findViewById(R.id.imageView)).setBackgroundResource(imageResId);
        }
    }
}
