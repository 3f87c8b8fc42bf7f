/*
 * Turns Appboy deep-link payloads, given either as a Bundle or as a String map, into Android
 * Intents, and reports beforehand whether a map can be handled. Each entry point first looks for a
 * "d_url" URI and hands it to DeepLinkingHelper. Otherwise it maps the "d" key to a Destination
 * and dispatches through createIntentForDestination to a per-destination builder.
 * canHandleDestination runs the matching yes/no checks on a map without building anything, so the
 * two switches must agree. Builders read the same keys from whichever source is non-null, checking
 * the bundle first. Campaign tracking and eeid storage are side helpers on the same payload.
 */
package com.jalvator.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvator.JalvatorAppVars;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.fragment.MyPaymentSettingsFragment;
import com.jalvator.fragment.PersonalizedPushCampaignFragment;
import com.jalvator.fragment.StoreDetailFragment;
import com.jalvator.util.managers.AppFeatureManager;

import java.util.Map;

import timber.log.Timber;

/**
 * Util to help handle Appboy deeplinks
 */
public final class AppboyDeeplinkingHelper {

    /**
     * With a null bundle all five ids stay null, and the tracking call still fires with nulls
     * rather than being skipped.
     */
    public static void trackAppboyCampaign(Bundle bundle) {
        String abCampaignId = null, abCampaignName = null, cnid = null, eeid = null, pnid = null;
        if (bundle != null) {
            abCampaignId = DeepLinkingHelper.getBundleValue(bundle, "abCampaignId");
            abCampaignName = DeepLinkingHelper.getBundleValue(bundle, "abCampaignName");
            cnid         = DeepLinkingHelper.getBundleValue(bundle, "cnid");
            eeid         = DeepLinkingHelper.getBundleValue(bundle, "eeid");
            pnid         = DeepLinkingHelper.getBundleValue(bundle, "pnid");
        }
        TrackingHelper.trackAppboyCampaign(abCampaignId, abCampaignName, cnid, eeid, pnid);
    }

    /**
     * Returns null when context or bundle is null. A non-empty "d_url" always wins over the "d"
     * destination key. This path passes true as the third argument to getDeepLinkIntent, while the
     * map path passes false.
     */
    public static Intent createIntentFromBundle(Context context, Bundle bundle, int source, long startTime) {
        Intent intent = null;
        if (context != null && bundle != null) {
            String uriString = bundle.getString("d_url");
            if (!TextUtils.isEmpty(uriString)) {
                // uri
                Uri uri = Uri.parse(uriString);
                Intent uriIntent = new Intent();
                uriIntent.setData(uri);
                intent = DeepLinkingHelper.getDeepLinkIntent(context, uriIntent, true, source, startTime);
            } else {
                // destination key
                Destination destination = null;
                // If reading "d" throws ClassCastException, destination stays null, and
                // createIntentForDestination then returns a null intent instead of the exception
                // propagating.
                try {
                    destination = Destination.fromKey(DeepLinkingHelper.getBundleValue(bundle, "d"));
                } catch (ClassCastException e) {
                    Timber.e(e, "ClassCastException parsing KEY_DESTINATION[d]");
                }
                // The bundle is passed and params is null, so every destination builder reads its
                // fields from the bundle.
                intent = createIntentForDestination(context, destination, bundle, null, source, startTime);
            }
        }
        return intent;
    }

    /**
     * Check whether the given parameter map contains a URI or a destination that we can handle.
     * @param params a map of parameters.
     * @return true if the map has a URI or a destination that can be handled.
     */
    public static boolean canHandleDeeplink(Map<String, String> params) {
        // Any non-empty "d_url" counts as handleable; the URI is neither parsed nor checked for a
        // matching screen here.
        if (!TextUtils.isEmpty(DeepLinkingHelper.getMapValue(params, "d_url"))) {
            return true;
        }

        Destination destination = null;
        try {
            destination = Destination.fromKey(DeepLinkingHelper.getMapValue(params, "d"));
        } catch (ClassCastException e) {
            Timber.e(e, "ClassCastException parsing KEY_DESTINATION[d]");
        }
        // An unknown or missing "d" key gives a null destination, which canHandleDestination
        // reports as false.
        return canHandleDestination(destination, params);
    }

