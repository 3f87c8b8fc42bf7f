/*
 * Binds the in-store info dialog. Three text views are looked up by id and stored on the target,
 * and the positive button is stored and wired to onOkClicked; reset clears all four fields.
 */
package com.jalvator.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

public class InStoreInfoDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InStoreInfoDialogFragment target, Object source) {
    View view;
    target.subtitleTextView = (TextView) finder.findRequiredView(source, 2131297492, "field 'subtitleTextView'");
    target.expirationTextView = (TextView) finder.findRequiredView(source, 2131296764, "field 'expirationTextView'");
    target.descriptionTextView = (TextView) finder.findRequiredView(source, 2131296678, "field 'descriptionTextView'");
    // The negative button is not bound here; the dialog hides it by id in onCreateView.
    view = finder.findRequiredView(source, 2131296398, "field 'buttonPositive' and method 'onOkClicked'");
    target.buttonPositive = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onOkClicked();
        }
      });
  }

  public static void reset(InStoreInfoDialogFragment target) {
    target.subtitleTextView = null;
    target.expirationTextView = null;
    target.descriptionTextView = null;
    target.buttonPositive = null;
  }
}
