package com.jalvator.cache;

import com.jalvator.api.model.MerchantSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The per-merchant settings of the app settings answer (custom merchant partners: their in-store
 * order, coupons switched off, partner codes), kept by merchant id while the app runs.
 * <p>
 * The settings carry no switch for the browser and shopping features that the screens ask about
 * (native shopping, app redirect, Button, a collapsing browser, flagged, restricted or limited
 * merchants, cash back switched off): for those every merchant keeps the app's default, off.
 */
public final class MerchantSettingsManager {

    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;

    public static final MerchantSettingsManager instance = new MerchantSettingsManager();
    /** The settings by merchant id. */
    public static final Map<Long, MerchantSetting> merchantSettings = new ConcurrentHashMap<>();

    private volatile int state = STATE_NONE;

    private MerchantSettingsManager() {
    }

    public static MerchantSettingsManager getInstance() {
        return instance;
    }

    /** Replaces the settings with those of the latest answer. */
    public void setMerchantSettings(Map<Long, MerchantSetting> settings) {
        merchantSettings.clear();
        if (settings != null) {
            merchantSettings.putAll(settings);
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLoadingState(int state) {
        setState(state);
    }

    /** The settings of the latest app settings answer have been read. */
    public boolean isLoaded() {
        return state == STATE_LOADED;
    }

    /** Forgets the settings, as when the region changes. */
    public void clear() {
        merchantSettings.clear();
        state = STATE_NONE;
    }

    /** The merchant's settings, or null when it has none. */
    public MerchantSetting getMerchantSetting(long merchantId) {
        return merchantSettings.get(merchantId);
    }

    public List<MerchantSetting> getMerchantSettings() {
        return new ArrayList<>(merchantSettings.values());
    }

    /** A merchant with settings of its own is a custom merchant partner. */
    public static boolean hasMerchantSettings(long merchantId) {
        return merchantSettings.containsKey(merchantId);
    }

    public static boolean isCustomMerchantPartner(long merchantId) {
        return hasMerchantSettings(merchantId);
    }

    public static boolean isSpecialMerchant(long merchantId) {
        return hasMerchantSettings(merchantId);
    }

    public boolean isEnabled(long merchantId) {
        return hasMerchantSettings(merchantId);
    }

    /** The partner code the merchant's settings give, or null. */
    public String getSetting(long merchantId) {
        MerchantSetting setting = merchantSettings.get(merchantId);
        return setting == null ? null : setting.getBestBuyCode();
    }

    /** The merchants placed first in the in-store list, by their order index (1 first). */
    public List<Long> getFeaturedStoreIds() {
        List<MerchantSetting> featured = new ArrayList<>();
        for (MerchantSetting setting : merchantSettings.values()) {
            if (setting.getISCBMobileOrderIndex() > 0) {
                featured.add(setting);
            }
        }
        Collections.sort(featured, (a, b) -> Integer.compare(a.getISCBMobileOrderIndex(), b.getISCBMobileOrderIndex()));
        List<Long> ids = new ArrayList<>();
        for (MerchantSetting setting : featured) {
            ids.add(setting.getMerchantId());
        }
        return ids;
    }

    // Switches that the settings do not carry: each merchant keeps the default.

    public boolean isCashbackDisabled(long merchantId) {
        return false;
    }

    public boolean supportsNativeShopping(long merchantId) {
        return false;
    }

    public boolean isFlagged(long merchantId) {
        return false;
    }

    public boolean isRestricted(long merchantId) {
        return false;
    }

    public boolean isLimited(long merchantId) {
        return false;
    }

    public boolean isAppRedirectEnabled(long merchantId) {
        return false;
    }

    public boolean supportsCollapsingBrowser(long merchantId) {
        return false;
    }

    public boolean supportsButton(long merchantId) {
        return false;
    }

    public boolean supportsButtonWithOffer(long merchantId) {
        return false;
    }

    public boolean isMerchantFeatureEnabled(long merchantId) {
        return false;
    }

    /** The merchant's default shopping URL; the settings give none, so the store's own URL is used. */
    public String getDefaultUrl(long merchantId) {
        return null;
    }
}
