package com.jalvator.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.domain.helper.BranchHelperWrapper;
import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.activity.TutorialActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.data.UserAccount;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.PrefHelper;
import io.branch.referral.util.LinkProperties;

import java.util.Set;

import org.json.JSONObject;

/**
 * This class encapsulates the branch wrapper code according to the Adapter design pattern.
 */
public final class BranchHelper implements BranchHelperWrapper {

    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static BranchHelper sInstance;

    /**
     * @return The {@link BranchHelper} singleton, created lazily.
     */
    public static BranchHelper getInstance() {
        if (sInstance == null) {
            sInstance = new BranchHelper();
        }

        return sInstance;
    }

    /**
     * Posted on RxEventBus only when the copy-link URL (channel 0) comes back. It carries no data.
     */
    public static class FetchReferAFriendBranchLinkedEvent {}

    private BranchHelper() {}

    /**
     * If the tenant supports branch then this method will init branch, identify the user and
     * store the tenant's branch key.
     */
    public static void initBranch() {
        // For tenants without branch support the whole block is skipped, so identifyUser and the
        // key store never run from here.
        if (TenantManager.getInstance().supportsBranch()) {
            Context context = JalvatorApp.getApp().getApplicationContext();

            // Initialize Branch for the application context.
            Branch.getAutoInstance(context);

            // Identify the user with branch if possible
            identifyUser();

            // Store the tenant's branch key in the preferences.
            String branchKey = TenantManager.getInstance().getBranchKey(context);
            // The Branch call with the context runs before identifyUser, which uses the
            // no-argument form.
            PrefHelper.getInstance(context).setBranchKey(branchKey);
        }
    }

    /**
     * If the tenant supports the V3 api and a customer id is available, this method will identify
     * the user with branch
     */
    public static void identifyUser() {
        // Nothing is sent unless the tenant supports V3 and the customer id is non-empty. Null and
        // "" both skip.
        if (TenantManager.getInstance().supportsV3Api()) {
            String customerId = UserAccount.getInstance().getAccountMemberId();
            if (!TextUtils.isEmpty(customerId)) {
                Branch.getInstance().setIdentity(customerId);
            }
        }
    }

    @Override
    public void loadAllReferralLinks() {
        // Links are only requested for a logged-in account on a branch-enabled tenant. Otherwise
        // the URLs stored on the account stay as they were.
        if (TenantManager.getInstance().supportsBranch()) {
            UserAccount userAccount = UserAccount.getInstance().getLoggedInAccount();
            if (userAccount != null) {
                // One content object is shared by all four channel requests, and its referrerId
                // and src metadata are common to them. createChannelLink sets "eeid" on it per
                // channel.
                BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                        .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                        .addContentMetadata("referrerId", userAccount.getReferrerId())
                        .addContentMetadata("src", "Android");

                // Each request is asynchronous and its callback stores only its own channel's URL,
                // so the order in which they finish does not matter.
                createChannelLink(userAccount, branchUniversalObject, 0); // Copy-Link
                createChannelLink(userAccount, branchUniversalObject, 2); // Email
                createChannelLink(userAccount, branchUniversalObject, 1); // SMS
                createChannelLink(userAccount, branchUniversalObject, 3); // Facebook
            }
        }
    }

    /**
     * Generates a referral URL for a specified sharing channel and stores it on the user account.
     * @param channel Jalvator channel to share to: 0 copy link, 1 SMS, 2 email, 3 Facebook.
     */
    private static void createChannelLink(final UserAccount userAccount,
                                          final BranchUniversalObject branchUniversalObject,
                                          final int channel) {

        // When the Apptimize flag is on, every channel gets the same fallback from the string
        // resource. Otherwise ReferralHelper gives a per-channel URL.
        boolean isAptimized = ApptimizeHelper.getInstance().isReferralShareUrlEnabled();

        final String referralUrlId = ReferralHelper.getInstance().getReferralUrlId(channel);

        // With referrerId "abc" and eeid "x", the deeplink path is "?referrerId=abc&eeid=x".
        LinkProperties linkProperties = new LinkProperties()
                .addControlParameter("$fallback_url", isAptimized ? StringHelper.getString(R.string.REFERRAL_SHARE_URL) : ReferralHelper.getReferralUrl(channel))
                .addControlParameter("$deeplink_path", "?referrerId=" + userAccount.getReferrerId() + "&eeid=" + referralUrlId)
                .setFeature("Android RAF")
                .setCampaign("RAF share");

        // A channel code outside 0–3 is tagged "No Specific channel", and saveChannelLink then
        // stores nothing for it.
        applyChannelTag(channel, linkProperties);

        branchUniversalObject.addContentMetadata("eeid", referralUrlId);

        branchUniversalObject.generateShortUrl(JalvatorApp.getApp().getApplicationContext(),
                linkProperties,
                new Branch.BranchLinkCreateListener() {
                    @Override
                    public void onLinkCreate(String url, BranchError error) {
                        // A null or empty url is reported to Crashlytics with the eeid, and the
                        // account keeps its earlier URL for that channel.
                        if (!TextUtils.isEmpty(url)) {
                            saveChannelLink(channel, url, userAccount);
                        } else {
                            Crashlytics.logException(new AssertionError("Error generating branch url: " + referralUrlId));
                        }
                    }
                });
    }

