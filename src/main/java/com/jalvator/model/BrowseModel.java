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

/**
 * State of one browsing session at a merchant: store, deal, reward, URLs and order confirmation.
 * Store lookups post StoreModelLoadedEvent or StoreModelNotLoadedEvent on BusProvider.
 */
public class BrowseModel extends BaseModel
{
    /**
     * These strings are resolved once, when the class loads.
     */
    private final   static String   DEFAULT_MATCH_TEXT = StringHelper.getString(R.string.browse_veil_match_redirect, new Object[0]);
    public final    static String   DEFAULT_TITLE = StringHelper.getString(R.string.win_nav_drawer_default_title, new Object[]{});
    public final    static String   DEFAULT_SUBTITLE = StringHelper.getString(R.string.win_nav_drawer_default_sub_title, new Object[]{});

    private long    merchantId;
    private String  merchantName;
    private StoreModel storeModel;
    private String deepLink = null;
    private long    selectedDealId;
    private long    rewardId;
    private int     navigationType;
    private int     sourceId;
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
    private boolean rewardLoaded;
    private boolean rewardsPending;
    private boolean confirmationPending;
    /**
     * Passed into the Reward built from cashbackInfo; hasRewardAmount is true only above 0.
     */
    private float rewardAmount;
    private boolean enabled = true;
    private UscMediator.UscCashbackInfo cashbackInfo;
    private boolean extractionEnabled;
    private boolean dealsAvailable;
    private String fallbackUrl;

