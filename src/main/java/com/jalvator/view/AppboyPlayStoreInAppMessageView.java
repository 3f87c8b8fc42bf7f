/*
 * Sets a drawable resource as the background of the message's image view.
 */
package com.jalvator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalvator.R;

/**
 * View for showing Play Store in-app messages in the app.
 */
public class AppboyPlayStoreInAppMessageView extends AppboyInAppMessageView {

  public AppboyPlayStoreInAppMessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setImageView(int imageRID) {
    // A non-positive id, such as 0, leaves the image unchanged.
    if (imageRID > 0) {
      ImageView imageView = findViewById(R.id.image_view_in_app_message);
      imageView.setBackgroundResource(imageRID);
    }
  }
}
