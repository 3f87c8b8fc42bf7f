/*
 * Connects the four views of a store history row to the fields of StoreHistoryViewHolder by id
 * through the ButterKnife finder, which fails if the inflated layout lacks any of these ids. reset
 * sets the same fields back to null.
 */
package com.jalvator.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvator.R;
import com.jalvator.widget.BadgedStoreNameWidget;

public class StoreHistoryAdapter$StoreHistoryViewHolder$$ViewInjector {
  static public void inject(ButterKnife.Finder finder, final StoreHistoryAdapter.StoreHistoryViewHolder target, Object source) {
    target.container = finder.findRequiredView(source, R.id.store_wrapper, "field 'container'");
    target.historyIcon = finder.findRequiredView(source, R.id.history_icon, "field 'historyIcon'");
    // Only storeName and storeReward are cast to their widget types; container and historyIcon
    // stay plain views.
    target.storeName = (BadgedStoreNameWidget) finder.findRequiredView(source, R.id.store_history_name, "field 'storeName'");
    target.storeReward = (TextView) finder.findRequiredView(source, R.id.store_history_reward, "field 'storeReward'");
  }

  static public void reset(StoreHistoryAdapter.StoreHistoryViewHolder target) {
    target.container = null;
    target.historyIcon = null;
    target.storeName = null;
    target.storeReward = null;
  }
}
