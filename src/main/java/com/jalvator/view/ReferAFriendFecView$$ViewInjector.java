/*
 * Generated by Butter Knife. inject first runs the parent view's injector, then looks up each
 * required view by id, stores it in the target's fields, and wires the click listeners for the
 * terms link, share button and copy button. reset runs the parent's reset, then nulls the same
 * fields. Each string passed to findRequiredView names the field or method that needs the view,
 * for the error raised when the view is missing.
 */
package com.jalvator.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvator.R;

// Generated code from Butter Knife. Do not modify!
public class ReferAFriendFecView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalvator.view.ReferAFriendFecView target, Object source) {
    // The parent runs first, so inherited fields such as the title are bound before this class's
    // fields.
    com.jalvator.view.TellAFriendView$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.loader, "field 'progressBar'");
    target.progressBar = (JalvatorCircularProgressBar) view;
    // This view is both stored in a field and given a click listener, hence the two names in its
    // description.
    view = finder.findRequiredView(source, R.id.terms_and_conditions_text_view, "field 'termsAndConditionsTextView' and method 'onTermsAndConditionsClicked'");
    target.termsAndConditionsTextView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onTermsAndConditionsClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.summary_bonus_progress_bar_main_text, "field 'summaryTotalTextView'");
    target.summaryTotalTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.summary_bonus_enrolled_in_program_count, "field 'signedUpCountTextView'");
    target.signedUpCountTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.summary_bonus_making_purchases_count, "field 'qualifiedCountTextView'");
    target.qualifiedCountTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.summary_bonus_progress_bar_bottom_text, "field 'approvedDescriptionTextView'");
    target.approvedDescriptionTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.summary_bonus_progress_bar_top_text, "field 'approvedAmountTextView'");
    target.approvedAmountTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.summary_bonus_progress_bar_container, "field 'summaryView'");
    target.summaryView = view;
    // The share and copy buttons are not stored; they only forward clicks to the target.
    view = finder.findRequiredView(source, R.id.refer_a_friend_share_button, "method 'onShareClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onShareClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.refer_a_friend_copy_button, "method 'onCopyClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onCopyClicked();
        }
      });
  }

  public static void reset(com.jalvator.view.ReferAFriendFecView target) {
    // The parent's fields are cleared first, then this class's own fields.
    com.jalvator.view.TellAFriendView$$ViewInjector.reset(target);

    target.progressBar = null;
    target.termsAndConditionsTextView = null;
    target.summaryTotalTextView = null;
    target.signedUpCountTextView = null;
    target.qualifiedCountTextView = null;
    target.approvedDescriptionTextView = null;
    target.approvedAmountTextView = null;
    target.summaryView = null;
  }
}
