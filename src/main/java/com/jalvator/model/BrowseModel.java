/*
 * Holds the state of one in-app store browser trip: merchant, selected deal, navigation source,
 * URLs, cash back, coupon, theme and captured order. load resolves the StoreModel from
 * StoreModelManager and posts a loaded or not-loaded event on the Otto bus, then starts a reward
 * fetch the first time. Background tasks fetch the reward, interstitial, coupons and commerce
 * capture, and their results are fed back through the setters. Most getters fall back when no
 * store is resolved: id and name to the constructor values, colours to the tenant's colours. On
 * the legacy tenant, order capture checks the URL against the store's regex, then the page HTML
 * against its DOM regex, and captureOrder pulls out the order number and total.
 */
package com.jalvator.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.api.model.Tier;
import com.jalvator.api.responses.Reward;
import com.jalvator.cache.MerchantSettingsManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.Deal;
import com.jalvator.data.DealInfo;
import com.jalvator.data.StoreModel;
import com.jalvator.task.FetchCaptureCommerceTask;
import com.jalvator.task.FetchInterstitialTask;
import com.jalvator.task.FetchStoreCouponsTask;
import com.jalvator.task.FetchStoreRewardByIdTask;
import com.jalvator.tracking.TrackingData;
import com.jalvator.usc.util.UscMediator;
import com.jalvator.util.AndroidUtils;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.CashBackFormatter;
import com.jalvator.util.ShoppingHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TrackingHelper;
import com.jalvator.util.managers.AppFeatureManager;
import com.jalvator.widget.BrowseWebView;
import com.twotoasters.servos.util.otto.BusProvider;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import retrofit2.Response;

import timber.log.Timber;

public class BrowseModel extends BaseModel
{
    /**
     * Resolved once, when the class is first loaded. DEFAULT_MATCH_TEXT becomes the redirect URL
     * when the page HTML matches the DOM regex.
     */
    private final   static String   DEFAULT_MATCH_TEXT = StringHelper.getString(R.string.browse_veil_match_redirect, new Object[0]);
    public final    static String   DEFAULT_TITLE = StringHelper.getString(R.string.win_nav_drawer_default_title, new Object[]{});
    public final    static String   DEFAULT_SUBTITLE = StringHelper.getString(R.string.win_nav_drawer_default_sub_title, new Object[]{});

    private long    merchantId;
    private String  merchantName;
    private StoreModel storeModel;
    /**
     * A non-empty deep link switches the deal lists and the title to their deep-link variants.
     */
    private String deepLink = null;
    /**
     * Values of 0 or less mean no deal is selected; findSelectedDealIndex and getDisplayUrl test
     * for > 0.
     */
    private long    selectedDealId;
    private long    rewardId;
    private int     navigationType;
    private int     sourceId;
    /**
     * A non-empty cached URL marks the page as restored, which turns off reloading and the
     * interstitial.
     */
    private String  cachedUrl;
    private String  pageUrl;
    private String  dealUrl;
    private String  dealTitle;
    private String  orderUrl;
    private String  redirectUrl;
    private String  customUrl;
    private String  lastPageUrl;
    private String  orderConfirmation;
    private String  captureId;
    private String  couponCode;
    private DealInfo dealInfo;
    private Navigation navigation;
    /**
     * Set through setRewardLoaded or setRewardsLoaded; while false, every load that finds the
     * store starts another reward fetch.
     */
    private boolean rewardLoaded;
    /**
     * Splits a resolved store into awaiting rewards (false) and rewards ready (true), and hides
     * the store name and reward text while true.
     */
    private boolean rewardsPending;
    private boolean confirmationPending;
    private float rewardAmount;
    private boolean enabled = true;
    private UscMediator.UscCashbackInfo cashbackInfo;
    /**
     * Held for callers only; nothing in this class reads it.
     */
    private boolean extractionEnabled;
    private boolean dealsAvailable;
    private String fallbackUrl;

    public BrowseModel() { }
    /**
     * These values are used until load resolves a StoreModel, whose id and name then take
     * precedence in getMerchantId and getMerchantName.
     */
    public BrowseModel(long merchantId, String merchantName)
    {
        this.merchantId = merchantId;
        this.merchantName = merchantName;
    }

    public void setDealDetails(long dealId, String dealUrl, String dealTitle)
    {
        this.selectedDealId = dealId;
        this.dealUrl = dealUrl;
        this.dealTitle = dealTitle;
    }

    public void setOrderUrl(String orderUrl)
    {
        this.orderUrl = orderUrl;
    }

    public void setRewardDetails(long rewardId, String customUrl)
    {
        this.rewardId = rewardId;
        this.customUrl = customUrl;
    }

    public void setNavigation(Navigation navigation, int navigationType, int sourceId)
    {
        this.navigation = navigation;
        this.navigationType = navigationType;
        this.sourceId = sourceId;
    }

    public void setUrls(String cachedUrl, String pageUrl)
    {
        this.cachedUrl = cachedUrl;
        this.pageUrl = pageUrl;
    }

