/*
 * Models one personalized push campaign: its text, its optional time window, and the store lists
 * used to build its screen. fetchData loads the campaign by id, and setLoadedItems supplies the
 * campaign's store ids. buildStoreItems and buildInStoreOfferItems then turn those ids into list
 * rows. A separate essentials section comes from storeIds. isActiveAt, isBeforeStart and
 * getMillisUntilStart read the start and end times set through the setters.
 */
package com.jalvator.model;

import android.text.TextUtils;

import com.jalvator.JalvatorAppVars;
import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.api.model.InStoreOffer;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.cache.StorePromotionModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.data.UserAccount;
import com.jalvator.task.FetchCampaignDataByCampaignId;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.InStoreSyncController;
import com.jalvator.util.StringHelper;
import com.jalvator.util.managers.CreditCardsApiManager;
import com.jalvator.util.managers.FavoriteApiManager;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.ArrayList;
import java.util.List;

public class PersonalizedPushCampaignModel extends BaseModel {

  private long campaignId;
  private String description;
  /**
   * Zero means the window has no end. startTime uses zero the same way for no start.
   */
  private long endTime;
  private long[] favoriteStoreIds;
  private long startTime;
  private String title;
  private String url;
  /**
   * Ids for the essentials section, separate from the campaign store ids in loadedItems.
   */
  private List<Long> storeIds;
  private int position;
  private boolean sortHeaderEnabled;
  private boolean active;
  /** The campaign's store ids, once the campaign is fetched. */
  private Object loadedItems;

  public PersonalizedPushCampaignModel(long id, String title, String description, String url, int position) {
    this.campaignId = id;
    this.title = title;
    this.description = description;
    this.url = url;
    this.position = position;
  }

  @Override
  public void fetchData(String... trackingKeys) {
    // A zero id means there is no campaign to load, so no task starts.
    if (campaignId != 0L) {
      task = new FetchCampaignDataByCampaignId(false);
      task.execute(campaignId);
    }
  }

  @Override
  public boolean isDataLoaded() {
    // Stays false until setLoadedItems receives a non-null list.
    return this.loadedItems != null;
  }

  @Override
  public List<Long> getItems() {
    if (loadedItems != null) {
      try {
        return (List<Long>) loadedItems;
      } catch (ClassCastException e) {
        return null;
      }
    }
    return null;
  }

  public List buildStoreItems() {
    List<MultiListModel> models = new ArrayList<>();

    // Campaign rows come from the loaded campaign store ids, sorted by the app-wide sort type on
    // tenants that support featured sorting.
    ArrayList<StoreModel> storeModels = StoreModelManager.getStoresByIds(getItems());
    if (!ArrayHelper.isEmpty(storeModels)) {
      int currentId = JalvatorAppVars.getInstance().sortType;
      if (TenantManager.getInstance().supportsFeaturedSorting()) {
        StorePromotionModelManager.sortStores(currentId, storeModels);
      }
      if (!storeModels.isEmpty()) {
        // The header shows the number of stores found, which can be lower than the number of
        // loaded ids.
        String headerTitle = StringHelper.format(R.string.pms_campaign_store_count, storeModels.size());
        models.add(new MultiListHeaderModel(headerTitle));
        if (sortHeaderEnabled) {
          models.add(new MultiListSortHeaderModel());
        }
        addStoreItems(models, storeModels);
      }
    }
    // The essentials section is added even when no campaign stores were found, so the list can
    // hold only that section.
    addStoreSection(models);
    return models;
  }

  public List buildInStoreOfferItems() {
    List<MultiListModel> models = new ArrayList<>();

    // Offers are looked up for the campaign store ids. The header counts offers rather than
    // stores, while reusing the store-count string.
    List<InStoreOffer> inStoreOffers = InStoreOfferModelManager.getOffersForStoreIds(getItems());
    if (!ArrayHelper.isEmpty(inStoreOffers)) {
      int currentId = JalvatorAppVars.getInstance().sortType;
      if (TenantManager.getInstance().supportsFeaturedSorting()) {
        InStoreOfferModelManager.sortOffers(inStoreOffers, currentId);
      }
      String headerTitle = StringHelper.format(R.string.pms_campaign_store_count, inStoreOffers.size());
      models.add(new MultiListHeaderModel(headerTitle));
      if (sortHeaderEnabled) {
        models.add(new MultiListSortHeaderModel());
      }
      addInStoreOfferItems(models, inStoreOffers);
    }
    return models;
  }

