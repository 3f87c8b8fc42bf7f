/*
 * Binds the refer-a-friend screen's widgets from a view tree or activity into a ReferAFriendView
 * and wires its clickable widgets to the view's handler methods, then undoes that binding in
 * reset. inject first runs the TellAFriendView binder, so the inherited title, banner and
 * copy-link fields are set before the subclass fields. reset follows the same order and clears the
 * parent fields first. Each lookup goes through findRequiredView, which fails with the quoted
 * field description when the id is absent, so every id listed here must exist in the layout the
 * target uses. Click handlers are anonymous listeners that keep the final target reference.
 */
package com.jalvator.view;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvator.usc.R;

public class ReferAFriendView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalvator.view.ReferAFriendView target, Object source) {
    // The parent binder also looks up copy_link_text_view, so copyLinkTextView and
    // copyLinkTextView2 below end up pointing at the same widget. Only the subclass binding
    // attaches the copy click listener.
    com.jalvator.view.TellAFriendView$$ViewInjector.inject(finder, target, source);

    View view;
    // The third argument only feeds the error text raised when the id is missing. It does not have
    // to match the field name.
    target.messageTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.refer_a_friend_message_text_view, "field 'messageTextView'");
    // The shared view local is reused for each widget that also gets a listener, so the cast and
    // setOnClickListener must follow each lookup before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.copy_link_text_view, "field 'copyLinkTextView' and method 'onCopyClicked'");
    target.copyLinkTextView2 = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCopyClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.refer_a_friend_terms_conditions_text_view, "field 'termsAndConditionsTextView' and method 'onTermsAndConditionsClicked'");
    target.termsAndConditionsTextView = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onTermsAndConditionsClicked();
        }
      });
    target.viewReferralActivityButton = (android.widget.Button) finder.findRequiredView(source, R.id.view_referral_activity_button, "field 'viewReferralActivityButton'");
    target.divider = (android.view.View) finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.referralActivityHeaderTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.referral_activity_header_text_view, "field 'referralActivityHeaderTextView'");
    target.viewAllTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.view_all_text_view, "field 'viewAllTextView'");
    target.referralList = (android.widget.ListView) finder.findRequiredView(source, R.id.referral_list, "field 'referralList'");
    // The share icon fires onShareClicked, which is separate from the three numbered share slots
    // bound below.
    view = finder.findRequiredView(source, R.id.share_button, "field 'shareButton' and method 'onShareClicked'");
    target.shareButton = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onShareClicked();
        }
      });
    // The share slots are bound as container, label and icon triples numbered 1 to 3. Only the
    // labels are clickable, and each one calls its own numbered handler.
    target.shareLayout1 = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.share_container_button_1, "field 'shareLayout1'");
    target.shareLayout2 = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.share_container_button_2, "field 'shareLayout2'");
    target.shareLayout3 = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.share_container_button_3, "field 'shareLayout3'");
    view = finder.findRequiredView(source, R.id.share_text_view_1, "field 'shareTextView1' and method 'onShareButton1Clicked'");
    target.shareTextView1 = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onShareButton1Clicked();
        }
      });
    view = finder.findRequiredView(source, R.id.share_text_view_2, "field 'shareTextView2' and method 'onShareButton2Clicked'");
    target.shareTextView2 = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onShareButton2Clicked();
        }
      });
    view = finder.findRequiredView(source, R.id.share_text_view_3, "field 'shareTextView3' and method 'onShareButton3Clicked'");
    target.shareTextView3 = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onShareButton3Clicked();
        }
      });
    target.shareImageView1 = (android.widget.ImageView) finder.findRequiredView(source, R.id.share_icon_1, "field 'shareImageView1'");
    target.shareImageView2 = (android.widget.ImageView) finder.findRequiredView(source, R.id.share_icon_2, "field 'shareImageView2'");
    target.shareImageView3 = (android.widget.ImageView) finder.findRequiredView(source, R.id.share_icon_3, "field 'shareImageView3'");
    // Although the ids name icons, these are bound as TextViews, which ReferAFriendView colors and
    // tints with the tenant primary color.
    target.step1TextView = (android.widget.TextView) finder.findRequiredView(source, R.id.refer_a_friend_step_1_icon, "field 'step1TextView'");
    target.step2TextView = (android.widget.TextView) finder.findRequiredView(source, R.id.refer_a_friend_step_2_icon, "field 'step2TextView'");
    target.step3TextView = (android.widget.TextView) finder.findRequiredView(source, R.id.refer_a_friend_step_3_icon, "field 'step3TextView'");
    target.step2MessageTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.refer_a_friend_step_2_message, "field 'step2MessageTextView'");
  }

  public static void reset(com.jalvator.view.ReferAFriendView target) {
    // Clearing only drops the field references. The click listeners set in inject stay attached to
    // the views.
    com.jalvator.view.TellAFriendView$$ViewInjector.reset(target);
    target.messageTextView = null;
    target.copyLinkTextView2 = null;
    target.termsAndConditionsTextView = null;
    target.viewReferralActivityButton = null;
    target.divider = null;
    target.referralActivityHeaderTextView = null;
    target.viewAllTextView = null;
    target.referralList = null;
    target.shareButton = null;
    target.shareLayout1 = null;
    target.shareLayout2 = null;
    target.shareLayout3 = null;
    target.shareTextView1 = null;
    target.shareTextView2 = null;
    target.shareTextView3 = null;
    target.shareImageView1 = null;
    target.shareImageView2 = null;
    target.shareImageView3 = null;
    target.step1TextView = null;
    target.step2TextView = null;
    target.step3TextView = null;
    target.step2MessageTextView = null;
  }
}