    @Override
    public void load(String... extras)
    {
        // Returns without posting anything while StoreModelManager is not loaded, so the caller
        // can call load again later. Only a positive merchant id with a store found posts
        // StoreModelLoadedEvent; otherwise StoreModelNotLoadedEvent is posted.
        super.load(extras);
        if (merchantId > 0)
        {
            if (!StoreModelManager.isLoaded()) // this value isn't ready
            {
                return;
            }
            // Stores opened from one of the special sources are looked up through a separate
            // lookup.
            storeModel = isSpecialSource() ? StoreModelManager.getStoreModelForSpecialSource(merchantId) : StoreModelManager.getStoreModel(merchantId);
            if (storeModel != null)
            {
                // fromCache is always false when posted from here.
                BusProvider.post(new StoreModelLoadedEvent(false));
                if (!rewardLoaded)
                {
                    fetchStoreReward();
                }
                return;
            }
        }
        BusProvider.post(new StoreModelNotLoadedEvent());
    }

    private void fetchStoreReward()
    {
        // The reward is looked up by merchant id; the task field is replaced, so only the latest
        // task is kept.
        task = new FetchStoreRewardByIdTask();
        task.execute(merchantId);
    }

    public void fetchInterstitial()
    {
        task = new FetchInterstitialTask();
        // The request uses the shopping URL built with isLoaded false; the failure path below
        // builds it again with true.
        String url = buildShoppingUrl(false);
        task.execute(url);
    }

    public void onInterstitialResponse(Response response)
    {
        String url = buildShoppingUrl(true);
        // Even when the interstitial fails, a fetched event with the plain shopping URL is posted,
        // so the browser can still go on; the error is then logged, with code 0 when there is no
        // response.
        BusProvider.post(new FetchInterstitialTask.InterstitialUrlFetchedEvent(url, null, 0.0f, false, ""));
        int responseCode = (response != null) ? response.code() : 0;
        TrackingHelper.logApiError(url, "legacy_interstitial", (response != null) ? response.message() : null, responseCode, null);
    }

    public String buildShoppingUrl(boolean isLoaded)
    {
        return ShoppingHelper.buildShoppingUrl(storeModel, isLoaded,
                selectedDealId, navigation, rewardId, customUrl, cachedUrl);
    }

    public void fetchCoupons()
    {
        task = new FetchStoreCouponsTask();
        task.execute(merchantId);
    }

    public void captureCommerce(String userAgent, String pageUrl, String html)
    {
        // Only on the legacy tenant, and only with captureId, html and userAgent all
        // non-empty; pageUrl may be empty.
        if (TenantManager.getInstance().isCurrentTenantLegacy()
                && !TextUtils.isEmpty(captureId) && !TextUtils.isEmpty(html) && !TextUtils.isEmpty(userAgent))
        {
            // The task receives its values by position, so this order must match what
            // FetchCaptureCommerceTask reads.
            new FetchCaptureCommerceTask().execute(captureId, userAgent, pageUrl,
                    html,
                    "6.2.0",
                    StringHelper.getString(R.string.app_id, new Object[0]),
                    merchantName,
                    StringHelper.getString(R.string.retailer_integration_id, new Object[0]));
        }
    }

    public long getMerchantId()
    {
        // The resolved store's id wins over the constructor value.
        return storeModel != null ? storeModel.getId() : merchantId;
    }

    public String getMerchantName()
    {
        return storeModel != null ? storeModel.getName() : merchantName;
    }

    public StoreModel getStoreModel()
    {
        return storeModel;
    }

    public List<Tier> getTiers()
    {
        return storeModel != null ? storeModel.getTiers() : null;
    }

    public boolean hasStoreModel()
    {
        return (storeModel != null && storeModel.isValid());
    }

    private boolean isSpecialSource()
    {
        // These four source string ids choose the special-source store lookup in load.
        return (sourceId == R.string.growth_shop
                || sourceId == R.string.hero
                || sourceId == R.string.groupon_deals
                || sourceId == R.string.payback_deals);
    }

    public void setRewardsPending(boolean rewardsPending)
    {
        this.rewardsPending = rewardsPending;
    }

    public boolean isCheckoutEligible()
    {
        // Needs a valid store and both the rewards and the confirmation flags set.
        return hasStoreModel() && rewardsPending && confirmationPending;
    }

    public boolean hasStoreData()
    {
        // The exact opposite of hasNoStoreData: an excluded merchant, disabled cash back or no
        // tiers makes this false.
        return !StoreModel.isExcludedMerchant(merchantId) && !MerchantSettingsManager.getInstance().isCashbackDisabled(merchantId)
                && !ArrayHelper.isEmpty(getTiers());
    }

    public boolean isAwaitingRewards()
    {
        // With a valid store, this and isRewardsReady cover the two values of rewardsPending;
        // without one, both are false.
        return hasStoreModel() && !rewardsPending;
    }