    /**
     * Store the generated url based on channel type
     *
     * @param url The generated branch url
     */
    private static void saveChannelLink(int channel, String url, UserAccount userAccount) {

        // Codes outside 0–3 fall through without storing anything. Only channel 0 posts the event.
        switch (channel) {
            case 0:
                RxEventBus.post(new FetchReferAFriendBranchLinkedEvent());
                userAccount.setCopyLinkReferralUrl(url);
                break;

            case 2:
                userAccount.setEmailReferralUrl(url);
                break;

            case 1:
                userAccount.setSmsReferralUrl(url);
                break;

            case 3:
                userAccount.setFacebookReferralUrl(url);
                break;
        }
    }

    /**
     * Generates a tag for the specific channel sharing
     *
     * @param channel Desired channel to share to: 0 copy link, 1 SMS, 2 email, 3 Facebook.
     */
    private static void applyChannelTag(int channel, LinkProperties linkProperties) {
        switch (channel) {
            case 0:
                linkProperties.setChannel("Copy-Link");
                break;

            case 1:
                linkProperties.setChannel("SMS");
                break;

            case 2:
                linkProperties.setChannel("Email");
                break;

            case 3:
                linkProperties.setChannel("Facebook");
                break;

            default:
                linkProperties.setChannel("No Specific channel");
        }
    }

    /**
     * Runs only on first app open and only while no referrer id is stored, so the first captured
     * id is kept. The key matches in any case ("REFERRERID" counts), and the first match wins.
     */
    public static void storeReferrerId(Uri deepLinkUri) {
        if (TextUtils.isEmpty(SharedPreferencesHelper.getReferrerId()) && SharedPreferencesHelper.isFirstAppOpen()) {
            Set<String> keys = deepLinkUri.getQueryParameterNames();
            for (String key : keys) {
                if ("referrerId".equalsIgnoreCase(key)) {
                    SharedPreferencesHelper.setReferrerId(deepLinkUri.getQueryParameter(key));
                    break;
                }
            }
        }
    }

    /**
     * Parses the branch deep link parameters for onboarding
     * @param json deep link parameters
     * @return The branch onboarding parameters needed to render onboarding
     */
    protected static BranchOnboarding parseOnboarding(JSONObject json) {
        // Returns null unless body_image is non-empty. The other strings are optional and stay
        // unset when empty. The two flags are always read.
        BranchOnboarding branchOnboarding = new BranchOnboarding();

        String bodyImage = JSONHelper.getString(json, "body_image");
        if (!TextUtils.isEmpty(bodyImage)) {
            branchOnboarding.setBodyImage(bodyImage);

            String bodyText = JSONHelper.getString(json, "body_text");
            if (!TextUtils.isEmpty(bodyText)) {
                branchOnboarding.setBodyText(bodyText);
            }

            String deeplinkPath = JSONHelper.getString(json, "$deeplink_path");
            if (!TextUtils.isEmpty(deeplinkPath)) {
                branchOnboarding.setDeeplinkPath(deeplinkPath);
            }

            String title = JSONHelper.getString(json, "title_text");
            if (!TextUtils.isEmpty(title)) {
                branchOnboarding.setTitle(title);
            }

            String headerType = JSONHelper.getString(json, "header_type");
            if (!TextUtils.isEmpty(headerType)) {
                branchOnboarding.setHeaderType(headerType);
            }

            branchOnboarding.setPushPermissionTrigger(JSONHelper.getBoolean(json, "push_permission_trigger"));

            branchOnboarding.setGeoPermissionTrigger(JSONHelper.getBoolean(json, "geo_permission_trigger"));

            return branchOnboarding;
        }
        return null;
    }

