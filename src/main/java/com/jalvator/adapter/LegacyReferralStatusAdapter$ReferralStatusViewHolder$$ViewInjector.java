/*
 * Fills the four TextView fields of a ReferralStatusViewHolder by finding each view by resource id
 * under the given source, and reset sets them back to null.
 */
package com.jalvator.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class LegacyReferralStatusAdapter$ReferralStatusViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalvator.adapter.LegacyReferralStatusAdapter.ReferralStatusViewHolder target, Object source) {
    View view;
    // findRequiredView fails when no view with this id exists under the source; the quoted field
    // name is the label used in that failure.
    view = finder.findRequiredView(source, 2131296735, "field 'emailTextView'");
    target.emailTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131296656, "field 'dateTextView'");
    target.dateTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131297458, "field 'statusTextView'");
    target.statusTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131297457, "field 'stateTextView'");
    target.stateTextView = (android.widget.TextView) view;
  }

  public static void reset(com.jalvator.adapter.LegacyReferralStatusAdapter.ReferralStatusViewHolder target) {
    // Dropping the references lets the holder outlive its views without keeping them reachable
    // through these fields.
    target.emailTextView = null;
    target.dateTextView = null;
    target.statusTextView = null;
    target.stateTextView = null;
  }
}
