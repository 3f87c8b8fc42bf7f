package com.jalvator.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvator.api.model.Tier;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.api.responses.Reward;
import com.jalvator.model.StoreDetail;
import com.jalvator.tracking.TrackingData;
import com.jalvator.util.CashBackFormatter;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * A store (merchant) as the screens show it: its names and images, where shopping starts, how the
 * browser recognises an order, and its cash back now and before. The store cache
 * ({@link com.jalvator.cache.StoreModelManager}) keeps one per store id.
 */
public class StoreModel implements Serializable {

    /** Bundle keys of a store handed to the store detail and browser screens. */
    public static final String KEY_STORE_ID = "store_id";
    public static final String KEY_STORE_NAME = "store_name";
    public static final String KEY_STORE_URL_NAME = "store_url_name";
    public static final String KEY_STORE_URL = "store_url";
    public static final String KEY_STORE_TRACKABLE = "store_trackable";
    public static final String KEY_TRACKING_DATA = "tracking_data";

    public long id;
    public String name;
    /** The store's name in URLs ("urlName"), e.g. "shop-example". */
    public String slug;
    public String description;
    public String secondaryDescription;
    public String shoppingUrl;
    public String logoUrl;
    public String smallLogoUrl;
    public String largeLogoUrl;
    public String imageUrl;
    public String bannerLargeUrl;
    public String bannerSmallUrl;
    public String bannerStoreDetailUrl;
    public String rewardConditions;
    public String nonRewardConditions;
    public String orderConfirmationUrlRegex;
    public String orderConfirmationDomRegex;

    /** The cash back now: amount, how it is shown ("percent" or "fixed"), its label and currency. */
    public float rewardAmount;
    public String rewardDisplay;
    public String rewardText;
    public float rewardRangeHigh;
    public String currencyCode;

    /** The cash back before the current offer (the "was" rate); 0 when there was none. */
    public float previousRewardAmount;
    public String previousRewardType;
    public String previousRewardText;

    public float inStoreRewardAmount;
    public String inStoreRewardText;
    public float bonusRewardAmount;
    public String bonusRewardType;
    public String bonusRewardText;

    public boolean isFavorite;
    public boolean isFeatured;
    public boolean isNew;
    /** The store's brand colour ("#RRGGBB"), or null. */
    public String brandColor;
    public boolean isInStore;
    public boolean isSponsored;
    public boolean isTiered;
    public boolean mobileEnabled = true;
    public boolean tabletEnabled = true;
    public boolean androidTrackable = true;
    public boolean isDailyDouble;
    public List<Tier> tiers;
    /** Extra lines some lists show under the name. */
    public String firstExtra;
    public String secondExtra;
    /** How the browser screen opens the store (0 the standard browser). */
    public int type;

    private Reward reward;

    public StoreModel() {
    }