    public boolean isStoreLoaded()
    {
        return hasStoreModel();
    }

    public boolean isRewardsReady()
    {
        return hasStoreModel() && rewardsPending;
    }

    public boolean hasDealUrl()
    {
        return !TextUtils.isEmpty(dealUrl);
    }

    public String getDealUrl()
    {
        return dealUrl;
    }

    protected int getDealCount()
    {
        // The count depends on the deep link; with no deal info it is 0, which still picks a
        // plural string.
        return dealInfo != null ? dealInfo.getDealCount(hasDeepLink()) : 0;
    }

    public String getDisplayTitle()
    {
        // A deal's title replaces the plural deals title entirely.
        if (hasDealUrl())
        {
            return dealTitle;
        }

        int dealCount = getDealCount();
        String title = null;
        // The special plural is used with a deep link or special deal info. Otherwise merchant
        // 2524 gets its own plural. With 3 deals, 3 selects the plural form and is also the format
        // argument.
        if (hasDeepLink() || (dealInfo != null && dealInfo.isSpecial()))
        {
            title = StringHelper.getQuantityString(R.plurals.browse_deals_title_special, dealCount, new Object[]{dealCount});
        }
        else
        {
            // The count is passed both as the quantity and as the only format argument.
            title = StringHelper.getQuantityString(merchantId == 2524 ? R.plurals.browse_deals_title_multiple_paypal : R.plurals.browse_deals_title_multiple, dealCount, new Object[]{dealCount});
        }
        return title;
    }

    public boolean hasDeal()
    {
        return hasDealUrl() || (dealInfo != null && dealInfo.hasDeals(hasDeepLink()));
    }

    public DealInfo getDealInfo()
    {
        return dealInfo;
    }

    public void setDealInfo(DealInfo dealInfo)
    {
        this.dealInfo = dealInfo;
    }

     /**
     * @return the index of the selected deal or -1 if not found
     */
    public int findSelectedDealIndex()
    {
        // Linear search that returns the first index whose id matches; -1 when nothing is
        // selected, deal info is missing, or no deal has the id.
        int selected = -1;
        if (selectedDealId > 0 && dealInfo != null)
        {
            for (int i = 0; i < dealInfo.getDeals().size(); i++)
            {
                if (dealInfo.getDeals().get(i).getId() == selectedDealId)
                {
                    selected = i;
                    break;
                }
            }
        }
        return selected;
    }

    public boolean hasDeals()
    {
        boolean result = false;

        if (dealInfo != null)
        {
            // Which list counts follows the deep link, as in getDealCount.
            List<Deal> deals = hasDeepLink() ? dealInfo.getDeepLinkDeals() : dealInfo.getDeals();
            if (deals.size() > 0)
            {
                result = true;
            }
        }
        return result;
    }

    public String getDeepLink()
    {
        return deepLink;
    }

    public void setDeepLink(String deepLink)
    {
        this.deepLink = deepLink;
    }

    public boolean hasDeepLink()
    {
        return !TextUtils.isEmpty(deepLink);
    }

    /**
     * Posts a page loaded event when the url differs from the last loaded one.
     * @param url   Url string
     */
    public void notifyPageLoaded(String url)
    {
        // Only changes are posted: the URLs A, A, B produce two events. A null URL posts nothing
        // and leaves lastPageUrl unchanged.
        if (url != null && !url.equals(lastPageUrl))
        {
            BusProvider.post(new BrowseWebView.BrowsePageLoadedEvent(null, url));
            lastPageUrl = url;
        }
    }

    /**
     * @return the url matched as order confirmation, else null
     */
    public String getOrderConfirmation()
    {
        return orderConfirmation;
    }

