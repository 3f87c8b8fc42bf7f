/*
 * Builds the featured campaign list: an optional recommended group, a header, a sort placeholder
 * and store rows. Its stores come from StorePromotionModelManager under the app-wide sort type.
 * fetchData loads a scheduled campaign by id when the tenant has the banner carousel and a
 * campaign is scheduled. Otherwise it starts the primary campaign task. addStoreItems caps the
 * rows at 30 unless showAll is set, and records hiddenCount and truncated for the caller to read
 * after building.
 */
package com.jalvator.model;

import com.jalvator.JalvatorAppVars;
import com.jalvator.R;
import com.jalvator.adapter.PrimaryCampaignRecommendedAdapter;
import com.jalvator.api.TenantManager;
import com.jalvator.cache.StorePromotionModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.task.FetchCampaignDataByCampaignId;
import com.jalvator.task.FetchPrimaryCampaignTask;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.ScheduledCampaignHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.managers.FavoriteApiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrimaryCampaignModel extends BaseFeaturedModel {
  protected boolean featuredOnly;
  private long[] favoriteStoreIds;
  private boolean showAll;
  private boolean truncated;
  private int hiddenCount;

  /** The task fetching the primary campaign. */
  private FetchPrimaryCampaignTask primaryTask;

  public PrimaryCampaignModel(boolean featuredOnly, boolean sortEnabled) {
    super(sortEnabled);
    this.featuredOnly = featuredOnly;
  }

  @Override
  public void fetchData(String... trackingKeys) {
    super.fetchData(trackingKeys);
      // super.fetchData always runs first. The scheduled campaign replaces the primary fetch
      // rather than adding to it.
      if (TenantManager.getInstance().supportsFeaturedBannerCarousel() && ScheduledCampaignHelper.isScheduled()) {
        task = new FetchCampaignDataByCampaignId(true);
        task.execute(ScheduledCampaignHelper.getCampaignId());
      } else {
        fetchPrimaryCampaign();
      }
  }
  @Override
  public List<StoreModel> getItems() {
    return StorePromotionModelManager.getStores(JalvatorAppVars.getInstance().sortType, featuredOnly);
  }

  public void fetchPrimaryCampaign() {
    primaryTask = new FetchPrimaryCampaignTask();
    primaryTask.beginServiceTask();
  }

  public void addFavorites(long[] ids) {
    FavoriteApiManager.addFavoriteStores(true, ids, R.string.tracking_event_source_value_campaign);
  }

  public void addFavorite(long id) {
    FavoriteApiManager.removeFavoriteStore(true, id);
  }

  /** The campaign's stores as last fetched, kept to rebuild the list. */
  private List promotionStores;

  public List getPromotionStores() {
    return promotionStores;
  }

  public void setPromotionStores(List promotionStores) {
    this.promotionStores = promotionStores;
  }

  /** The rows of the list (see {@link #buildItems()}). */
  public List getCampaignItems() {
    // Rebuilds the rows on every call, and each build refreshes hiddenCount and truncated.
    return buildItems();
  }

  public void fetchCampaign() {
    fetchPrimaryCampaign();
  }

  public long[] getFavoriteStoreIds() {
    return favoriteStoreIds;
  }

  public void setFavoriteStoreIds(long[] favoriteStoreIds) {
    this.favoriteStoreIds = favoriteStoreIds;
  }

  public List buildItems() {
    List<MultiListModel> models = new ArrayList<>();

    List<StoreModel> storeModels = StorePromotionModelManager.getStores(JalvatorAppVars.getInstance().sortType, featuredOnly);
    int storeCount = storeModels.size();

    if (!storeModels.isEmpty()) {

      // The recommended group appears only on tenants without personalized recommendation, and
      // only when there are more than 30 stores.
      if (!TenantManager.getInstance().supportsPersonalizedRecommendation() && storeCount > 30) {
        List<StoreModel> topStores = StorePromotionModelManager.getStores(4, featuredOnly);
        // For example, 10 stores from the list for 4 get up to 5 more. Those are drawn from the
        // first 15 stores of the list for 3, shuffled, skipping any already present, until the
        // group reaches 15. With 15 or more, the group is capped at 20.
        if (topStores.size() < 15) {
          // Fill the top stores up to 15 with shuffled stores of the other group
          List<StoreModel> fillerStores = StorePromotionModelManager.getStores(3, featuredOnly);
          List<StoreModel> candidates = fillerStores.subList(0, Math.min(fillerStores.size(), 15));
          Collections.shuffle(candidates);
          for (StoreModel candidate : candidates) {
            if (!topStores.contains(candidate)) {
              topStores.add(candidate);
            }
            if (topStores.size() == 15) {
              break;
            }
          }
        } else {
          topStores = topStores.subList(0, Math.min(20, topStores.size()));
        }
        String topStoresString = StringHelper.format(R.string.campaign_top_stores_title);
        models.add(new MultiListUpdatedGroupModel(topStoresString, new PrimaryCampaignRecommendedAdapter(topStores), R.layout.item_multilist_group_recommended));
      }

      if (isHeaderEnabled()) {
        String title = getCampaignTitle();
        // storeCount is always above zero here, because this branch runs only for a non-empty
        // list.
        String headerTitle = storeCount > 0 ? StringHelper.format(R.string.campaign_header_title_count, storeCount, title) : StringHelper.format(R.string.campaign_header_title, title);
        models.add(new MultiListHeaderModel(headerTitle));

      }
      if (isSortEnabled()) {
        models.add(new MultiListSortPlaceholderModel());
      }
      addStoreItems(models, storeModels);
    }
    return models;
  }

  public int getHiddenCount() {
    return hiddenCount;
  }

  public boolean isTruncated() {
    return truncated;
  }

  public void setTruncated(boolean truncated) {
    this.truncated = truncated;
  }

  public void setShowAll(boolean showAll) {
    this.showAll = showAll;
  }

  protected void addStoreItems(List<MultiListModel> models, List<StoreModel> storeModels) {
    if (!ArrayHelper.isEmpty(storeModels)) {

      // For example, 45 stores without showAll give 30 rows, a hiddenCount of 15 and truncated set
      // to true. With showAll, all 45 rows are shown and truncated is false, but hiddenCount is
      // still 15.
      int itemSize = showAll ? storeModels.size() : Math.min(storeModels.size(), 30);
      int i = 0;

      while (i < itemSize) {
        models.add(new MultiListSingleModel(storeModels.get(i)));
        i++;
      }

      hiddenCount = Math.max(0, storeModels.size() - 30);
      // truncated is true only above 30 without showAll.
      if (showAll) {
        truncated = false;
      } else {
        truncated = storeModels.size() > 30;
      }

    } else {
      truncated = false;
    }
  }

  private String getCampaignTitle() {
    String title;
    // A scheduled campaign supplies its own title. Otherwise a default string is used, chosen by
    // whether the tenant supports a secondary campaign.
    if (ScheduledCampaignHelper.isScheduled()) {
      title = ScheduledCampaignHelper.getTitle();
    } else {
      title = StringHelper.format(TenantManager.getInstance().supportsSecondaryCampaign() ? R.string.campaign_default_title_secondary : R.string.campaign_default_title);
    }
    return title;
  }

  public int getDefaultPosition() {
    return 0;
  }

  public int getSourceResId() {
    return R.string.tracking_event_source_value_campaign;
  }

  public long getTrackingId() {
    return 22391L;
  }

}