    public StoreModel(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Takes every field of the other store. */
    public void copyFrom(StoreModel other) {
        if (other == null) {
            return;
        }
        id = other.id;
        name = other.name;
        slug = other.slug;
        description = other.description;
        secondaryDescription = other.secondaryDescription;
        shoppingUrl = other.shoppingUrl;
        logoUrl = other.logoUrl;
        smallLogoUrl = other.smallLogoUrl;
        largeLogoUrl = other.largeLogoUrl;
        imageUrl = other.imageUrl;
        bannerLargeUrl = other.bannerLargeUrl;
        bannerSmallUrl = other.bannerSmallUrl;
        bannerStoreDetailUrl = other.bannerStoreDetailUrl;
        rewardConditions = other.rewardConditions;
        nonRewardConditions = other.nonRewardConditions;
        orderConfirmationUrlRegex = other.orderConfirmationUrlRegex;
        orderConfirmationDomRegex = other.orderConfirmationDomRegex;
        rewardAmount = other.rewardAmount;
        rewardDisplay = other.rewardDisplay;
        rewardText = other.rewardText;
        rewardRangeHigh = other.rewardRangeHigh;
        currencyCode = other.currencyCode;
        previousRewardAmount = other.previousRewardAmount;
        previousRewardType = other.previousRewardType;
        previousRewardText = other.previousRewardText;
        inStoreRewardAmount = other.inStoreRewardAmount;
        inStoreRewardText = other.inStoreRewardText;
        bonusRewardAmount = other.bonusRewardAmount;
        bonusRewardType = other.bonusRewardType;
        bonusRewardText = other.bonusRewardText;
        isFavorite = other.isFavorite;
        isFeatured = other.isFeatured;
        isNew = other.isNew;
        brandColor = other.brandColor;
        isInStore = other.isInStore;
        isSponsored = other.isSponsored;
        isTiered = other.isTiered;
        mobileEnabled = other.mobileEnabled;
        tabletEnabled = other.tabletEnabled;
        androidTrackable = other.androidTrackable;
        isDailyDouble = other.isDailyDouble;
        tiers = other.tiers;
        firstExtra = other.firstExtra;
        secondExtra = other.secondExtra;
        type = other.type;
        reward = other.reward;
        categoryIds = other.categoryIds;
        mdpiLogoUrl = other.mdpiLogoUrl;
        xhdpiLogoUrl = other.xhdpiLogoUrl;
        xxhdpiLogoUrl = other.xxhdpiLogoUrl;
        bannerImagePath = other.bannerImagePath;
        averageCashBack = other.averageCashBack;
        totalCashBack = other.totalCashBack;
        reportingDays = other.reportingDays;
        isBusinessDays = other.isBusinessDays;
        shippingInfo = other.shippingInfo;
        attributes = other.attributes;
        attributeLabels = other.attributeLabels;
        attributeIcons = other.attributeIcons;
        attributeDescriptions = other.attributeDescriptions;
        virtualGiftCard = other.virtualGiftCard;
        digitalGiftCard = other.digitalGiftCard;
        inStoreDescriptionHidden = other.inStoreDescriptionHidden;
    }

    /** The categories the store is listed under, as its details name them. */
    public java.util.List<Long> categoryIds;

    /** Takes the store's details as the store-details call returned them; the cash back stays. */
    public void setStoreDetail(StoreDetail detail) {
        id = detail.getStoreId();
        categoryIds = detail.getCategoryIds();
        name = detail.getName();
        slug = detail.getUrlName();
        description = detail.getDescription();
        secondaryDescription = detail.getSecondaryDescription();
        shoppingUrl = detail.getShoppingUrl();
        logoUrl = detail.getLogoUrl();
        smallLogoUrl = detail.getSmallLogoUrl();
        largeLogoUrl = detail.getLargeLogoUrl();
        imageUrl = detail.getThumbnail();
        bannerLargeUrl = detail.getBannerLargeUrl();
        bannerSmallUrl = detail.getBannerSmallUrl();
        bannerStoreDetailUrl = detail.getBannerStoreDetailUrl();
        rewardConditions = detail.getRewardConditions();
        nonRewardConditions = detail.getNonRewardConditions();
        orderConfirmationUrlRegex = detail.getOrderConfirmationUrlRegex();
        orderConfirmationDomRegex = detail.getOrderConfirmationDomRegex();
        isInStore = detail.getInStoreEnabled();
        mobileEnabled = detail.getMobileEnabled();
        tabletEnabled = detail.getTabletEnabled();
        androidTrackable = detail.getAndroidTrackable();
        mdpiLogoUrl = detail.getLogoMobileMdpiUrl();
        xhdpiLogoUrl = detail.getLogoMobileXhdpiUrl();
        xxhdpiLogoUrl = detail.getLogoMobileXxhdpiUrl();
    }

    /** The ride-sharing merchants, whose cash back the existing-user tier sets. */
    private static final long[] RIDE_SHARING_STORE_IDS = {13692L, 16269L};

    public static boolean isRideSharingStore(long storeId) {
        for (long id : RIDE_SHARING_STORE_IDS) {
            if (id == storeId) {
                return true;
            }
        }
        return false;
    }

    // Identity ------------------------------------------------------------------------------------

    public long getId() {
        return id;
    }

    public long getStoreId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStoreName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getStoreDisplayName() {
        return getDisplayName();
    }

    /** The store's brand colour ("#RRGGBB"), when the store list gives one. */
    public String getBrandColor() {
        return brandColor;
    }

    public String getDisplayName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return shoppingUrl;
    }

    public int getType() {
        return type;
    }

