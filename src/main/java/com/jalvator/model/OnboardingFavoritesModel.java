/*
 * Backs onboarding, where the user picks favorite stores, and builds the intent that ends it.
 * Picks are collected as store ids in a set. The summary text reflects how many are picked.
 * createIntent opens the deep link given at construction if there is one, or else the drawer
 * screen.
 */
package com.jalvator.model;

import android.content.Intent;
import android.net.Uri;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;

import com.jalvator.activity.DrawerActivity;
import com.jalvator.tracking.TrackingData;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.DeepLinkingHelper;
import com.jalvator.util.StringHelper;

import java.util.HashSet;
import java.util.Set;

public class OnboardingFavoritesModel extends AllStoresModel {

  private String deepLinkUrl;
  private final Set<Long> favoriteStoreIds;

  public OnboardingFavoritesModel(int pageId, TrackingData eventLogParams, String deepLinkUrl) {
    super(pageId, eventLogParams);
    this.deepLinkUrl = deepLinkUrl;
    this.favoriteStoreIds = new HashSet<>();
  }

  public Intent createIntent(AppCompatActivity activity) {
    Intent intent = new Intent();
    // A deep link becomes a VIEW intent that DeepLinkingHelper may replace, so its return value is
    // kept. With no link, the drawer activity is opened directly.
    if (!TextUtils.isEmpty(deepLinkUrl)) {
      intent.setAction(Intent.ACTION_VIEW);
      Uri uri = Uri.parse(deepLinkUrl).buildUpon().build();
      intent.setData(uri);
      intent = DeepLinkingHelper.attachDeepLink(activity, intent, true, 2131756535, 22595L);
    }
    else {
      intent.setClass(activity, DrawerActivity.class);
    }
    // These flags start a new task and clear the existing one, so back navigation cannot return to
    // onboarding.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    return intent;
  }

  public Set<Long> getFavoriteStoreIds() {
    // Returns the live set, so changes made by the caller change this model's picks.
    return this.favoriteStoreIds;
  }

  public void addFavorite(long id) {
    // The set ignores duplicates, so adding the same store twice still counts once.
    this.favoriteStoreIds.add(id);
  }

  public void removeFavorite(long id) {
    this.favoriteStoreIds.remove(id);
  }

  public String getSummaryText() {
    // With for example 3 picks, the plural string gets 3 as both its quantity and its format
    // argument. With none, a fixed string is used.
    if (!ArrayHelper.isEmpty(favoriteStoreIds)) {
      int count = favoriteStoreIds.size();
      return StringHelper.formatPlural(2131689480, count, count);
    }
    else {
      return StringHelper.format(2131755879);
    }
  }
}