    /**
     * Mirrors createIntentFromBundle for map payloads: null context or params gives null, and
     * "d_url" takes precedence over "d".
     */
    public static Intent createIntentFromMap(Context context, Map<String, String> params, int source, long startTime) {
        Intent intent = null;
        if (context != null && params != null) {
            String uriString = DeepLinkingHelper.getMapValue(params, "d_url");
            if (!TextUtils.isEmpty(uriString)) {
                // uri
                Uri uri = Uri.parse(uriString);
                Intent uriIntent = new Intent();
                uriIntent.setData(uri);
                intent = DeepLinkingHelper.getDeepLinkIntent(context, uriIntent, false, source, startTime);
            } else {
                // destination key
                Destination destination = null;
                try {
                    destination = Destination.fromKey(DeepLinkingHelper.getMapValue(params, "d"));
                } catch (ClassCastException e) {
                    Timber.e(e, "ClassCastException parsing KEY_DESTINATION[d]");
                }
                // Bundle is null here, so the builders fall through to their params branch.
                intent = createIntentForDestination(context, destination, null, params, source, startTime);
            }
        }
        return intent;
    }

    /**
     * Stores the eeid parameter of the given deep link data
     * @param bundle containing the deeplink data
     */
    public static void storeEeid(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        // Only a non-empty eeid overwrites the stored value, so a payload without one keeps the
        // previously stored eeid.
        final String eeid = DeepLinkingHelper.getBundleValue(bundle, "eeid");
        if (!TextUtils.isEmpty(eeid)) {
            JalvatorAppVars.getInstance().setEeid(eeid);
        }
    }

    public static void storeEeid(Map<String, String> map) {
        // An empty map returns before any lookup, leaving the stored eeid unchanged.
        if (map.isEmpty()) {
            return;
        }

        final String eeid = DeepLinkingHelper.getMapValue(map, "eeid");
        if (!TextUtils.isEmpty(eeid)) {
            JalvatorAppVars.getInstance().setEeid(eeid);
        }
    }

    /** Defined destinations for this deep linking service */
    public enum Destination {
        CARD_LINKED_OFFER_PROMOTION("clo"),
        CASH_BACK_HISTORY("ch"),
        CASH_BACK_PENDING("cp"),
        JALVATOR_ALERT("ea"),
        HOT_DEALS("hd"),
        PERSONALIZE_PUSH_CAMPAIGN("pcc"),
        PRIMARY_SALES_CAMPAIGN("sc"),
        STORE_DETAILS("st"),
        REFER_A_FRIEND("taf"),
        USC_PRODUCT_PURCHASE_VIEW("usc"),
        WEB_VIEW("wb"),
        NEWS_FEED("nf"),
        ISCB_RELINK("iscbRelink"),
        PLAY_STORE("ps"),
        PAYMENT_SETTINGS("mps"),
        AUTO_LOGIN_WEB_VIEW("alwb"),
        NPS_SURVEY("nps_survey");

        /**
         * Wire value matched against the "d" parameter by fromKey.
         */
        private final String key;