    /** True for a store that the server marks new. */
    public boolean isNew() {
        return isNew;
    }

    // Images ----------------------------------------------------------------------------------------

    /** The logo: the main one, else the large, else the small one. */
    public String getLogoUrl() {
        return firstNonEmpty(logoUrl, largeLogoUrl, smallLogoUrl);
    }

    /** The logo to try when the main logo fails to load. */
    public String getFallbackLogoUrl() {
        return firstNonEmpty(smallLogoUrl, largeLogoUrl, logoUrl);
    }

    public String getImageUrl() {
        return firstNonEmpty(imageUrl, getLogoUrl());
    }

    public String getBannerImageUrl() {
        return firstNonEmpty(bannerStoreDetailUrl, bannerLargeUrl, bannerSmallUrl);
    }

    // Shopping ----------------------------------------------------------------------------------------

    /** The store can be shopped on this device class (phones and tablets are enabled apart). */
    public boolean isEligible() {
        return com.jalvator.util.ViewUtils.isTablet() ? tabletEnabled : mobileEnabled;
    }

    /** Purchases made through the in-app browser are tracked for cash back. */
    public boolean isTrackable() {
        return androidTrackable;
    }

    public boolean hasInStoreOffer() {
        return isInStore;
    }

    public String getDomRegex() {
        return orderConfirmationDomRegex;
    }

    public String getOrderConfirmationRegex() {
        return orderConfirmationUrlRegex;
    }

    public List<Tier> getTiers() {
        return tiers;
    }

    public int getTierCount() {
        return tiers == null ? 0 : tiers.size();
    }

    /** A tiered store with tiers to show. */
    public boolean isViewableTieredStore() {
        return isTiered && getTierCount() > 0;
    }

    /** The member is signed in, so the tier that applies to them (new or existing member) is known. */
    public boolean hasMemberTierStatus() {
        return com.jalvator.data.UserAccount.getInstance().isLoggedIn();
    }

    /**
     * The cash back of a tiered store: the member's tier when memberTierStatus is set and the store has one
     * for them, else the best tier; "Up to" the rate when upTo is set. A store without tiers (noTiers) shows
     * its own cash back.
     */
    public String getTieredCashBackText(boolean withLabel, boolean upTo, boolean memberTierStatus, boolean noTiers) {
        if (noTiers || getTierCount() == 0) {
            return getCashBackText(withLabel);
        }
        Reward best = null;
        for (Tier tier : tiers) {
            Reward total = tier.getTotalReward();
            if (total == null) {
                continue;
            }
            if (memberTierStatus && isMemberTier(tier)) {
                best = total;
                break;
            }
            if (best == null || total.getAmount() > best.getAmount()) {
                best = total;
            }
        }
        if (best == null) {
            return getCashBackText(withLabel);
        }
        Reward shown = new Reward(best.getAmount(), best.getAmountCurrencyCode(), best.getDescription(), best.getDisplay(),
                upTo ? Math.max(best.getAmount(), best.getRangeHigh()) : best.getRangeHigh());
        return CashBackFormatter.format(CashBackFormatter.CashBackFormatterStyle.STANDARD, shown, withLabel).toString();
    }

    private static boolean isMemberTier(Tier tier) {
        String category = tier.getExternalCategoryId();
        boolean newMember = com.jalvator.data.UserAccount.getInstance().isNewUser();
        return newMember ? Tier.NEW_TIER_CATEGORY_ID.equals(category) || Tier.NEW_USER_TIER_CATEGORY_ID.equals(category)
                : Tier.EXISTING_TIER_CATEGORY_ID.equals(category) || Tier.EXISTING_USER_TIER_CATEGORY_ID.equals(category);
    }

    // Cash back ----------------------------------------------------------------------------------------

    /** The current cash back; one is built from the store's reward fields unless one was set. */
    public Reward getReward() {
        if (reward != null) {
            return reward;
        }
        return new Reward(rewardAmount, currencyCode, rewardText, rewardDisplay, rewardRangeHigh);
    }

    public void setReward(Reward reward) {
        this.reward = reward;
        if (reward != null) {
            rewardAmount = reward.getAmount();
            rewardDisplay = reward.getDisplay();
            rewardText = reward.getDescription();
            rewardRangeHigh = reward.getRangeHigh();
            currencyCode = reward.getAmountCurrencyCode();
        }
    }

