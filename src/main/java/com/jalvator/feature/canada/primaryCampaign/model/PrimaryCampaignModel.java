/*
 * Holds the data and the list-building logic for the primary campaign screen. loadData fetches a
 * scheduled campaign by its stored id when the region is US and a campaign exists; otherwise it
 * fetches the primary campaign. buildItems turns the promotion stores cached by
 * StorePromotionModelManager into rows: an optional recommended-stores group, a heading, an
 * optional sort placeholder, and either up to 30 store rows or all of them once showAll is set. It
 * also sets hiddenCount and hasMore, which the presenter reads to show or hide its show-more
 * control.
 */
package com.jalvator.feature.canada.primaryCampaign.model;

import com.jalvator.JalvatorAppVars;
import com.jalvator.R;
import com.jalvator.adapter.PrimaryCampaignRecommendedAdapter;
import com.jalvator.cache.StorePromotionModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.feature.canada.scheduledCampaign.config.ScheduledCampaignFeatureConfig;
import com.jalvator.model.BaseFeaturedModel;
import com.jalvator.model.MultiListHeaderModel;
import com.jalvator.model.MultiListSingleModel;
import com.jalvator.model.MultiListSortPlaceholderModel;
import com.jalvator.model.MultiListUpdatedGroupModel;
import com.jalvator.task.FetchCampaignDataByCampaignId;
import com.jalvator.task.FetchPrimaryCampaignTask;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.ScheduledCampaignHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.valvilio.corebase.region.model.USRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrimaryCampaignModel extends BaseFeaturedModel {

    /**
     * Store ids waiting to be added as favourites. The presenter sets them from a request event
     * and submits them when data is ready, when favourites have already been fetched, or when the
     * favourites fetch fails.
     */
    public long[] favoriteStoreIds;

    /**
     * The number of stores beyond the first 30, never negative.
     */
    public int hiddenCount;
    /**
     * True only when rows were cut off at 30 and the full list has not been requested.
     */
    public boolean hasMore;
    /**
     * Set by the show-more click so that buildItems lists every cached store.
     */
    public boolean showAll;

    public PrimaryCampaignModel(boolean isComesBackFromHome) {
        super(isComesBackFromHome);
    }

    @Override
    public final List getCachedList() {
        return StorePromotionModelManager.getSortedPromotionStores(JalvatorAppVars.getInstance().sortType);
    }

    @Override
    public final long getFeatureId() {
        return 22391L;
    }

    @Override
    public final int getTrackingSource() {
        return R.string.tracking_event_source_value_sales_promo;
    }

    @Override
    public final void loadData(String... tokens) {
        super.loadData(tokens);
        if (ScheduledCampaignFeatureConfig.INSTANCE.getRegion() instanceof USRegion && ScheduledCampaignHelper.hasCampaign()) {
            FetchCampaignDataByCampaignId campaignTask = new FetchCampaignDataByCampaignId(true);
            serviceTask = campaignTask;
            // The campaign id is read from preferences, and 0 is used if none is stored.
            campaignTask.beginServiceTask(SharedPreferencesHelper.getPreferences().getLong(ScheduledCampaignHelper.currentCampaignIdKey, 0L));
        } else {
            FetchPrimaryCampaignTask task = new FetchPrimaryCampaignTask();
            serviceTask = task;
            task.beginServiceTask();
        }
    }

    /**
     * Rebuilds the whole row list from the promotion-store cache on each call, not from listData.
     * An empty cache gives an empty list and leaves hiddenCount and hasMore unchanged.
     */
    public final List buildItems() {
        List itemList = new ArrayList();
        List<StoreModel> allStores = StorePromotionModelManager.getSortedPromotionStores(JalvatorAppVars.getInstance().sortType);
        int campaignStoreCount = allStores.size();
        if (!allStores.isEmpty()) {
            int storeCountToDisplay = 30;
            String description;
            String campaignTitle;
            // The recommended group appears only when more than 30 stores exist, and its stores
            // come from other sort orders of the same cache.
            if (campaignStoreCount > storeCountToDisplay) {
                List<StoreModel> recommendedStores = StorePromotionModelManager.getSortedPromotionStores(5);
                // Fewer than 15 recommendations are topped up to 15 from a shuffle of the first 15
                // stores of another sort order, skipping duplicates; 15 or more are cut to at most
                // 20. For example, 9 recommended stores gain up to 6 from the shuffled 15.
                if (recommendedStores.size() < 15) {
                    // Fill up the recommended stores with a shuffled selection of other stores
                    List<StoreModel> alreadyAdded = StorePromotionModelManager.getSortedPromotionStores(4);
                    List<StoreModel> morePopularStores = alreadyAdded.subList(0, Math.min(alreadyAdded.size(), 15));
                    Collections.shuffle(morePopularStores);
                    for (StoreModel storeModel : morePopularStores) {
                        if (!recommendedStores.contains(storeModel)) {
                            recommendedStores.add(storeModel);
                        }
                        if (recommendedStores.size() == 15) {
                            break;
                        }
                    }
                } else {
                    recommendedStores = recommendedStores.subList(0, Math.min(20, recommendedStores.size()));
                }

                description = StringHelper.getString(R.string.primary_campaign_recommended);
                MultiListUpdatedGroupModel mlModel = new MultiListUpdatedGroupModel(description, new PrimaryCampaignRecommendedAdapter(recommendedStores));
                mlModel.layoutResId = R.layout.item_multilist_group_primary_campaign;
                itemList.add(mlModel);
            }
            if (ScheduledCampaignHelper.hasCampaign()) {
                // The title is whatever was stored in preferences for the current campaign, or
                // null if none was stored.
                campaignTitle = SharedPreferencesHelper.getPreferences().getString(ScheduledCampaignHelper.currentCampaignTitleKey, null);
            } else {
                campaignTitle = StringHelper.getString(R.string.dash_tab_title_2x_cash_back);
            }
            if (campaignStoreCount > 0) {
                description = StringHelper.getString(R.string.primary_campaign_all_stores_heading, campaignStoreCount, campaignTitle);
            } else {
                description = StringHelper.getString(R.string.primary_campaign_all_stores_heading_default, campaignTitle);
            }
            MultiListHeaderModel headerModel = new MultiListHeaderModel(description);
            itemList.add(headerModel);
            if (sortEnabled) {
                MultiListSortPlaceholderModel sortPlacemodel = new MultiListSortPlaceholderModel();
                itemList.add(sortPlacemodel);
            }
            if (!ArrayHelper.isEmptyList(allStores)) {
                // For example, with 45 stores there are 30 rows without showAll and 45 with it.
                // hiddenCount is 15 either way, and hasMore is true only in the first case.
                storeCountToDisplay = showAll ? allStores.size() : Math.min(allStores.size(), storeCountToDisplay);
                for (int i = 0; i < storeCountToDisplay; i++) {
                    MultiListSingleModel singleModel = new MultiListSingleModel(allStores.get(i));
                    itemList.add(singleModel);
                }
                hiddenCount = Math.max(0, allStores.size() - 30);
                if (showAll) {
                    hasMore = false;
                } else {
                    hasMore = allStores.size() > 30;
                }
            } else {
                hasMore = false;
            }
        }
        return itemList;
    }

}