    public void setRedirectUrl(String redirectUrl)
    {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectUrl()
    {
        return redirectUrl;
    }

    public String getCaptureId()
    {
        return captureId;
    }

    public void setCaptureId(String captureId)
    {
        this.captureId = captureId;
    }

    public void setFallbackUrl(String fallbackUrl)
    {
        this.fallbackUrl = fallbackUrl;
    }

    public boolean hasNoTiers()
    {
        return storeModel == null || ArrayHelper.isEmpty(storeModel.getTiers());
    }

    public void setCouponCode(String couponCode)
    {
        this.couponCode = couponCode;
    }

    public String getCouponCode()
    {
        return couponCode;
    }

    public void setConfirmationPending(boolean confirmationPending)
    {
        this.confirmationPending = confirmationPending;
    }

    public boolean isDealsAvailable()
    {
        return dealsAvailable;
    }

    public void setDealsAvailable(boolean dealsAvailable)
    {
        this.dealsAvailable = dealsAvailable;
    }

    public void setRewardLoaded(boolean rewardLoaded)
    {
        this.rewardLoaded = rewardLoaded;
    }

    public UscMediator.UscCashbackInfo getCashbackInfo()
    {
        return cashbackInfo;
    }

    public void setCashbackInfo(UscMediator.UscCashbackInfo cashbackInfo)
    {
        this.cashbackInfo = cashbackInfo;
    }

    /**
     * Monetary cash back is formatted in the tenant's fallback currency. Percentage and any other
     * type use a percent format, which multiplies by 100 and keeps one or two decimals: 0.05 gives
     * "5.0%" and 0.1234 gives "12.34%" in an English locale. Null is returned without cash back
     * info or type.
     */
    public String getCashbackText()
    {
        String result = null;
        if (cashbackInfo != null)
        {
            UscMediator.UscCashbackInfo.UscCashbackType cashbackType = cashbackInfo.getCashbackType();
            if (cashbackType != null)
            {
                float amount = cashbackInfo.getCashbackAmount();
                String currencyCode;
                switch(cashbackType)
                {
                    case MONETARY_UNIT:
                        currencyCode = TenantManager.getInstance().getFallbackCurrencyCode();
                        result = StringHelper.formatCurrency(amount, currencyCode);
                        break;
                    case PERCENTAGE:
                    default:
                        NumberFormat percentFormatter = NumberFormat.getPercentInstance(Locale.getDefault());
                        percentFormatter.setMaximumFractionDigits(2);
                        percentFormatter.setMinimumFractionDigits(1);
                        result = percentFormatter.format(amount);
                        break;
                }
            }
        }
        return result;
    }

    public boolean hasRewardAmount()
    {
        return rewardAmount > 0.0f;
    }

    public String getStoreName()
    {
        // Null while rewards are pending or no store is resolved.
        return !rewardsPending ? (storeModel != null ? storeModel.getName() : null) : null;
    }

    public int getToolbarColor()
    {
        return TenantManager.getInstance().getToolbarMenuItemColor();
    }

    public String getRewardText()
    {
        // Hidden while rewards are pending, whereas getRewardSummary always builds the text.
        return !rewardsPending ? buildRewardText() : null;
    }

    public String getRewardSummary()
    {
        return buildRewardText();
    }

    protected String buildRewardText()
    {
        Reward reward = null;
        // Cash back info takes precedence over the store's own reward. Without a valid store, the
        // reward stays null and the default cash back string is used.
        if (hasStoreModel())
        {
            if (cashbackInfo != null && cashbackInfo.getCashbackType() != null)
            {
                UscMediator.UscCashbackInfo.UscCashbackType cashbackType = cashbackInfo.getCashbackType();
                float amount = cashbackInfo.getCashbackAmount();
                String currencyCode;
                switch(cashbackType)
                {
                    case MONETARY_UNIT:
                        currencyCode = TenantManager.getInstance().getFallbackCurrencyCode();
                        reward = new Reward(amount, currencyCode, null, "fixed", rewardAmount);
                        break;
                    case PERCENTAGE:
                        NumberFormat percentFormatter = NumberFormat.getPercentInstance(Locale.getDefault());
                        percentFormatter.setMaximumFractionDigits(2);
                        percentFormatter.setMinimumFractionDigits(1);
                        currencyCode = TenantManager.getInstance().getFallbackCurrencyCode();
                        // On the legacy tenant, the fraction is scaled to a whole percentage: 0.05
                        // becomes 5.0. Other tenants pass the amount through unchanged.
                        float _amount = amount * (TenantManager.getInstance().isCurrentTenantLegacy() ? 100 : 1);
                        reward = new Reward(_amount, currencyCode, null, "percentage", rewardAmount);
                        break;
                    default:
                        // Unknown types leave reward null, which yields the default cash back
                        // string below.
                        reward = null;
                        break;
                }
            }
            else
            {
                reward = storeModel.getReward();
            }
        }

        String text = reward != null
                ? CashBackFormatter.format(CashBackFormatter.CashBackFormatterStyle.STANDARD, reward, true).toString()
                : StringHelper.getString(R.string.reward_text_cashback, new Object[]{});

        // The result is trimmed and upper-cased, and empty text becomes null.
        return !TextUtils.isEmpty(text) ? text.trim().toUpperCase() : null;
    }

    public void setRewardAmount(float amount)
    {
        rewardAmount = amount;
    }

    public boolean hasNoDomain()
    {
        return TextUtils.isEmpty(storeModel.getDomRegex());
    }

    public boolean shouldExtractOrderConfirmation(String url)
    {
        // Runs only on the legacy tenant, with a store that has a confirmation regex and a
        // non-empty URL. The regex is compiled on every call, and find matches anywhere in the
        // URL.
        if (TenantManager.getInstance().isCurrentTenantLegacy()
                && storeModel != null
                && !TextUtils.isEmpty(storeModel.getOrderConfirmationRegex())
                && !TextUtils.isEmpty(url))
        {
            try
            {
                Pattern pattern = Pattern.compile(storeModel.getOrderConfirmationRegex());
                Matcher matcher = pattern.matcher(url);
                if (matcher.find())
                {
                    // The matched URL is kept, and isDirectOrderConfirmation and
                    // getOrderConfirmation later read it.
                    this.orderConfirmation = url;
                    return true;
                }
            }
            catch (PatternSyntaxException ex)
            {
                // An invalid store regex is logged and counted as no match, so browsing goes on.
                Timber.w("PatternSyntaxException in shouldExtractOrderConfirmation(): " + url);
            }
        }

        return false;
    }

    public boolean doesDomMatchDomRegex(String domReturnValue)
    {
        if (TenantManager.getInstance().isCurrentTenantLegacy()
                && storeModel != null
                && !TextUtils.isEmpty(storeModel.getDomRegex())
                && !TextUtils.isEmpty(domReturnValue))
        {
            // Same gating as the URL check, but against the page HTML; a regex error leaves this
            // false.
            boolean scanMatches = false;
            try
            {
                Pattern pattern = Pattern.compile(storeModel.getDomRegex());
                Matcher matcher = pattern.matcher(domReturnValue);
                scanMatches = matcher.find();
                if (scanMatches)
                {
                    // A match replaces the redirect URL with the default match text.
                    setRedirectUrl(DEFAULT_MATCH_TEXT);
                }
            }
            catch (PatternSyntaxException ex)
            {
                Timber.w("PatternSyntaxException in doesDomMatchDomRegex(): "
                        + domReturnValue);
            }
            return scanMatches;
        }
        return false;
    }

    public boolean supportsNativeShopping()
    {
        long merchantId = getMerchantId();
        // Native shopping holds when the tenant, the StoreModel rules or the merchant settings
        // allow it, any one of the three being enough.
        return TenantManager.getInstance().supportsNativeBrowserShoppingExperience()
                || StoreModel.supportsNativeShopping(merchantId)
                || MerchantSettingsManager.getInstance().supportsNativeShopping(merchantId);
    }

    public String getMerchantSetting()
    {
        return MerchantSettingsManager.getInstance().getSetting(merchantId);
    }

    public boolean isFlagged()
    {
        return MerchantSettingsManager.getInstance().isFlagged(merchantId);
    }

    public boolean isMerchantRestricted()
    {
        return MerchantSettingsManager.getInstance().isRestricted(getMerchantId());
    }

    public boolean isMerchantLimited()
    {
        return MerchantSettingsManager.getInstance().isLimited(getMerchantId());
    }

    public boolean isExtractionEnabled()
    {
        return extractionEnabled;
    }

    public void setExtractionEnabled(boolean extractionEnabled)
    {
        this.extractionEnabled = extractionEnabled;
    }

    public boolean isDealEligible(String dealUrl)
    {
        //Only deals with a URL can be eligible
        boolean result = !TextUtils.isEmpty(dealUrl);
        // A URL alone is not enough: AppFeatureManager must also accept this merchant and the
        // selected deal id.
        return result && AppFeatureManager.isDealEligible(merchantId, selectedDealId);
    }

    public boolean hasNoStoreData()
    {
        // Any one of no tiers, an excluded merchant or disabled cash back is enough.
        return ArrayHelper.isEmpty(getTiers()) || StoreModel.isExcludedMerchant(merchantId) || MerchantSettingsManager.getInstance().isCashbackDisabled(merchantId);
    }

    public boolean isGrouponRedirect(Context context, String sid, String url)
    {
        boolean result = false;
        if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(url))
        {
            long merchantId = getMerchantId();
            // All four must hold: legacy tenant, merchant 10634, app redirect enabled in merchant
            // settings, and the app installed. The sid and url only need to be non-empty.
            if (TenantManager.getInstance().isCurrentTenantLegacy()
                    && 10634L == merchantId
                    && MerchantSettingsManager.getInstance().isAppRedirectEnabled(merchantId)
                    && isGrouponInstalled(context))
            {
                result = true;
            }
        }
        return result;
    }