    /** Takes a store's current rewards: the total one as its cash back, the base one as its former rate. */
    public void setReward(com.valvilio.network.cashback.model.StoreReward storeReward) {
        if (storeReward == null) {
            return;
        }
        setReward(new Reward(storeReward.getRewardAmount(), storeReward.getRewardCurrencyCode(),
                storeReward.getRewardDescription(), storeReward.getRewardDisplay(), storeReward.getRewardRangeHigh()));
        previousRewardAmount = storeReward.getBaseRewardAmount();
        previousRewardText = storeReward.getBaseRewardDescription();
        previousRewardType = storeReward.getBaseRewardDisplay();
        isDailyDouble = storeReward.isDailyDouble();
    }

    /** The cash back the store pays now, as the in-app message of a targeted offer shows it. */
    public String getTargetReward() {
        return getCashBackText();
    }

    /** The cash back before the current offer, or null when there was none. */
    public Reward getPreviousReward() {
        if (!hasPreviousCashBack()) {
            return null;
        }
        return new Reward(previousRewardAmount, currencyCode, previousRewardText, previousRewardType, 0f);
    }

    /** The store pays cash back now. */
    public boolean isCashBackActive() {
        Reward current = getReward();
        return current.getAmount() > 0f || current.getRangeHigh() > 0f;
    }

    public boolean isCashBackNow() {
        return isCashBackActive();
    }

    public boolean isCashBackAvailable() {
        return isCashBackActive();
    }

    public boolean isActive() {
        return isCashBackActive();
    }

    /** The rate is higher now than it was. */
    public boolean hasPreviousCashBack() {
        return previousRewardAmount > 0f && previousRewardAmount < getReward().getAmount();
    }

    /** A store the tenant features, whose name the lists draw in the tenant's colour. */
    public boolean isTenantStore() {
        return isFeatured;
    }

    /** The line under the store's name in the lists: its description. */
    public boolean hasSubtitle() {
        return !TextUtils.isEmpty(description);
    }

    public String getSubtitle() {
        return description;
    }

    /** The store's cash back is a secondary offer, told apart by its secondary description. */
    public boolean isSecondaryCashBack() {
        return !TextUtils.isEmpty(secondaryDescription);
    }

    /** The member has a targeted (raised) rate here: higher now than before. */
    public boolean isTargeted() {
        return hasPreviousCashBack();
    }

    public boolean isRewardHighlighted() {
        return hasPreviousCashBack() || isDailyDouble;
    }

    public float getCashBackRate() {
        return getReward().getAmount();
    }

    /** The current cash back as the lists show it, e.g. "5% Cash Back"; the no-cash-back text when there is none. */
    public String getCashBackText() {
        return CashBackFormatter.getCashBackString(CashBackFormatter.CashBackFormatterStyle.STANDARD, getReward());
    }

    public String getRewardText() {
        return getCashBackText();
    }

    /** The current rate alone, e.g. "5%" or "$10". */
    /** The current rate as a number (5 for "5%"). */
    public float getCashBackValue() {
        return getReward().getAmount();
    }

    /**
     * The cash back as the store grids show it: the tiered text of a tiered store ("Up to" its best tier when
     * upTo is set), else the store's own; the no-cash-back text when noCashBack is set. isNew stands for a new
     * store, whose rate is shown as it is.
     */
    public String getFormattedCashBack(boolean withLabel, boolean upTo, boolean isNew, boolean noCashBack) {
        if (noCashBack) {
            return CashBackFormatter.getCashBackString(CashBackFormatter.CashBackFormatterStyle.STANDARD, null);
        }
        return getTieredCashBackText(withLabel, upTo && !isNew, hasMemberTierStatus(), !isViewableTieredStore());
    }

    public String getFormattedCashBack() {
        return CashBackFormatter.formatRate(getReward());
    }

    public String formatCashBack() {
        return getFormattedCashBack();
    }

    /** The rate before the current offer, e.g. "was 2%", or null when there was none. */
    public String getPreviousCashBackText() {
        Reward previous = getPreviousReward();
        return previous == null ? null
                : CashBackFormatter.getCashBackString(CashBackFormatter.CashBackFormatterStyle.FORMER, previous);
    }

