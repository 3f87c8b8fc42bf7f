/*
 * Binds the card-link error dialog. Two text views are looked up and stored directly, and the two
 * buttons are stored and wired so the positive one calls onAddCardClick and the negative one calls
 * onCancelClick. reset nulls all four references.
 */
package com.jalvator.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

public class InStoreCardNotLinkErrorDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InStoreCardNotLinkErrorDialog target, Object source) {
    View view;
    target.cardLinkErrorTitleTextView = (TextView) finder.findRequiredView(source, 2131296432, "field 'cardLinkErrorTitleTextView'");
    target.cardLinkErrorDescriptionTextView = (TextView) finder.findRequiredView(source, 2131296431, "field 'cardLinkErrorDescriptionTextView'");
    // The positive button always routes to onAddCardClick, which itself branches for the relink
    // case.
    view = finder.findRequiredView(source, 2131296398, "field 'buttonDialogPositive' and method 'onAddCardClick'");
    target.buttonDialogPositive = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onAddCardClick();
        }
      });
    view = finder.findRequiredView(source, 2131296397, "field 'buttonDialogNegative' and method 'onCancelClick'");
    target.buttonDialogNegative = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCancelClick();
        }
      });
  }

  public static void reset(InStoreCardNotLinkErrorDialog target) {
    target.cardLinkErrorTitleTextView = null;
    target.cardLinkErrorDescriptionTextView = null;
    target.buttonDialogPositive = null;
    target.buttonDialogNegative = null;
  }
}
