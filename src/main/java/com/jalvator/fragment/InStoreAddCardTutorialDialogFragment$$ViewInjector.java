/*
 * Binds the tutorial dialog's two buttons. Each required view is looked up by resource id, cast to
 * Button, stored on the target, and given a click listener that calls the matching target method;
 * reset clears both references.
 */
package com.jalvator.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

public class InStoreAddCardTutorialDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InStoreAddCardTutorialDialogFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the view is absent, so the inflated
    // layout must contain both ids.
    view = finder.findRequiredView(source, 2131296294, "field 'addCardButton' and method 'onClickAddButton'");
    target.addCardButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickAddButton();
        }
      });
    view = finder.findRequiredView(source, 2131297102, "field 'negativeButton' and method 'onClickMaybeLater'");
    target.negativeButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickMaybeLater();
        }
      });
  }

  public static void reset(InStoreAddCardTutorialDialogFragment target) {
    target.addCardButton = null;
    target.negativeButton = null;
  }
}