    private boolean isGrouponInstalled(Context context)
    {
        return context != null && AndroidUtils.isPackageInstalled(context, "com.groupon");
    }

    public String buildGrouponUrl(String sid, String url)
    {
        String grouponUrl = null;
        if (getMerchantId() == 10634L)
        {
            // If the URL wraps the real link in a "url" query parameter, that inner link is used
            // instead.
            Uri uri = Uri.parse(url);
            String encodedUrl = uri.getQueryParameter("url");
            if (encodedUrl != null)
            {
                uri = Uri.parse(encodedUrl);
            }
            List<String> fields = uri.getPathSegments();
            List<String> urlParams = new ArrayList<>();
            boolean isDeal = false;
            // Segments from the first "deals" onward are kept: the path /local/deals/spa-day keeps
            // deals and spa-day. Without a "deals" segment, only the query parameters are added.
            for (String field : fields)
            {
                if ("deals".equals(field))
                {
                    isDeal = true;
                }
                if (isDeal)
                {
                    urlParams.add(field);
                }
            }
            Uri.Builder builder = Uri.parse("groupon:///dispatch/us").buildUpon();
            if (!ArrayHelper.isEmpty(urlParams))
            {
                for (String param : urlParams)
                {
                    builder.appendEncodedPath(param);
                }
            }
            // Fixed tracking parameters and the caller's sid are appended after the path.
            // Merchants other than 10634 get null.
            builder.appendQueryParameter("utm_medium", "afl")
                    .appendQueryParameter("utm_source", "GPN")
                    .appendQueryParameter("utm_campaign", "200014")
                    .appendQueryParameter("sid", sid);
            grouponUrl = builder.toString();
        }
        return grouponUrl;
    }