        Destination(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        /**
         * Matching trims both sides and ignores case, so " HD " resolves to HOT_DEALS. A null or
         * empty key, or one with no match, gives null. The lookup is a linear scan over values().
         */
        public static Destination fromKey(String key) {
            if (!TextUtils.isEmpty(key)) {
                for (Destination destination : Destination.values()) {
                    if (destination.getKey().trim().equalsIgnoreCase(key.trim())) {
                        return destination;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Check whether we can handle an intent based on the destination key
     */
    @SuppressWarnings("SimplifiableIfStatement")
    protected static boolean canHandleDestination(Destination destination, Map<String, String> params) {
        if (destination == null) {
            return false;
        }

        // JALVATOR_ALERT and USC_PRODUCT_PURCHASE_VIEW have no case here, so they fall through to
        // false. Each case must stay in line with the checks in createIntentForDestination, or a
        // link reported as handled can yield a null intent.
        switch (destination) {
            // Passing a null bundle makes hasWebViewUrl read "url" from params; a whitespace-only
            // url counts as missing.
            case WEB_VIEW:
                return hasWebViewUrl(null, params);
            case AUTO_LOGIN_WEB_VIEW:
                // Here auto-login links are refused when the tenant lacks support.
                // createIntentForDestination does not refuse; it only uses the same flag to set
                // the auto-login argument.
                boolean autoLoginEnabled = TenantManager.getInstance().supportsAutoLoginWebView();
                return autoLoginEnabled && hasWebViewUrl(null, params);

            case HOT_DEALS:
            case PRIMARY_SALES_CAMPAIGN:
                // These promos count as handleable only while the engager feature is off; the
                // builder cases do not recheck this flag.
                return !AppFeatureManager.isEngagerEnabled();

            case CARD_LINKED_OFFER_PROMOTION:
                // Card-linked offers depend on the tenant supporting in-store cash back.
                return TenantManager.getInstance().supportsInStoreCashBack();

            case REFER_A_FRIEND:
            case CASH_BACK_PENDING:
            case CASH_BACK_HISTORY:
            case PLAY_STORE:
            case NEWS_FEED:
            case NPS_SURVEY:
                // These destinations need no parameters, so they are accepted unconditionally.
                return true;

            case STORE_DETAILS:
                return canHandleStoreDetails(params);

            case ISCB_RELINK:
                return canHandleIscbRelink(params);

            case PERSONALIZE_PUSH_CAMPAIGN:
                return canHandlePersonalizePushCampaign(params);

            case PAYMENT_SETTINGS:
                return AppFeatureManager.isPaymentSettingsEnabled();
        }

        return false;
    }

    private static boolean canHandlePersonalizePushCampaign(Map<String, String> params) {
        // Both values are read before the branch, but only one of them decides the result,
        // depending on the engager flag.
        long ebCampaignId           = AppboyHelper.getLongParameter(params, "ebCampaignId");
        String link                 = DeepLinkingHelper.getMapValue(params, "feed");

        // Engager on: needs a non-empty "feed" link. Engager off: needs an ebCampaignId above
        // zero. This mirrors the two branches of createPersonalizedPushCampaignIntent.
        return AppFeatureManager.isEngagerEnabled()
               ? !TextUtils.isEmpty(link)
               : ebCampaignId > 0;
    }

    protected static boolean canHandleIscbRelink(Map<String, String> params) {
        String storeName       = DeepLinkingHelper.getMapValue(params, "storeName");
        String rewardAmount    = DeepLinkingHelper.getMapValue(params, "rewardAmount");
        String offerId         = DeepLinkingHelper.getMapValue(params, "offerId");
        String cardId          = DeepLinkingHelper.getMapValue(params, "cardId");
        long storeId           = AppboyHelper.getLongParameter(params, "storeId");

        // Requires tenant support and all four strings plus a positive storeId.
        // rewardAmountCurrencyCode is not required, matching the check in createIscbRelinkIntent.
        return TenantManager.getInstance().supportsInStoreCashBack()
               && !TextUtils.isEmpty(storeName)
               && !TextUtils.isEmpty(rewardAmount)
               && !TextUtils.isEmpty(offerId)
               && !TextUtils.isEmpty(cardId)
               && storeId > 0;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    public static Intent createIntentForDestination(Context context, Destination destination, Bundle bundle,
                                                     Map<String, String> params, int source, long startTime) {
        // Callers pass either a bundle or a params map. JALVATOR_ALERT and
        // USC_PRODUCT_PURCHASE_VIEW have no case, so they, like a null destination, yield null.
        Intent intent = null;
        if (destination == null) {
            return null;
        }

        switch (destination) {
            case WEB_VIEW:
                intent = createWebViewIntent(context, bundle, params, false);
                break;
            case AUTO_LOGIN_WEB_VIEW:
                boolean autoLoginEnabled = TenantManager.getInstance().supportsAutoLoginWebView();
                intent = createWebViewIntent(context, bundle, params, autoLoginEnabled);
                break;
            case HOT_DEALS:
                // HOT_DEALS and PRIMARY_SALES_CAMPAIGN build the same promo intent and differ only
                // in the second argument.
                intent = DeepLinkingHelper.getPromoIntent(context, 0, null, false);
                break;
            case PRIMARY_SALES_CAMPAIGN:
                intent = DeepLinkingHelper.getPromoIntent(context, 2, null, false);
                break;

            case CASH_BACK_PENDING:
                intent = DeepLinkingHelper.getCashBackPendingIntent(context);
                break;

            case CASH_BACK_HISTORY:
                intent = DeepLinkingHelper.getCashBackHistoryIntent(context);
                break;

            case CARD_LINKED_OFFER_PROMOTION:
                intent = DeepLinkingHelper.getCardLinkedOfferIntent(context, null, false);
                break;

            case REFER_A_FRIEND:
                // Only the bundle is forwarded, so on the map path this receives null.
                intent = DeepLinkingHelper.getReferAFriendIntent(context, bundle);
                break;

            case PLAY_STORE:
                intent = createPlayStoreIntent(context);
                break;

            case NEWS_FEED:
                intent = DeepLinkingHelper.getNewsFeedIntent(context);
                break;

            case NPS_SURVEY:
                intent = DeepLinkingHelper.getNpsSurveyIntent(context);
                break;

            case STORE_DETAILS:
                intent = createStoreDetailIntent(context, bundle, params, source);
                break;

            case ISCB_RELINK:
                // The relink builder reads only from a Bundle, so map params are first copied into
                // one. Null params stay null, and that gives a null intent.
                intent = createIscbRelinkIntent(context, bundle != null ? bundle : toBundle(params));
                break;

            case PERSONALIZE_PUSH_CAMPAIGN:
                intent = createPersonalizedPushCampaignIntent(context, bundle, params, source, startTime);
                break;

            case PAYMENT_SETTINGS:
                intent = createPaymentSettingsIntent(context);
                break;
        }

        return intent;
    }

    public static Intent createPersonalizedPushCampaignIntent(Context context, Bundle bundle, Map<String, String> params,
                                                              int source, long startTime) {
        Intent intent = null;
        // The engager flag is read again at build time. It decides whether the link is followed as
        // a "feed" URI or opened as a campaign screen by id.
        if (AppFeatureManager.isEngagerEnabled()) {
            String link = null;
            if (bundle != null) {
                // Bundle takes precedence; params are consulted only when no bundle was given.
                link = DeepLinkingHelper.getBundleValue(bundle, "feed");
            } else if (params != null) {
                link = DeepLinkingHelper.getMapValue(params, "feed");
            }

            if (!TextUtils.isEmpty(link)) {
                Uri uri = Uri.parse(link);
                Intent uriIntent = new Intent();
                uriIntent.setData(uri);
                intent = DeepLinkingHelper.getDeepLinkIntent(context, uriIntent, false, source, startTime);
            }
        } else {
            long ebCampaignId = 0;
            if (bundle != null) {
                // Bundle values are parsed with parseLongParam, while map values go through
                // AppboyHelper.getLongParameter. Both paths treat a missing value as 0.
                ebCampaignId = parseLongParam(bundle, "ebCampaignId");
            } else if (params != null) {
                ebCampaignId = AppboyHelper.getLongParameter(params, "ebCampaignId");
            }

            // A zero or negative campaign id, including one from a missing or unparseable value,
            // leaves the intent null.
            if (ebCampaignId > 0) {
                intent = new Intent(context, DrawerActivity.class);
                // The fragment class itself is the extra; DrawerActivity receives the fragment
                // arguments separately under "fragment_to_launch_args".
                intent.putExtra("fragment_to_launch", PersonalizedPushCampaignFragment.class);
                Bundle intentBundle = new Bundle();
                intentBundle.putLong("campaign_id", ebCampaignId);
                intentBundle.putInt("EXTRA_SOURCE", source);
                intent.putExtra("fragment_to_launch_args", intentBundle);
                intent.putExtra("isDeeplink", true);
            }
        }

        return intent;
    }

    /**
     * A store link is handleable only when "id" parses to a positive number. The optional coupon,
     * list, purl and action keys are not checked.
     */
    protected static boolean canHandleStoreDetails(Map<String, String> params) {
        return AppboyHelper.getLongParameter(params, "id") > 0;
    }

    protected static Intent createStoreDetailIntent(Context context, Bundle bundle, Map<String, String> params,
                                                    int source) {
        long storeId       = 0;
        long couponId      = 0;
        long productListId = 0;
        String purlUrl     = null;
        String action      = null;

        // Bundle values win. When both bundle and params are null, every field keeps its default,
        // and storeId 0 produces no intent.
        if (bundle != null) {
            storeId       = parseLongParam(bundle, "id");
            couponId      = parseLongParam(bundle, "spe");
            productListId = parseLongParam(bundle, "mpl");
            purlUrl       = DeepLinkingHelper.getBundleValue(bundle, "purl");
            action        = DeepLinkingHelper.getBundleValue(bundle, "action");
        } else if (params != null) {
            storeId       = AppboyHelper.getLongParameter(params, "id");
            couponId      = AppboyHelper.getLongParameter(params, "spe");
            productListId = AppboyHelper.getLongParameter(params, "mpl");
            purlUrl       = DeepLinkingHelper.getMapValue(params, "purl");
            action        = DeepLinkingHelper.getMapValue(params, "action");
        }

        Intent intent = null;
        // Without a positive store id nothing is built, even if coupon, list or purl values are
        // present.
        if (storeId > 0) {
            // create a store details intent
            intent = new Intent(context, DrawerActivity.class);
            intent.putExtra("fragment_to_launch", StoreDetailFragment.class);
            Bundle intentBundle = new Bundle();
            intentBundle.putLong("store_id", storeId);
            // The source goes in as an int under "source" here; the personalized campaign path
            // puts it under "EXTRA_SOURCE".
            intentBundle.putInt("source", source);
            // "store_trackable" is set once any optional targeting value is present. For example,
            // spe=12 gives coupon_id 12 and trackable true. If none are present, the key is never
            // written.
            if (couponId > 0) {
                // trackable request.
                intentBundle.putBoolean("store_trackable", true);
                intentBundle.putLong("coupon_id", couponId);
            }
            if (productListId > 0) {
                // trackable request.
                intentBundle.putBoolean("store_trackable", true);
                intentBundle.putLong("mpl", productListId);
            }
            if (!TextUtils.isEmpty(purlUrl)) {
                // trackable request.
                intentBundle.putBoolean("store_trackable", true);
                intentBundle.putString("product_url", purlUrl);
            }

            // The action matches case-insensitively, so "SHOP" also opens the browse fragment. It
            // marks the request trackable as well.
            if (!TextUtils.isEmpty(action) && "shop".equalsIgnoreCase(action)) {
                intentBundle.putBoolean("store_trackable", true);
                intentBundle.putBoolean("launch_browse_fragment", true);
            }

            intent.putExtra("fragment_to_launch_args", intentBundle);
            intent.putExtra("isDeeplink", true);
        }
        return intent;
    }

    protected static boolean hasWebViewUrl(Bundle bundle, Map<String, String> params) {
        String url = getWebViewUrl(bundle, params);
        // Rejects null, empty and whitespace-only URLs, unlike TextUtils.isEmpty, which would
        // accept "  ".
        return url != null && !url.trim().isEmpty();
    }

    /**
     * The bundle takes precedence over params. With both null, or the key absent, the result is
     * null.
     */
    private static String getWebViewUrl(Bundle bundle, Map<String, String> params) {
        String url = null;
        if (bundle != null) {
            url = DeepLinkingHelper.getBundleValue(bundle, "url");
        } else if (params != null) {
            url = DeepLinkingHelper.getMapValue(params, "url");
        }
        return url;
    }

    protected static Intent createWebViewIntent(Context context, Bundle bundle, Map<String, String> params,
                                                boolean isAutoLogin) {
        boolean isExternal = false;
        if (bundle != null) {
            // Boolean.parseBoolean yields true only for "true" in any letter case. A missing key
            // or any other text gives false, so links open internally by default.
            isExternal = Boolean.parseBoolean(DeepLinkingHelper.getBundleValue(bundle, "external"));
        } else if (params != null) {
            isExternal = Boolean.parseBoolean(DeepLinkingHelper.getMapValue(params, "external"));
        }
        // The URL is not checked here and may be null; validation happens only on the canHandle
        // path through hasWebViewUrl.
        return DeepLinkingHelper.getWebViewIntent(context, getWebViewUrl(bundle, params), isExternal, isAutoLogin);
    }

    /**
     * Returns intent to handle an isCb relink.
     *
     * @param context - context to be used.
     * @param bundle  - bundle containing the isCb relink parameters.
     * @return intent that launches the drawer activity to handle isCb relink.
     */
    protected static Intent createIscbRelinkIntent(Context context, Bundle bundle) {
        Intent intent = null;

        // A null bundle, or a tenant without in-store cash back support, gives a null intent
        // before any field is read.
        if (bundle != null && TenantManager.getInstance().supportsInStoreCashBack()) {
            String storeName               = DeepLinkingHelper.getBundleValue(bundle, "storeName");
            // The currency code is copied into the arguments as read, without any emptiness check.
            String rewardAmountCurrencyCode = DeepLinkingHelper.getBundleValue(bundle, "rewardAmountCurrencyCode");
            String rewardAmount            = DeepLinkingHelper.getBundleValue(bundle, "rewardAmount");
            String offerId                 = DeepLinkingHelper.getBundleValue(bundle, "offerId");
            String cardId                  = DeepLinkingHelper.getBundleValue(bundle, "cardId");
            long storeId                   = parseLongParam(bundle, "storeId");


            // Same required fields as canHandleIscbRelink, so a map that passed that check builds
            // a non-null intent here.
            if (!TextUtils.isEmpty(rewardAmount) && !TextUtils.isEmpty(storeName)
                    && !TextUtils.isEmpty(offerId) && !TextUtils.isEmpty(cardId) && storeId > 0) {
                intent = new Intent(context, DrawerActivity.class);
                intent.putExtra("isDeeplink", true);
                Bundle intentBundle = new Bundle();
                intentBundle.putString("store_name", storeName);
                intentBundle.putString("rewardAmountCurrencyCode", rewardAmountCurrencyCode);
                intentBundle.putString("rewardAmount", rewardAmount);
                intentBundle.putString("offerId", offerId);
                intentBundle.putString("cardId", cardId);
                intentBundle.putLong("storeId", storeId);
                intent.putExtra("fragment_to_launch_args", intentBundle);
            }
        }

        return intent;
    }

    /**
     * Every entry is copied as a String under its own key. Null params map to null rather than to
     * an empty bundle.
     */
    private static Bundle toBundle(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        Bundle result = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            result.putString(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Returns an intent that can be used to launch the play store.
     *
     * @return Play store intent.
     */
    private static Intent createPlayStoreIntent(Context context) {
        // Tries the store URI first and falls back to the web URL only when no installed activity
        // can resolve the store URI. The fallback intent is returned without being resolved.
        Uri marketUri = Uri.parse(StringHelper.getString(R.string.settings_app_store_url));
        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        if (appStoreIntent.resolveActivity(context.getPackageManager()) == null) {
            Uri marketWebUri = Uri.parse(StringHelper.getString(R.string.settings_app_store_web_url));
            appStoreIntent = new Intent(Intent.ACTION_VIEW, marketWebUri);
        }
        return appStoreIntent;
    }

    private static Intent createPaymentSettingsIntent(Context context) {
        Intent intent = null;
        // The payment-settings feature flag is checked again at build time; when it is disabled,
        // the result is null.
        if (AppFeatureManager.isPaymentSettingsEnabled()) {
            intent = new Intent(context, DrawerActivity.class);
            intent.putExtra("fragment_to_launch", MyPaymentSettingsFragment.class);
        }
        return intent;
    }

    /**
     * Returns 0 for a missing or empty value and for text that is not a number. The value is
     * trimmed first, so " 42 " parses to 42 while "abc" logs a warning and gives 0. Negative
     * numbers parse, but every caller's "> 0" test treats them as absent.
     */
    protected static long parseLongParam(Bundle bundle, String key) {
        String param = DeepLinkingHelper.getBundleValue(bundle, key);
        long longParam = 0;
        if (!TextUtils.isEmpty(param)) {
            try {
                longParam = Long.parseLong(param.trim());
            } catch (NumberFormatException e) {
                Timber.w(e, "NumberFormatException parsing " + key);
            }
        }
        return longParam;
    }
}
