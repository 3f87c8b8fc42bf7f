/*
 * Binds TellAFriendView's title, banner image and copy-link text by id and nulls them in reset.
 * ReferAFriendView's binder calls both methods before its own, and a missing id fails with the
 * quoted description.
 */
package com.jalvator.view;

import butterknife.ButterKnife;

import com.jalvator.usc.R;

public class TellAFriendView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalvator.view.TellAFriendView target, Object source) {
    target.titleTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'");
    target.bannerImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.refer_a_friend_banner_image_view, "field 'referAFriendBannerImageView'");
    target.copyLinkTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.copy_link_text_view, "field 'copyLinkTextView'");
  }

  public static void reset(com.jalvator.view.TellAFriendView target) {
    target.titleTextView = null;
    target.bannerImageView = null;
    target.copyLinkTextView = null;
  }
}