    public String getOrderUrl()
    {
        return orderUrl;
    }

    public int getNavigationType()
    {
        return navigationType;
    }

    public int getSourceId()
    {
        return sourceId;
    }

    public long getNavigationId()
    {
        return navigation != null ? navigation.getPrimaryId() : 0;
    }

    public TrackingData getNavigationTrackingData()
    {
        return navigation != null ? navigation.getTrackingData() : null;
    }

    public long getNavigationReferrer()
    {
        return navigation != null ? navigation.getSecondaryId() : 0;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getDisplayUrl()
    {
        String url = null;
        // Priority: custom URL, then page URL, then the fallback URL (only when a deal is
        // selected), then the merchant's default URL from merchant settings.
        if (!TextUtils.isEmpty(customUrl))
        {
            url = customUrl;
        }
        else if (!TextUtils.isEmpty(pageUrl))
        {
            url = pageUrl;
        }
        else if (selectedDealId > 0 && !TextUtils.isEmpty(fallbackUrl))
        {
            url = fallbackUrl;
        }
        else
        {
            url = MerchantSettingsManager.getInstance().getDefaultUrl(merchantId);
        }
        return url;
    }

    // Shopping session -----------------------------------------------------------------------------

    /** The shopping trip's ids and URLs, the page and input the member is on, and the captured order. */
    private boolean shopSessionStarted;
    /**
     * Assigned once by startShopSession; null until then.
     */
    private String sessionId;
    /**
     * Starts true and changes only through setShopEventPending.
     */
    private boolean shopEventPending = true;
    private boolean storeDisplayed;
    private boolean tiersShown;
    private boolean redirectDialogShown;
    /**
     * trackingUrl, currentUrl and tiersShown are only written in this class; nothing here reads
     * them.
     */
    private String trackingUrl;
    private String landingUrl;
    private String currentUrl;
    private String activeInputId;
    /**
     * Empty until captureOrder sets it.
     */
    private String orderId = "";
    private String orderAmount;
    private StoreTheme storeTheme;

    public long getStoreId()
    {
        return merchantId;
    }

    public String getStoreUrl()
    {
        return storeModel != null ? storeModel.getUrl() : null;
    }

    /**
     * The page the browser opens: the trip's tracked link to the store (the interstitial's landing
     * URL), else {@link #getDisplayUrl()}, else the store's shopping URL.
     */
    public String getShopUrl()
    {
        String url = !TextUtils.isEmpty(landingUrl) ? landingUrl : getDisplayUrl();
        // buildShoppingUrl(true) is the last fallback, used when neither the landing URL nor the
        // display URL is set.
        return !TextUtils.isEmpty(url) ? url : buildShoppingUrl(true);
    }

    public String getShoppingUrl(boolean isLoaded)
    {
        return buildShoppingUrl(isLoaded);
    }

    public String getHeaderTitle()
    {
        return getDisplayTitle();
    }

    /** The screen that opened the browser, as the shop events name it. */
    public int getEventSource()
    {
        return sourceId;
    }

    public float getRewardAmount()
    {
        return rewardAmount;
    }

    /** How the store's cash back is given ("percent" or a fixed amount), when the store is known. */
    public String getRewardType()
    {
        return storeModel != null ? storeModel.rewardDisplay : null;
    }

    public boolean hasShopSessionStarted()
    {
        return shopSessionStarted;
    }

    /** The trip starts when the store's page is first shown; it gets its own id. */
    public void startShopSession()
    {
        // Only the first call creates an id; later calls keep it, so a model has at most one
        // session id.
        if (!shopSessionStarted)
        {
            shopSessionStarted = true;
            sessionId = java.util.UUID.randomUUID().toString();
        }
    }

    public String getSessionId()
    {
        return sessionId;
    }

    /** 1 once the store's page shows (the menu offers its actions), 0 while it loads. */
    public int getMenuState()
    {
        return storeDisplayed ? 1 : 0;
    }

    public void setStoreDisplayed(boolean storeDisplayed)
    {
        this.storeDisplayed = storeDisplayed;
    }

    public void setShopEventPending(boolean shopEventPending)
    {
        this.shopEventPending = shopEventPending;
    }

    public boolean isShopEventPending()
    {
        return shopEventPending;
    }

    public void setRewardsLoaded(boolean rewardsLoaded)
    {
        // true also clears rewardsPending; false clears only the loaded flag, which makes the next
        // successful load fetch the reward again.
        setRewardLoaded(rewardsLoaded);
        if (rewardsLoaded)
        {
            setRewardsPending(false);
        }
    }

    public void markTiersShown()
    {
        tiersShown = true;
    }

    /** The store or its rewards are still missing, so the screen asks for them again. */
    public boolean needsStoreRefresh()
    {
        // True without a store, or with a valid store whose rewards are not yet pending.
        return storeModel == null || isAwaitingRewards();
    }

    /** Ride-sharing and other native-shopping stores open in their own app, not here. */
    public boolean shouldOpenNativeBrowser()
    {
        return supportsNativeShopping();
    }

    /** The trip's ticket is the id its order is captured under. */
    public void setTrackingNumber(String trackingNumber)
    {
        setCaptureId(trackingNumber);
    }

    public void setTrackingUrl(String trackingUrl)
    {
        this.trackingUrl = trackingUrl;
    }

    public void setLandingUrl(String landingUrl)
    {
        this.landingUrl = landingUrl;
    }

    public void setCurrentUrl(String currentUrl)
    {
        this.currentUrl = currentUrl;
    }

    /** The interstitial could not be fetched: the browser goes on with the shopping URL. */
    public void setInterstitialResponse(Response response)
    {
        onInterstitialResponse(response);
    }

    /** The purchase path starts by itself only where merchant settings ask for it; else on the button. */
    public boolean isPurchasePathAutoStart()
    {
        return false;
    }

    /** A purchase path needs the tracking number of the trip and the purchase-path SDK set up. */
    public boolean supportsPurchasePath(String trackingNumber)
    {
        // The merchant is checked with deal id 0, not the selected deal.
        return !TextUtils.isEmpty(trackingNumber) && AppFeatureManager.Companion.isButtonEnabled(merchantId, 0L);
    }

    /** The store's app link: the deep link the browser was opened with, if any. */
    public String getAppLinkUrl(String trackingNumber, String trackingUrl)
    {
        return deepLink;
    }

    /** An app link opens in the store's app when the device has an app for it. */
    public boolean shouldLaunchAppLink(Context context, String trackingNumber, String trackingUrl)
    {
        String url = getAppLinkUrl(trackingNumber, trackingUrl);
        // No context, an empty link, or one starting with "http" (which covers https) never
        // launches an app.
        if (context == null || TextUtils.isEmpty(url) || url.startsWith("http"))
        {
            return false;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        // true only when some installed activity can handle ACTION_VIEW for the link.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public boolean isRedirectDialogShown()
    {
        return redirectDialogShown;
    }

    public void setRedirectDialogShown(boolean redirectDialogShown)
    {
        this.redirectDialogShown = redirectDialogShown;
    }

    /** A page of the browser restored from a cached URL, which is not loaded again. */
    public boolean isRestored()
    {
        return !TextUtils.isEmpty(cachedUrl);
    }

    public boolean shouldReloadUrl()
    {
        return !isRestored();
    }

    /** The trip started behind the interstitial (a tracked store reached through its shopping URL). */
    public boolean isInterstitial()
    {
        // Needs a page that is not restored and a store marked trackable.
        return !isRestored() && storeModel != null && storeModel.isTrackable();
    }

    public boolean isWelcomeBonusStore()
    {
        // True when MemberBonusModelManager lists at least one member bonus for this merchant.
        return !ArrayHelper.isEmpty(com.jalvator.cache.MemberBonusModelManager.getInstance().getMemberBonusesForStore(merchantId));
    }

    // Coupons and the dealboard -------------------------------------------------------------------

    public boolean hasCouponCode()
    {
        return !TextUtils.isEmpty(couponCode);
    }

    public String getActiveInputId()
    {
        return activeInputId;
    }

    public void setActiveInputId(String activeInputId)
    {
        this.activeInputId = activeInputId;
    }

    /** The dealboard page of the selected deal (the first page without one). */
    public int getCurrentPage()
    {
        // Turns the -1 "not found" into page 0.
        return Math.max(0, findSelectedDealIndex());
    }

    public List<Deal> getDeals()
    {
        // A new empty list each time there is no deal info, so callers never get null.
        return dealInfo != null ? dealInfo.getDeals() : new ArrayList<Deal>();
    }

    /** While a form field has focus, the deals with a code to fill in; else all deals. */
    public List<Deal> getMatchingDeals()
    {
        if (dealInfo == null)
        {
            return new ArrayList<>();
        }
        // Any non-null input id, even an empty one, selects the online deals.
        return activeInputId != null ? dealInfo.getOnlineDeals() : dealInfo.getDeals();
    }

    /** 1 (fill the focused field) while a form field has focus, else 0 (browse the deals). */
    public int getDealboardMode()
    {
        return activeInputId != null ? 1 : 0;
    }

    public boolean isSlidingEnabled()
    {
        return hasDeals();
    }

    public boolean shouldShowBanner()
    {
        return hasDeal();
    }

    // Theme -----------------------------------------------------------------------------------------

    /** The colours a store gives its browser (none until a store supplies them). */
    public static class StoreTheme
    {
        /**
         * Read directly by the getters below, which fall back to tenant colours when no theme is
         * set.
         */
        final int primaryColor;
        final int secondaryColor;
        final int statusBarColor;
        final boolean light;

        public StoreTheme(int primaryColor, int secondaryColor, int statusBarColor, boolean light)
        {
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
            this.statusBarColor = statusBarColor;
            this.light = light;
        }
    }

    public StoreTheme getStoreTheme()
    {
        return storeTheme;
    }

    public void setStoreTheme(StoreTheme storeTheme)
    {
        this.storeTheme = storeTheme;
    }

    public boolean hasStoreTheme()
    {
        return storeTheme != null;
    }

    public int getThemePrimaryColor()
    {
        // Without a store theme, the tenant's toolbar colour is used, so getStartColor and
        // getEndColor are then the same.
        return storeTheme != null ? storeTheme.primaryColor : getToolbarColor();
    }

    public int getThemeSecondaryColor()
    {
        return storeTheme != null ? storeTheme.secondaryColor : TenantManager.getInstance().getSecondaryColor();
    }

    public int getStatusBarColor()
    {
        return storeTheme != null ? storeTheme.statusBarColor : TenantManager.getInstance().getStatusBarDarkColor();
    }

    public boolean isLightTheme()
    {
        // False when no theme is set.
        return storeTheme != null && storeTheme.light;
    }

    /** The toolbar's colour before and after the store's page shows. */
    public int getStartColor()
    {
        return getToolbarColor();
    }

    public int getEndColor()
    {
        return getThemePrimaryColor();
    }

    // Order capture ---------------------------------------------------------------------------------

    /** The page is the store's order confirmation, by its URL. */
    public boolean isCheckoutUrl(String url)
    {
        return shouldExtractOrderConfirmation(url);
    }

    /** The confirmation is known from the URL alone (the store gives no page pattern). */
    public boolean isDirectOrderConfirmation()
    {
        // Requires a store without a DOM regex and a URL already matched by
        // shouldExtractOrderConfirmation.
        return storeModel != null && TextUtils.isEmpty(storeModel.getDomRegex()) && !TextUtils.isEmpty(orderConfirmation);
    }

    public boolean containsOrderConfirmation(String html)
    {
        return doesDomMatchDomRegex(html);
    }

    /** The order on the confirmation page: its number and total, when the page names them. */
    public void captureOrder(String userAgent, String url, String html)
    {
        // The URL is recorded before the HTML is scanned. A null page is scanned as an empty
        // string.
        orderConfirmation = url;
        // Matches case-insensitively, so "Order number: ab12-34" gives "ab12-34"; the id needs at
        // least four letters, digits or dashes.
        Matcher id = Pattern.compile("(?i)order\\s*(?:#|no\\.?|number)?\\s*:?\\s*([A-Z0-9-]{4,})").matcher(html != null ? html : "");
        // Without a match, the current time in milliseconds becomes the id, so orderId is never
        // empty after capture.
        orderId = id.find() ? id.group(1) : String.valueOf(System.currentTimeMillis());
        // Up to three non-digit characters may sit before the number: "Total: $49.99" gives
        // "49.99". Without a match, orderAmount is null.
        Matcher total = Pattern.compile("(?i)total\\s*:?\\s*[^0-9]{0,3}([0-9]+(?:[.,][0-9]{2})?)").matcher(html != null ? html : "");
        orderAmount = total.find() ? total.group(1) : null;
        // The commerce capture then runs only if its own legacy-tenant and capture-id checks pass.
        captureCommerce(userAgent, url, html);
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getOrderAmount()
    {
        return orderAmount;
    }

    public static class Navigation
    {
        /**
         * primaryId and secondaryId are read by getNavigationId and getNavigationReferrer, which
         * return 0 when no navigation is set.
         */
        private long primaryId;
        private long secondaryId;
        private TrackingData trackingData;

        public Navigation(long primaryId, long secondaryId)
        {
            // The shorter constructor leaves the tracking data null.
            this(primaryId, secondaryId, null);
        }

        public Navigation(long primaryId, long secondaryId, TrackingData trackingData)
        {
            this.primaryId = primaryId;
            this.secondaryId = secondaryId;
            this.trackingData = trackingData;
        }

        public long getPrimaryId()
        {
            return primaryId;
        }

        public long getSecondaryId()
        {
            return secondaryId;
        }

        public TrackingData getTrackingData()
        {
            return trackingData;
        }
    }

    public static class StoreModelNotLoadedEvent
    { }

    public static class StoreModelLoadedEvent
    {
        /**
         * load always posts false here.
         */
        private boolean fromCache;

        public StoreModelLoadedEvent(boolean fromCache)
        {
            this.fromCache = fromCache;
        }

        public boolean isFromCache()
        {
            return fromCache;
        }
    }
}
