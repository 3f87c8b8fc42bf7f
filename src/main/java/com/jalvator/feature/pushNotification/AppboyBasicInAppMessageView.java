/*
 * In-app message view variant that adds a store logo. setStoreLogo trims the source it is given.
 * It shows the logo ImageView and hands the load to ImageHelper only when the source is non-null
 * and non-blank and the layout holds that view; otherwise the view keeps its visibility from the
 * layout.
 */
package com.jalvator.feature.pushNotification;

import android.view.View;
import android.widget.ImageView;

import com.jalvator.R;
import com.jalvator.util.ImageHelper;

public class AppboyBasicInAppMessageView extends AppboyInAppMessageView {
    protected AppboyBasicInAppMessageView() {
        super(null, null);
    }

    public void setStoreLogo(String src) {
        ImageView imageView;
        if (src != null) {
            String src2 = src.trim();
            if (!src2.isEmpty() && (imageView = findViewById(R.id.storeLogoImageView)) != null) {
                imageView.setVisibility(View.VISIBLE);
                ImageHelper.loadImage(imageView, src2, true, 8);
            }
        }
    }
}