    /**
     * Parses deep link parameters and determines if an onboarding or a deep link was invoked.
     * If the {@link TenantManager} supports onboarding marketing then an
     * intent is built to open {@link TutorialActivity}. Otherwise, if the parameters does not contain
     * the base set of parameters for onboarding then a default deep link intent will be created and
     * returned.
     * @param deepLinkParams deep link parameters.
     * @return either a deep link intent or for remote configurable onboarding, or null.
     */
    public static Intent getDeepLinkIntent(JSONObject deepLinkParams) {
        Uri deepLinkUri = buildDeepLinkUri(deepLinkParams);

        Intent launchIntent = null;

        BranchOnboarding onboardingParam = parseOnboarding(deepLinkParams);
        // Onboarding needs both tenant support and a body image. Without them, a link is opened
        // only if it carries both $deeplink_path and ~id. Otherwise the result is null.
        if (TenantManager.getInstance().supportsOnboardingMarketing() && isOnboardingValid(onboardingParam)) {
            // A deep link carrying an ebtoken is opened directly instead of the onboarding.
            if (isDeepLink(deepLinkParams)  && deepLinkParams.has("ebtoken")) {
                launchIntent = buildViewIntent(deepLinkUri);
            } else {
                launchIntent = new Intent(JalvatorApp.getApp().getApplicationContext(), TutorialActivity.class);
                launchIntent.setAction(Intent.ACTION_VIEW);
                // BranchOnboarding is Parcelable so that it can travel as an intent extra.
                launchIntent.putExtra("branchOnboardingParam", onboardingParam);
            }
        } else if (isDeepLink(deepLinkParams)) {
                launchIntent = buildViewIntent(deepLinkUri);
        }

        return launchIntent;
    }

    private static Intent buildViewIntent(Uri deepLinkUri) {
        Intent launchIntent = new Intent();
        launchIntent.setAction(Intent.ACTION_VIEW);
        launchIntent.setData(deepLinkUri);

        // Side effect: the referrer id may also be saved from this URI, under storeReferrerId's
        // first-open rule.
        storeReferrerId(deepLinkUri);

        Context context = JalvatorApp.getApp().getApplicationContext();
        return DeepLinkingHelper.buildDeepLinkIntent(context, launchIntent, true, R.string.REWRITTEN_DEEP_LINK, 22595L);
    }

    /**
     * Validates that the minimum branch onboarding parameters are set for an onboarding to be
     * rendered.
     * @param onboardingParam Onboarding parameters
     * @return true if there is enough information to render onboarding.
     */
    protected static boolean isOnboardingValid(BranchOnboarding onboardingParam) {
        //In our current implementation the body image is the only requirement for rendering.
        return onboardingParam != null && !TextUtils.isEmpty(onboardingParam.getBodyImage());
    }

    /**
     * Verifies that the "$deeplink_path" and "~id" parameters are present
     * @param deepLinkParams deep link parameters.
     * @return true if its a valid deep link.
     */
    protected static boolean isDeepLink(JSONObject deepLinkParams) {
        // Only the presence of the keys is checked, not their values, so empty strings still count
        // as a deep link.
        return deepLinkParams.has("$deeplink_path")
                && deepLinkParams.has("~id");
    }

    /**
     * Built the deep link uri from the branch link parameters.
     * @param deepLinkParams Branch deep link parameters.
     * @return a deep link uri build from the branch parameters "$deeplink_path" and "~id"
     */
    public static Uri buildDeepLinkUri(JSONObject deepLinkParams) {

        String deepLinkPath = "jalvator://" + JSONHelper.getString(deepLinkParams, "$deeplink_path");
        Uri.Builder deepLinkUriBuilder = Uri.parse(deepLinkPath).buildUpon();

        String deepLinkId = JSONHelper.getString(deepLinkParams, "~id");
        deepLinkUriBuilder.appendQueryParameter("link_click_id", deepLinkId);

        return deepLinkUriBuilder.build();
    }
}