    // Screens ------------------------------------------------------------------------------------------

    /** The arguments the store detail and browser screens read. */
    public Bundle toBundle(TrackingData trackingData) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_STORE_ID, id);
        bundle.putString(KEY_STORE_NAME, name);
        bundle.putString(KEY_STORE_URL_NAME, slug);
        bundle.putBoolean(KEY_STORE_TRACKABLE, androidTrackable);
        if (trackingData != null) {
            bundle.putSerializable(KEY_TRACKING_DATA, trackingData);
        }
        return bundle;
    }

    /** The store detail screen that the store rows open (store's part; looked up by name, as the rows build without it). */
    private static final String STORE_DETAIL_FRAGMENT = "com.jalvator.fragment.StoreDetailFragment";

    /** The store is featured for referrals (a refer-a-friend store). */
    public boolean isRafStore() {
        return isFeatured;
    }

    /** The store pays more than it did, or a bonus on top. */
    public boolean isPromoted() {
        return hasPreviousCashBack() || bonusRewardAmount > 0f;
    }

    /** The highest rate the store pays: "Up to 10% Cash Back" for a store with a range of rates, else its cash back. */
    public String getCashBackCap() {
        return getCashBackText();
    }

    /** The current cash back; the short form ("5%") without the label. */
    /** The cash back of the type (current, base or total) in the style, with or without its label. */
    public String getCashBackText(CashBackFormatter.CashBackTextType type, CashBackFormatter.CashBackFormatterStyle style, boolean withLabel) {
        Reward reward = type == CashBackFormatter.CashBackTextType.BASE && hasPreviousCashBack() ? getPreviousReward() : getReward();
        return CashBackFormatter.format(style, reward, withLabel).toString();
    }

    public String getCashBackText(boolean withLabel) {
        return withLabel ? getCashBackText() : getFormattedCashBack();
    }

    /** The cash-back browser that shopping at a store opens (store's part; looked up by name, as the rows build without it). */
    private static final String STORE_BROWSER_FRAGMENT = "com.jalvator.fragment.BrowseFragment";

    /** Shops at the store: its cash-back browser, tracked from the given screens at the given time. */
    public LaunchFragmentEvent createShopEvent(Context context, long timestamp, int previousScreenId, int screenId) {
        return createShopEvent(new TrackingData(previousScreenId, screenId, timestamp), shoppingUrl);
    }

    /** As {@link #createShopEvent(Context, long, int, int)}, at the given page of the store's site. */
    public LaunchFragmentEvent createShopEvent(TrackingData trackingData, String url) {
        Class<?> fragmentClass;
        try {
            fragmentClass = Class.forName(STORE_BROWSER_FRAGMENT);
        } catch (ClassNotFoundException e) {
            fragmentClass = null;
        }
        Bundle args = toBundle(trackingData);
        args.putString(KEY_STORE_URL, url);
        return new LaunchFragmentEvent(fragmentClass, args, trackingData != null ? trackingData.getScreenId() : 0);
    }

    /** Opens the store's detail screen, tracked as opened from the given screen. */
    public LaunchFragmentEvent createLaunchEvent(TrackingData trackingData) {
        Class<?> fragmentClass;
        try {
            fragmentClass = Class.forName(STORE_DETAIL_FRAGMENT);
        } catch (ClassNotFoundException e) {
            fragmentClass = null;
        }
        int source = trackingData != null ? trackingData.getScreenId() : 0;
        return new LaunchFragmentEvent(fragmentClass, toBundle(trackingData), source);
    }

    /** As {@link #createLaunchEvent(TrackingData)}, from the source screen and the tracked screen's id. */
    public LaunchFragmentEvent createLaunchEvent(int source, int screenId) {
        return createLaunchEvent(new TrackingData(source, screenId));
    }

    public LaunchFragmentEvent createLaunchEvent(Context context, TrackingData trackingData) {
        return createLaunchEvent(trackingData);
    }

    /** Opens the store's detail screen (a similar store tapped on another store's detail). */
    public LaunchFragmentEvent createStoreDetailsEvent(TrackingData trackingData) {
        return createLaunchEvent(trackingData);
    }

    /** Shops the store: its browser at its shopping URL. */
    public LaunchFragmentEvent createBrowseEvent(Context context, TrackingData trackingData) {
        return createShopEvent(trackingData, shoppingUrl);
    }

    /** A tap on the store's row in a store list: opens its detail screen. */
    public LaunchFragmentEvent createStoreClickEvent(TrackingData trackingData) {
        return createClickEvent(trackingData);
    }

    /** A tap on the store's row: opens its detail screen. */
    public LaunchFragmentEvent createClickEvent(TrackingData trackingData) {
        return createLaunchEvent(trackingData);
    }

    public LaunchFragmentEvent createClickEvent(int source, int screenId) {
        return createLaunchEvent(source, screenId);
    }

    /** A tap on the store in a campaign's list: opens its detail screen, tracked with the campaign's id. */
    public LaunchFragmentEvent createTrackedClickEvent(Context context, long campaignId, int source, int screenId) {
        TrackingData trackingData = new TrackingData(source, screenId);
        trackingData.setCampaignId(campaignId);
        return createLaunchEvent(context, trackingData);
    }

    /** A tap on the store's shop button: opens the store's detail screen, where shopping starts. */
    public LaunchFragmentEvent createShopButtonClickEvent(Context context, TrackingData trackingData) {
        return createLaunchEvent(context, trackingData);
    }

    /** A tap on the store's logo: opens its detail screen. */
    public void handleLogoClick(int screenId) {
        com.valvilio.corebase.utils.RxEventBus.post(createClickEvent(screenId));
    }

    /** As {@link #createClickEvent(int)}: a tap on the store opens its detail screen. */
    public LaunchFragmentEvent getStoreClickedEvent(int screenId) {
        return createClickEvent(screenId);
    }

    public LaunchFragmentEvent createClickEvent(int screenId) {
        return createLaunchEvent(new TrackingData(screenId));
    }

    /** The same store when the ids match. */
    @Override
    public boolean equals(Object other) {
        return other instanceof StoreModel && ((StoreModel) other).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "StoreModel(%d, %s)", id, name);
    }

    // Store detail -------------------------------------------------------------------------------------

    /** Logos for the screen densities, as the store's detail gives them. */
    public String mdpiLogoUrl;
    public String xhdpiLogoUrl;
    public String xxhdpiLogoUrl;
    /** A banner path under the image base URL, when the store has one. */
    public String bannerImagePath;
    /** Reporting stats: the average and total cash back members earned here, and the days until it is reported. */
    public double averageCashBack;
    public double totalCashBack;
    public int reportingDays;
    public boolean isBusinessDays;
    public String shippingInfo;
    /** The store's attributes (labels, icons, descriptions) as the attributes fetch gives them. */
    public List<String> attributes;
    public List<String> attributeLabels;
    public List<String> attributeIcons;
    public List<String> attributeDescriptions;
    public boolean virtualGiftCard;
    public boolean digitalGiftCard;
    public boolean inStoreDescriptionHidden;
    private transient boolean popupOpen = true;

    private static final long LYFT_STORE_ID = 13692L;
    private static final long EXCLUDED_MERCHANT_ID = 4289L;

    /** The ride-sharing stores, which share the ride-sharing detail screen. */
    public static boolean isLyftStore(long storeId) {
        return storeId == LYFT_STORE_ID || isRideSharingStore(storeId);
    }

    /** A custom merchant partner store has its partner offer. */
    public static boolean hasPartnerOffer(long storeId) {
        return com.jalvator.cache.MerchantSettingsManager.isCustomMerchantPartner(storeId);
    }

    /** The merchant whose cash back is excluded (it shows third-party text instead). */
    public static boolean isExcludedMerchant(long storeId) {
        return storeId == EXCLUDED_MERCHANT_ID;
    }

    /** Ride-sharing stores are shopped in their own app. */
    public static boolean supportsNativeShopping(long storeId) {
        return isRideSharingStore(storeId);
    }

    /** A known store shopped on its website alone: without in-store offers, and not shoppable in the app on this device. */
    public static boolean isWebOnlyStore(long storeId) {
        StoreModel store = com.jalvator.cache.StoreModelManager.getStoreModel(storeId);
        return store != null && !store.isInStore && !store.isEligible();
    }

    /** A store whose merchant settings mark it special (its shopping opens without the usual launch). */
    public static boolean isSpecialStore(long storeId) {
        return com.jalvator.cache.MerchantSettingsManager.isSpecialMerchant(storeId);
    }

    public boolean isValid() {
        return id > 0 && !TextUtils.isEmpty(name);
    }

    /** The shopping trip's popup window is closed (the browser does this a minute after it opens). */
    public void closePopup() {
        popupOpen = false;
    }

    public boolean isPopupOpen() {
        return popupOpen;
    }

    /** The store's cash back text, "up to" its top rate when upTo, for the member's tier when memberTierStatus. */
    public String getCashBackText(boolean withLabel, boolean upTo, boolean memberTierStatus) {
        return getTieredCashBackText(withLabel, upTo, memberTierStatus, false);
    }

    /** Coupons of this store are in the coupon cache. */
    public boolean hasCouponData() {
        for (CouponModel coupon : com.jalvator.cache.CouponModelManager.couponModels.get().values()) {
            if (coupon != null && coupon.getStoreId() == id) {
                return true;
            }
        }
        return false;
    }

    public String getDisplayTitle() {
        return name;
    }

    public String getDisplaySubtitle() {
        return isCashBackActive() ? getCashBackText(true) : null;
    }

    public String getTerms() {
        return rewardConditions;
    }

    public String getStoreLogoUrl() {
        return getLogoUrl();
    }

    public String getBannerUrl() {
        return getBannerImageUrl();
    }

    public String getCashBackDescription() {
        return rewardText;
    }

    public float getUpToRate() {
        return rewardRangeHigh;
    }

    public float getFormerAmount() {
        return previousRewardAmount;
    }

    /** "%" for a percent rate, else the currency code of a fixed one. */
    public String getRateUnit() {
        return CashBackFormatter.formatRate(1f, rewardDisplay, currencyCode).endsWith("%") ? "%" : currencyCode;
    }

    /** The rate of a type (BASE: the former one when there was one) in a style. */
    public String getCashBackString(CashBackFormatter.CashBackTextType type, CashBackFormatter.CashBackFormatterStyle style,
                                    boolean withLabel) {
        Reward reward = type == CashBackFormatter.CashBackTextType.BASE && hasPreviousCashBack() ? getPreviousReward() : getReward();
        return CashBackFormatter.format(style, reward, withLabel).toString();
    }

    public boolean getHasBonusRate() {
        return bonusRewardAmount > 0f;
    }

    public boolean isBonusActive() {
        return getHasBonusRate();
    }

    public boolean hasCurrentRate() {
        return isCashBackActive();
    }

    public boolean hasFormerCashBack() {
        return hasPreviousCashBack();
    }

    public boolean hasValidReward() {
        return isCashBackActive();
    }

    public boolean isRewardActive() {
        return isCashBackActive();
    }

    public boolean isRewardAvailable() {
        return isCashBackAvailable();
    }

    public boolean getHasTargetedCashBack() {
        return isTargeted();
    }

    public boolean isTargetedCashBackActive() {
        return isTargeted() && isCashBackActive();
    }

    public boolean getHasInStoreDescription() {
        return !TextUtils.isEmpty(inStoreRewardText);
    }

    public boolean isInStoreDescriptionHidden() {
        return inStoreDescriptionHidden;
    }

    /** A store without online cash back tracking: only its coupons are shown. */
    public boolean isCouponsOnly() {
        return !isTrackable() && !isInStore;
    }

    /** A store with in-store offers only. */
    public boolean isInStoreOnly() {
        return isInStore && !isTrackable();
    }

    public boolean isVirtualGiftCard() {
        return virtualGiftCard;
    }

    public boolean isDigitalGiftCard() {
        return digitalGiftCard;
    }

    public boolean getShowRewardOnPhone() {
        return mobileEnabled;
    }

    public boolean getShowRewardOnTablet() {
        return tabletEnabled;
    }

    public boolean getShowReward() {
        return com.jalvator.util.ViewUtils.isTablet() ? tabletEnabled : mobileEnabled;
    }

    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }
}