  private void addStoreSection(List<MultiListModel> models) {
    List<StoreModel> storeModels = loadStores();
    if (!ArrayHelper.isEmpty(storeModels)) {
      String headerTitle = StringHelper.format(R.string.pms_essentials_header);
      models.add(new MultiListHeaderModel(headerTitle));
      addPrimaryStoreItems(models, storeModels);
    }
  }

  public boolean isActiveAt(long currentOffset) {
    // Zero means an open end. For example, start 0 and end 500 is active at 400 but not at 500.
    // End 0 and start 100 is active from 100 on. Both zero is always active. Otherwise the window
    // runs from start, inclusive, to end, exclusive.
    if (startTime == 0 && endTime == 0) {
      return true;
    } else if (startTime == 0 && endTime > 0 && currentOffset < endTime) {
      return true;
    } else if (endTime == 0 && startTime > 0 && startTime <= currentOffset) {
      return true;
    }
    return startTime <= currentOffset && currentOffset < endTime;
  }

  private void addStoreItems(List<MultiListModel> models, List<StoreModel> storeModels) {
    if (!ArrayHelper.isEmpty(storeModels)) {
      int size = storeModels.size();
      for (int i = 0; i < size; i++) {
        // The first store row is built without a divider and every later row with one.
        if (i == 0) {
          models.add(new MultiListPersonalizedPushCampaignSingleModel(storeModels.get(i), false));
        } else {
          models.add(new MultiListPersonalizedPushCampaignSingleModel(storeModels.get(i)));
        }
      }
    }
  }

  public void syncInStoreOffers() {
    // Syncing applies only to logged-out users or before cards are fetched. A needed sync is
    // forced. Otherwise the success event is posted right away so that listeners refresh from
    // cached offers.
    if (isSyncRequired()) {
      if (InStoreSyncController.isSyncNeeded()) {
        InStoreSyncController.forceSync();
      } else {
        BusProvider.post(new InStoreOfferModelManager.InStoreOffersSuccessEvent());
      }
    }
  }

  private void addInStoreOfferItems(List<MultiListModel> models, List<InStoreOffer> inStoreOffers) {
    if (!ArrayHelper.isEmpty(inStoreOffers)) {
      for (InStoreOffer offer : inStoreOffers) {
        models.add(new MultiListInStorePersonalizedPushCampaignSingleModel(offer));
      }
    }
  }

  private void addPrimaryStoreItems(List<MultiListModel> models, List<StoreModel> storeModels) {
    if (!ArrayHelper.isEmpty(storeModels)) {
      for (StoreModel storeModel : storeModels) {
        models.add(new MultiListPrimaryEssentialsModel(storeModel));
      }
    }
  }

  public void addFavorites(long[] ids) {
    FavoriteApiManager.addFavoriteStores(true, ids, R.string.pms_tracking_source);
  }

  public void addFavorite(long id) {
    FavoriteApiManager.removeFavoriteStore(true, id);
  }

  public boolean isBeforeStart(long currentOffset) {
    return startTime > 0 && currentOffset < startTime;
  }

  public long getMillisUntilStart(long currentOffset) {
    // The difference is multiplied by 1000 and clamped at 0. For example, start 100 and offset 40
    // gives 60000, and any offset past the start gives 0.
    return Math.max((startTime - currentOffset) * 1000, 0);
  }

  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public long getEndTime() {
    return endTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public long[] getFavoriteStoreIds() {
    return favoriteStoreIds;
  }

  public void setFavoriteStoreIds(long[] favoriteStoreIds) {
    this.favoriteStoreIds = favoriteStoreIds;
  }

  private List<StoreModel> loadStores() {
    if (!ArrayHelper.isEmpty(storeIds)) {
      return StoreModelManager.getStoresByIds(storeIds);
    } else {
      return null;
    }
  }

  private boolean isSyncRequired() {
    return !UserAccount.getInstance().isLoggedIn() || !CreditCardsApiManager.getInstance().hasFetchedCards();
  }

  public void setLoadedItems(List<Long> campaignStoreIds) {
    this.loadedItems = campaignStoreIds;
  }

  public void setStoreIds(List<Long> storeIds) {
    this.storeIds = storeIds;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public boolean hasTitle() {
    return !TextUtils.isEmpty(title);
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    // An empty or null title is ignored, so the previous title is kept.
    if (!TextUtils.isEmpty(title)) {
      this.title = title;
    }
  }

  public String getDescription() {
    return description;
  }

  public int getPosition() {
    return position;
  }

  public boolean isSortHeaderEnabled() {
    return sortHeaderEnabled;
  }

  public void setSortHeaderEnabled(boolean sortHeaderEnabled) {
    this.sortHeaderEnabled = sortHeaderEnabled;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }
}
