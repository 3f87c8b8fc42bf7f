package com.jalvator.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;

import com.jalvator.R;

import com.braze.ui.inappmessage.views.IInAppMessageView;
import com.jalvator.util.ImageHelper;

/**
 * Base class for all other in-app message view classes.
 */
public class AppboyInAppMessageView extends FrameLayout implements IInAppMessageView {

  public AppboyInAppMessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public View getMessageClickableView() {
    // The whole message view acts as the clickable area.
    return this;
  }

  /**
   * Insets are ignored. Because this is final, subclasses cannot handle insets either.
   */
  @Override
  public final void applyWindowInsets(WindowInsetsCompat images) {
  }

  /**
   * Always reports false, consistent with insets never being applied.
   */
  @Override
  public final boolean getHasAppliedWindowInsets() {
    return false;
  }

  @Override
  public final void setHasAppliedWindowInsets(boolean hasAppliedWindowInsets) {
  }

  /**
   * Sets the title for messages that have one. If no title is set, hides the message title view.
   *
   * @param title a title
   */
  public void setTitle(String title) {
    TextView titleView = findViewById(R.id.com_appboy_inappmessage_title);
    if (titleView != null){
      if (!TextUtils.isEmpty(title)) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
      } else {
        titleView.setVisibility(GONE);
      }
    }
  }

  /**
   * Sets the message description for messages that have one. If no description is set, hides the
   * message description view.
   *
   * @param description a description
   */
  public void setDescription(String description) {
    TextView descriptionView = findViewById(R.id.com_appboy_inappmessage_description);
    if (descriptionView != null) {
      if (!TextUtils.isEmpty(description)) {
        // The description is parsed as HTML, so markup is rendered and characters such as < or &
        // are treated as HTML, not shown verbatim.
        descriptionView.setText(Html.fromHtml(description));
        descriptionView.setVisibility(VISIBLE);
      } else {
        descriptionView.setVisibility(GONE);
      }
    }
  }

  /**
   * Only attaches the listener. Unlike the positive button, it never changes visibility.
   */
  public void setSolidNegativeButton(final View.OnClickListener onClickListener) {
    Button solidNegativeButton = findViewById(R.id.com_appboy_inappmessage_solid_negative_button_button_id);
    if (solidNegativeButton != null) {
      solidNegativeButton.setOnClickListener(onClickListener);
    }
  }

  public void setSolidPositiveButton(final View.OnClickListener onClickListener) {
    Button solidPositiveButton = findViewById(R.id.com_appboy_inappmessage_solid_positive_button_button_id);
    if (solidPositiveButton != null) {
      solidPositiveButton.setOnClickListener(onClickListener);
      solidPositiveButton.setVisibility(VISIBLE);
    }
  }

  /**
   * Shows the message icon and loads the image at the given URI into it, if a URI is set.
   */
  public final void loadImage(String uri, String overlayType) {
    ImageView messageIcon = findViewById(R.id.com_appboy_inappmessage_slideup_message_icon);

    // An empty or null uri leaves the icon's visibility unchanged. overlayType is passed through
    // to the loader as is.
    if (messageIcon != null && !TextUtils.isEmpty(uri)) {
      messageIcon.setVisibility(VISIBLE);
      ImageHelper.load(messageIcon, uri, false, overlayType);
    }
  }

  /**
   * Sets the button text and click listener. If no text is set, hides the button.
   */
  public final void setButton(final String uri, final View.OnClickListener onClickListener) {
    // This targets the same view as setSolidPositiveButton, so whichever call runs last sets the
    // listener. The uri argument becomes the button label.
    Button button = findViewById(R.id.com_appboy_inappmessage_solid_positive_button_button_id);
    if (button != null) {
      if (!TextUtils.isEmpty(uri)) {
        button.setText(uri);
        button.setOnClickListener(onClickListener);
        button.setVisibility(VISIBLE);
      } else {
        button.setVisibility(GONE);
      }
    }
  }

  /**
   * As {@link #setButton(String, View.OnClickListener)}, with the button's colours ("#rrggbb") when given.
   */
  public final void setButton(final String label, String buttonColor, String buttonTextColor, final View.OnClickListener onClickListener) {
    setButton(label, onClickListener);
    Button button = findViewById(R.id.com_appboy_inappmessage_solid_positive_button_button_id);
    if (button != null) {
      if (!TextUtils.isEmpty(buttonColor)) {
        button.setBackgroundColor(android.graphics.Color.parseColor(buttonColor));
      }
      if (!TextUtils.isEmpty(buttonTextColor)) {
        button.setTextColor(android.graphics.Color.parseColor(buttonTextColor));
      }
    }
  }

  /**
   * Fits the bound message to the activity: full width, as tall as its content.
   */
  public void setUp(android.app.Activity activity) {
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  /**
   * Shows the store's logo, described by the store's name.
   */
  public void setStore(String storeName, String logoUrl) {
    loadImage(logoUrl, storeName);
  }

  /**
   * Styles the positive button (background, text colour, label) and sets its listener.
   */
  public void setButtonStyle(int backgroundResId, int textColorResId, int textResId, final View.OnClickListener onClickListener) {
    Button button = findViewById(R.id.com_appboy_inappmessage_solid_positive_button_button_id);
    if (button != null) {
      button.setBackgroundResource(backgroundResId);
      button.setTextColor(androidx.core.content.ContextCompat.getColorStateList(getContext(), textColorResId));
      button.setText(textResId);
      button.setOnClickListener(onClickListener);
      button.setVisibility(VISIBLE);
    }
  }

  /**
   * The store's button: styled like {@link #setButtonStyle} and tagged with the store it opens.
   */
  public void setStoreButton(int backgroundResId, int textColorResId, int textResId, long storeId, final View.OnClickListener onClickListener) {
    setButtonStyle(backgroundResId, textColorResId, textResId, onClickListener);
    Button button = findViewById(R.id.com_appboy_inappmessage_solid_positive_button_button_id);
    if (button != null) {
      button.setTag(storeId);
    }
  }

}