    public BrowseModel() { }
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
        super.load(extras);
        // A merchantId of 0 or less skips the lookup and posts StoreModelNotLoadedEvent.
        if (merchantId > 0)
        {
            // Returns without posting any event, so load must be called again once the store cache
            // is ready.
            if (!StoreModelManager.isLoaded()) // this value isn't ready
            {
                return;
            }
            // Special sources use their own store lookup.
            storeModel = isSpecialSource() ? StoreModelManager.getStoreModelForSpecialSource(merchantId) : StoreModelManager.getStoreModel(merchantId);
            if (storeModel != null)
            {
                BusProvider.post(new StoreModelLoadedEvent(false));
                // The reward is fetched only while rewardLoaded is false; it is set only through
                // setRewardLoaded.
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
        // Each fetch replaces the task field with its own task.
        task = new FetchStoreRewardByIdTask();
        task.execute(merchantId);
    }

    public void fetchInterstitial()
    {
        task = new FetchInterstitialTask();
        // The request uses the URL built with isLoaded false; onInterstitialResponse falls back to
        // the one built with true.
        String url = buildShoppingUrl(false);
        task.execute(url);
    }

    public void onInterstitialResponse(Response response)
    {
        // Posts the isLoaded URL with no interstitial data, then logs the API error; a null
        // response logs code 0 and a null message.
        String url = buildShoppingUrl(true);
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

    public void captureCommerce(String orderTotal, String orderValue, String currencyCode)
    {
        // Only on the legacy tenant, and only with captureId, currencyCode and orderTotal all
        // non-empty; orderValue may be empty.
        if (TenantManager.getInstance().isCurrentTenantLegacy()
                && !TextUtils.isEmpty(captureId) && !TextUtils.isEmpty(currencyCode) && !TextUtils.isEmpty(orderTotal))
        {
            new FetchCaptureCommerceTask().execute(captureId, orderTotal, orderValue,
                    currencyCode,
                    "6.2.0",
                    StringHelper.getString(R.string.app_id, new Object[0]),
                    merchantName,
                    StringHelper.getString(R.string.retailer_integration_id, new Object[0]));
        }
    }

    public long getMerchantId()
    {
        // Once a store model is loaded, its id and name take precedence over the constructor
        // values.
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
        // sourceId holds a string resource id, compared here as an int.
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
        return hasStoreModel() && rewardsPending && confirmationPending;
    }

    public boolean isNotSupported()
    {
        // True when the merchant is not excluded, cashback is not disabled and the store has
        // tiers; always the negation of hasNoStoreData.
        return !StoreModel.isExcludedMerchant(merchantId) && !MerchantSettingsManager.getInstance().isCashbackDisabled(merchantId)
                && !ArrayHelper.isEmpty(getTiers());
    }

    public boolean isAwaitingRewards()
    {
        // isAwaitingRewards and isRewardsReady split a loaded store by rewardsPending; checkout
        // also needs confirmationPending.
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
        // The count depends on whether a deep link is set.
        return dealInfo != null ? dealInfo.getDealCount(hasDeepLink()) : 0;
    }

    public String getDisplayTitle()
    {
        // A deal URL replaces the plural deals title entirely.
        if (hasDealUrl())
        {
            return dealUrl;
        }

        int dealCount = getDealCount();
        String title = null;
        if (hasDeepLink() || (dealInfo != null && dealInfo.isSpecial()))
        {
            title = StringHelper.getQuantityString(R.plurals.browse_deals_title_special, dealCount, new Object[]{dealCount});
        }
        else
        {
            // Merchant 2524 uses its own plural string.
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
        // Stays -1 when selectedDealId is 0 or less, dealInfo is null, or no deal matches; the
        // first match wins.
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
            // A deep link switches to the deep-link deal list, which must not be null.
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
        // A null URL is ignored, and repeated loads of the same URL post only once.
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

    public String getCashbackText()
    {
        String result = null;
        if (cashbackInfo != null)
        {
            UscMediator.UscCashbackInfo.UscCashbackType cashbackType = cashbackInfo.getCashbackType();
            if (cashbackType != null)
            {
                // MONETARY_UNIT is formatted as money in the tenant's fallback currency; any other
                // type as a percentage.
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
                        // The percent format multiplies by 100 and keeps one or two decimals: in
                        // an English locale 0.05 gives "5.0%" and 0.0525 gives "5.25%".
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
        // The store name is hidden while rewards are pending.
        return !rewardsPending ? (storeModel != null ? storeModel.getName() : null) : null;
    }

    public int getToolbarColor()
    {
        return TenantManager.getInstance().getToolbarMenuItemColor();
    }

    public String getRewardText()
    {
        return !rewardsPending ? buildRewardText() : null;
    }

    public String getRewardSummary()
    {
        return buildRewardText();
    }

    protected String buildRewardText()
    {
        Reward reward = null;
        // Without a valid store model reward stays null and the generic cashback string is used.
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
                        // Legacy percentages are scaled by 100, so 0.05 becomes 5; other tenants
                        // pass the amount through unchanged.
                        float _amount = amount * (TenantManager.getInstance().isCurrentTenantLegacy() ? 100 : 1);
                        reward = new Reward(_amount, currencyCode, null, "percentage", rewardAmount);
                        break;
                    default:
                        // Other cashback types fall back to the generic cashback string.
                        reward = null;
                        break;
                }
            }
            else
            {
                // Without usable cashbackInfo, the reward comes from the store model.
                reward = storeModel.getReward();
            }
        }

        String text = reward != null
                ? CashBackFormatter.format(CashBackFormatter.CashBackFormatterStyle.STANDARD, reward, true).toString()
                : StringHelper.getString(R.string.reward_text_cashback, new Object[]{});

        // toUpperCase uses the default locale; an empty text returns null.
        return !TextUtils.isEmpty(text) ? text.trim().toUpperCase() : null;
    }

    public void setRewardAmount(float amount)
    {
        rewardAmount = amount;
    }

    public boolean hasNoDomain()
    {
        // storeModel must be set before this call; it is read without a null check.
        return TextUtils.isEmpty(storeModel.getDomRegex());
    }

    public boolean shouldExtractOrderConfirmation2(String url)
    {
        if (TenantManager.getInstance().isCurrentTenantLegacy()
                && storeModel != null
                && !TextUtils.isEmpty(storeModel.getOrderConfirmationRegex())
                && !TextUtils.isEmpty(url))
        {
            try
            {
                // The pattern is compiled on every call; an invalid pattern is logged and counts
                // as no match.
                Pattern pattern = Pattern.compile(storeModel.getOrderConfirmationRegex());
                Matcher matcher = pattern.matcher(url);
                if (matcher.find())
                {
                    // Only a match overwrites orderConfirmation; otherwise the value from an
                    // earlier match is kept.
                    this.orderConfirmation = url;
                    return true;
                }
            }
            catch (PatternSyntaxException ex)
            {
                Timber.w("PatternSyntaxException in shouldExtractOrderConfirmation(): " + url);
            }
        }

        return false;
    }

    public boolean doesDomMatchDomRegex2(String domReturnValue)
    {
        if (TenantManager.getInstance().isCurrentTenantLegacy()
                && storeModel != null
                && !TextUtils.isEmpty(storeModel.getDomRegex())
                && !TextUtils.isEmpty(domReturnValue))
        {
            boolean scanMatches = false;
            try
            {
                Pattern pattern = Pattern.compile(storeModel.getDomRegex());
                Matcher matcher = pattern.matcher(domReturnValue);
                scanMatches = matcher.find();
                if (scanMatches)
                {
                    // A DOM match replaces redirectUrl with the default match text.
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
        // Any one of the three sources is enough to enable native shopping.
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
        // Needs a non-empty URL and approval of the merchant and selected deal pair by
        // AppFeatureManager.
        return result && AppFeatureManager.isDealEligible(merchantId, selectedDealId);
    }

    public boolean hasNoStoreData()
    {
        return ArrayHelper.isEmpty(getTiers()) || StoreModel.isExcludedMerchant(merchantId) || MerchantSettingsManager.getInstance().isCashbackDisabled(merchantId);
    }

    public boolean isGrouponRedirect(Context context, String sid, String url)
    {
        boolean result = false;
        if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(url))
        {
            long merchantId = getMerchantId();
            // Needs the legacy tenant, merchant 10634, app redirect enabled and the com.groupon
            // package installed; sid and url must both be non-empty.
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
        // Returns null for any other merchant; url must not be null.
        if (getMerchantId() == 10634L)
        {
            Uri uri = Uri.parse(url);
            // When the URL carries a "url" query parameter, that inner URL is parsed instead.
            String encodedUrl = uri.getQueryParameter("url");
            if (encodedUrl != null)
            {
                uri = Uri.parse(encodedUrl);
            }
            List<String> fields = uri.getPathSegments();
            List<String> urlParams = new ArrayList<>();
            boolean isDeal = false;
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
        // Priority: customUrl, then pageUrl, then fallbackUrl (only with a selected deal), then
        // the merchant's default URL.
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

    //==============================================================================================
    // Shopping trip in the browser (read by BrowsePresenter)
    //==============================================================================================

    private String  trackingUrl;
    private String  landingUrl;
    private String  currentUrl;
    private String  activeInputId;
    private String  orderAmount;
    private String  sessionId;
    private boolean shopSessionStarted;
    private boolean shopEventPending = true;
    private boolean storeDisplayed;
    private boolean restored;
    private boolean tiersShown;
    private boolean redirectDialogShown;

    /** Order amounts on a confirmation page: the figure after the word "total". */
    private static final Pattern ORDER_TOTAL_PATTERN = Pattern.compile("(?i)total[^0-9]{0,40}([0-9]+(?:[.,][0-9]{2})?)");

    public long getStoreId()
    {
        return getMerchantId();
    }

    public String getStoreUrl()
    {
        return storeModel != null ? storeModel.getUrl() : null;
    }

    public String getHeaderTitle()
    {
        return getMerchantName();
    }

    public String getShoppingUrl(boolean isLoaded)
    {
        return buildShoppingUrl(isLoaded);
    }

    /** The page the browser opens: the tracked link to the store, else the shopping URL. */
    public String getShopUrl()
    {
        return !TextUtils.isEmpty(landingUrl) ? landingUrl : buildShoppingUrl(true);
    }

    public void setLandingUrl(String landingUrl)
    {
        this.landingUrl = landingUrl;
    }

    public void setTrackingUrl(String trackingUrl)
    {
        this.trackingUrl = trackingUrl;
    }

    public String getTrackingUrl()
    {
        return trackingUrl;
    }

    /** The trip's tracking number is the id its purchases are captured under. */
    public void setTrackingNumber(String trackingNumber)
    {
        setCaptureId(trackingNumber);
    }

    public void setCurrentUrl(String currentUrl)
    {
        this.currentUrl = currentUrl;
    }

    public boolean shouldOpenNativeBrowser()
    {
        return supportsNativeShopping();
    }

    public void setRewardsLoaded(boolean rewardsLoaded)
    {
        setRewardLoaded(rewardsLoaded);
    }

    public void setInterstitialInfo(UscMediator.UscCashbackInfo interstitialInfo)
    {
        setCashbackInfo(interstitialInfo);
    }

    public void setRewardInfo(float rewardInfo)
    {
        setRewardAmount(rewardInfo);
    }

    public void setInterstitialResponse(Response response)
    {
        onInterstitialResponse(response);
    }

    /** Without a tiers card (and its button) the store opens on its own after the interstitial. */
    public boolean needsStoreRefresh()
    {
        return !tiersShown || hasNoTiers();
    }

    public void markTiersShown()
    {
        tiersShown = true;
    }

    public boolean isRestored()
    {
        return restored;
    }

    public void setRestored(boolean restored)
    {
        this.restored = restored;
    }

    /** The page is reached through the trip's tracked link. */
    public boolean isInterstitial()
    {
        return !TextUtils.isEmpty(captureId);
    }

    /** A page shown once is reloaded, not loaded anew. */
    public boolean shouldReloadUrl()
    {
        return storeDisplayed;
    }

    public void setStoreDisplayed(boolean storeDisplayed)
    {
        this.storeDisplayed = storeDisplayed;
    }

    public void startShopSession()
    {
        if (!shopSessionStarted)
        {
            shopSessionStarted = true;
            sessionId = java.util.UUID.randomUUID().toString();
        }
    }

    public boolean hasShopSessionStarted()
    {
        return shopSessionStarted;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setShopEventPending(boolean shopEventPending)
    {
        this.shopEventPending = shopEventPending;
    }

    public boolean isShopEventPending()
    {
        return shopEventPending;
    }

    public int getEventSource()
    {
        return sourceId;
    }

    public float getRewardAmount()
    {
        return rewardAmount;
    }

    public String getRewardType()
    {
        return cashbackInfo != null && cashbackInfo.getCashbackType() != null
                ? cashbackInfo.getCashbackType().name().toLowerCase(Locale.US) : null;
    }

    //---------------------------------------------------------------------------------------------- theme

    /** The store's own colour (its brand colour), or null when it has none. */
    public String getStoreTheme()
    {
        return storeModel != null ? storeModel.getBrandColor() : null;
    }

    public boolean hasStoreTheme()
    {
        return parseColor(getStoreTheme()) != null;
    }

    public boolean isLightTheme()
    {
        return hasStoreTheme();
    }

    public int getThemePrimaryColor()
    {
        Integer color = parseColor(getStoreTheme());
        return color != null ? color : TenantManager.getInstance().getToolbarColor();
    }

    public int getThemeSecondaryColor()
    {
        return TenantManager.getInstance().getSecondaryColor();
    }

    public int getStatusBarColor()
    {
        return hasStoreTheme() ? darken(getThemePrimaryColor()) : TenantManager.getInstance().getStatusBarDarkColor();
    }

    public int getStartColor()
    {
        return androidx.core.content.ContextCompat.getColor(com.jalvator.JalvatorApp.getAppContext(), R.color.jalvator_black);
    }

    public int getEndColor()
    {
        return hasStoreTheme() ? getThemePrimaryColor() : TenantManager.getInstance().getToolbarColor();
    }

    private static Integer parseColor(String color)
    {
        if (TextUtils.isEmpty(color))
        {
            return null;
        }
        try
        {
            return android.graphics.Color.parseColor(color.startsWith("#") ? color : "#" + color);
        }
        catch (IllegalArgumentException ex)
        {
            return null;
        }
    }

    private static int darken(int color)
    {
        return android.graphics.Color.rgb(android.graphics.Color.red(color) * 4 / 5,
                android.graphics.Color.green(color) * 4 / 5, android.graphics.Color.blue(color) * 4 / 5);
    }

    //---------------------------------------------------------------------------------------------- menu and welcome bonus

    /** A new member's first shopping trip at an eligible store earns the welcome bonus. */
    public boolean isWelcomeBonusStore()
    {
        return hasStoreModel() && storeModel.isEligible() && com.jalvator.data.UserAccount.getInstance().isNewUser();
    }

    /** The menu shows the welcome bonus item. */
    public boolean getMenuState()
    {
        return isWelcomeBonusStore();
    }

    public boolean shouldShowBanner()
    {
        return hasStoreModel() && hasNoStoreData();
    }

    //---------------------------------------------------------------------------------------------- dealboard

    public boolean hasCouponCode()
    {
        return !TextUtils.isEmpty(couponCode);
    }

    public void setActiveInputId(String activeInputId)
    {
        this.activeInputId = activeInputId;
    }

    public String getActiveInputId()
    {
        return activeInputId;
    }

    public boolean isSlidingEnabled()
    {
        return hasDeals();
    }

    public List<Deal> getDeals()
    {
        if (dealInfo == null)
        {
            return new ArrayList<>();
        }
        return hasDeepLink() ? dealInfo.getDeepLinkDeals() : dealInfo.getDeals();
    }

    /** While a form field has the focus, the board shows the online deals (codes to fill in). */
    public boolean getDealboardMode()
    {
        return activeInputId != null;
    }

    public List<Deal> getMatchingDeals()
    {
        return getDealboardMode() && dealInfo != null ? dealInfo.getOnlineDeals() : getDeals();
    }

    public int getCurrentPage()
    {
        return findSelectedDealIndex();
    }

    //---------------------------------------------------------------------------------------------- redirects and app links

    public boolean isRedirectDialogShown()
    {
        return redirectDialogShown;
    }

    public void setRedirectDialogShown(boolean redirectDialogShown)
    {
        this.redirectDialogShown = redirectDialogShown;
    }

    public boolean shouldLaunchAppLink(Context context, String trackingNumber, String trackingUrl)
    {
        return isGrouponRedirect(context, trackingNumber, trackingUrl);
    }

    public String getAppLinkUrl(String trackingNumber, String trackingUrl)
    {
        return buildGrouponUrl(trackingNumber, trackingUrl);
    }

    public boolean isPurchasePathAutoStart()
    {
        return MerchantSettingsManager.getInstance().isAppRedirectEnabled(getMerchantId());
    }

    /** The purchase path needs the trip's id and the configured app-shopping SDK. */
    public boolean supportsPurchasePath(String captureId)
    {
        return !TextUtils.isEmpty(captureId) && com.jalvator.util.managers.ButtonManager.INSTANCE.isConfigured()
                && !TextUtils.isEmpty(getStoreUrl());
    }

    //---------------------------------------------------------------------------------------------- order confirmation

    public boolean isCheckoutUrl(String url)
    {
        return !TextUtils.isEmpty(url)
                && (url.toLowerCase(Locale.US).contains("checkout") || shouldExtractOrderConfirmation2(url));
    }

    /** The page now shown is the store's order confirmation page. */
    public boolean isDirectOrderConfirmation()
    {
        return shouldExtractOrderConfirmation2(currentUrl);
    }

    public boolean containsOrderConfirmation(String html)
    {
        return doesDomMatchDomRegex2(html);
    }

    /** The order is the trip's: one per tracking number. */
    public String getOrderId()
    {
        return captureId != null ? captureId : "";
    }

    public String getOrderAmount()
    {
        return orderAmount;
    }

    /** Captures the confirmed order: its page, amount, and the commerce report to the server. */
    public void captureOrder(String userAgent, String url, String html)
    {
        orderConfirmation = url;
        confirmationPending = false;
        if (html != null)
        {
            Matcher matcher = ORDER_TOTAL_PATTERN.matcher(html);
            if (matcher.find())
            {
                orderAmount = matcher.group(1).replace(',', '.');
            }
        }
        captureCommerce(orderAmount, "", TenantManager.getInstance().getFallbackCurrencyCode());
    }

    /**
     * Ids and tracking data for the navigation that opened the browser; without one, the
     * BrowseModel getters return 0 or null.
     */
    public static class Navigation
    {
        private long primaryId;
        private long secondaryId;
        private TrackingData trackingData;

        public Navigation(long primaryId, long secondaryId)
        {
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
