package com.jalvator.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.EndpointManager;
import com.jalvator.fragment.MyJalvatorDetailsFragment;
import com.jalvator.fragment.newsfeed.NewsFeedFragment;
import com.jalvator.fragment.TellAFriendFragment;
import com.jalvator.fragment.WebViewFragment;
import com.jalvator.presenter.DashPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the app's links into intents of the main screen, and reads the parameters that push
 * messages, in-app messages and news feed cards carry (as a bundle or as a map).
 * <p>
 * A link is a web address, opened in the app's web screen, or an app link "jalvator://KEY?params"
 * whose key names a destination, the same keys as the "d" parameter of a message ("wb" a web page
 * given as "url", "nf" the news feed, "cp" pending cash back...). A destination whose screen the
 * main screen can open becomes its "fragment_to_launch" (the web pages, refer a friend, the news feed, pending cash back
 * and its history, the member survey), a home tab ("hd", "sc") the home pager's page; any other opens the main screen
 * with the link as its data. Every intent carries the link, the screen that opened it
 * ({@link #EXTRA_SOURCE}, a string resource) and when the opening began ({@link #EXTRA_START_TIME}).
 */
public final class DeepLinkingHelper {

    public static final String SCHEME = "jalvator";
    public static final String EXTRA_SOURCE = "EXTRA_SOURCE";
    public static final String EXTRA_START_TIME = "EXTRA_START_TIME";
    public static final String EXTRA_IS_DEEPLINK = "isDeeplink";
    public static final String KEY_URL = "url";

    static final String DESTINATION_NEWS_FEED = "nf";
    static final String DESTINATION_WEB_VIEW = "wb";
    static final String DESTINATION_AUTO_LOGIN_WEB_VIEW = "alwb";
    static final String DESTINATION_HOT_DEALS = "hd";
    static final String DESTINATION_PRIMARY_CAMPAIGN = "sc";
    static final String DESTINATION_CASH_BACK_PENDING = "cp";
    static final String DESTINATION_CASH_BACK_HISTORY = "ch";
    static final String DESTINATION_CARD_LINKED_OFFER = "clo";
    static final String DESTINATION_REFER_A_FRIEND = "taf";
    static final String DESTINATION_NPS_SURVEY = "nps_survey";
    private static final String NPS_SURVEY_PATH = "/help/survey";

    private DeepLinkingHelper() {
    }

    // Links --------------------------------------------------------------------------------------------

    /**
     * The main screen's intent for the link that the intent holds as its data; null without a link.
     *
     * @param fromOutside the link came from outside a running screen (a notification, a referral
     *                    link, the sign-in web page): the main screen starts in a task of its own,
     *                    on top of what it had open
     */
    public static Intent getDeepLinkIntent(Context context, Intent linkIntent, boolean fromOutside, int source, long startTime) {
        Uri uri = linkIntent == null ? null : linkIntent.getData();
        return uri == null ? null : getDeepLinkIntent(context, uri, fromOutside, source, startTime);
    }

    /** As above; when openExisting is false the link's screen opens above the current one. */
    public static Intent getDeepLinkIntent(Context context, Intent linkIntent, boolean fromOutside, int source, long startTime,
                                           boolean openExisting) {
        Intent intent = getDeepLinkIntent(context, linkIntent, fromOutside, source, startTime);
        if (intent != null && !openExisting) {
            intent.removeFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    public static Intent getDeepLinkIntent(Context context, String link, boolean fromOutside, int source, long startTime) {
        return TextUtils.isEmpty(link) ? null : getDeepLinkIntent(context, Uri.parse(link.trim()), fromOutside, source, startTime);
    }

    public static Intent getDeepLinkIntent(Context context, Uri uri, boolean fromOutside, int source, long startTime) {
        Intent intent;
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("http") || scheme.equals("https")) {
            intent = screenIntent(context, WebViewFragment.class, WebViewFragment.newArguments(uri.toString(), null));
        } else if (scheme.equals(SCHEME)) {
            intent = destinationIntent(context, uri.getHost(), queryParameters(uri));
        } else {
            intent = new Intent(context, DrawerActivity.class);
        }
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra(EXTRA_IS_DEEPLINK, true);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_START_TIME, startTime);
        if (fromOutside) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    // The callers build the link intent under these names.

    public static Intent buildDeepLinkIntent(Context context, Intent linkIntent, boolean fromOutside, int source, long startTime) {
        return getDeepLinkIntent(context, linkIntent, fromOutside, source, startTime);
    }

    public static Intent attachDeepLink(Context context, Intent linkIntent, boolean fromOutside, int source, long startTime) {
        return getDeepLinkIntent(context, linkIntent, fromOutside, source, startTime);
    }

    public static Intent createDeepLinkIntent(Context context, String link, boolean fromOutside, int source, long startTime) {
        return getDeepLinkIntent(context, link, fromOutside, source, startTime);
    }

    // Destinations -----------------------------------------------------------------------------------------

    /** The main screen opening the destination of the key with its parameters. */
    static Intent destinationIntent(Context context, String key, Map<String, String> params) {
        String destination = key == null ? "" : key.trim().toLowerCase();
        switch (destination) {
            case DESTINATION_WEB_VIEW:
            case DESTINATION_AUTO_LOGIN_WEB_VIEW:
                String url = getMapValue(params, KEY_URL);
                if (!TextUtils.isEmpty(url)) {
                    return screenIntent(context, WebViewFragment.class, WebViewFragment.newArguments(url, null));
                }
                return new Intent(context, DrawerActivity.class);
            case DESTINATION_REFER_A_FRIEND:
                return screenIntent(context, TellAFriendFragment.class, null);
            case DESTINATION_NEWS_FEED:
                return screenIntent(context, NewsFeedFragment.class, null);
            case DESTINATION_HOT_DEALS:
            case DESTINATION_PRIMARY_CAMPAIGN:
                String tab = getMapValue(params, "tab");
                int tabIndex = 0;
                try {
                    tabIndex = TextUtils.isEmpty(tab) || !TextUtils.isDigitsOnly(tab) ? 0 : Integer.parseInt(tab);
                } catch (NumberFormatException ignored) {
                    // not a tab
                }
                return new Intent(context, DrawerActivity.class).putExtra(DrawerActivity.EXTRA_EVENT_TO_POST,
                        new DashPresenter.SetViewPagerIndexEvent(tabIndex, false));
            case DESTINATION_CASH_BACK_PENDING:
            case DESTINATION_CASH_BACK_HISTORY:
                Bundle details = new Bundle();
                details.putSerializable(MyJalvatorDetailsFragment.KEY_MODE, destination.equals(DESTINATION_CASH_BACK_PENDING)
                        ? MyJalvatorDetailsFragment.JalvatorDetailsMode.PENDING : MyJalvatorDetailsFragment.JalvatorDetailsMode.HISTORY);
                return screenIntent(context, MyJalvatorDetailsFragment.class, details);
            case DESTINATION_NPS_SURVEY:
                return screenIntent(context, WebViewFragment.class, WebViewFragment.newArguments(getNpsSurveyUrl(), null));
            default:
                return new Intent(context, DrawerActivity.class);
        }
    }

    private static Intent screenIntent(Context context, Class<?> fragment, Bundle args) {
        Intent intent = new Intent(context, DrawerActivity.class);
        intent.putExtra(DrawerActivity.EXTRA_FRAGMENT_TO_LAUNCH, fragment);
        if (args != null) {
            intent.putExtra(DrawerActivity.EXTRA_FRAGMENT_TO_LAUNCH_ARGS, args);
        }
        return intent;
    }

    private static Intent linkIntent(Context context, String key, Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(key);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        return getDeepLinkIntent(context, builder.build(), false, 0, System.currentTimeMillis());
    }

    /** A promotion tab of the home screen: 0 hot deals, 2 the primary campaign. */
    public static Intent getPromoIntent(Context context, int tabIndex, Bundle args, boolean fromOutside) {
        Map<String, String> params = new HashMap<>();
        params.put("tab", String.valueOf(tabIndex));
        Intent intent = linkIntent(context, tabIndex == 2 ? DESTINATION_PRIMARY_CAMPAIGN : DESTINATION_HOT_DEALS, params);
        if (args != null) {
            intent.putExtras(args);
        }
        if (fromOutside) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    public static Intent getCashBackPendingIntent(Context context) {
        return linkIntent(context, DESTINATION_CASH_BACK_PENDING, null);
    }

    public static Intent getCashBackHistoryIntent(Context context) {
        return linkIntent(context, DESTINATION_CASH_BACK_HISTORY, null);
    }

    /** The card-linked offers, the offer and card given when known. */
    public static Intent getCardLinkedOfferIntent(Context context, String offerId, boolean fromOutside) {
        Map<String, String> params = new HashMap<>();
        if (offerId != null) {
            params.put("offerId", offerId);
        }
        Intent intent = linkIntent(context, DESTINATION_CARD_LINKED_OFFER, params);
        if (fromOutside) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    public static Intent getCardLinkedOfferIntent(Context context, String offerId, String cardId, String storeId) {
        Map<String, String> params = new HashMap<>();
        if (offerId != null) {
            params.put("offerId", offerId);
        }
        if (cardId != null) {
            params.put("cardId", cardId);
        }
        if (storeId != null) {
            params.put("storeId", storeId);
        }
        return linkIntent(context, DESTINATION_CARD_LINKED_OFFER, params);
    }

    public static Intent getReferAFriendIntent(Context context, Bundle bundle) {
        Intent intent = linkIntent(context, DESTINATION_REFER_A_FRIEND, null);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static Intent getNewsFeedIntent(Context context) {
        return linkIntent(context, DESTINATION_NEWS_FEED, null);
    }

    /** The member survey's page on the help site. */
    public static String getNpsSurveyUrl() {
        return EndpointManager.getInstance().getBaseHelpUrl() + NPS_SURVEY_PATH;
    }

    public static Intent getNpsSurveyIntent(Context context) {
        return linkIntent(context, DESTINATION_NPS_SURVEY, null);
    }

    /**
     * A web page: outside the app in the device's browser, else in the app's web screen, as the
     * signed-in member when autoLogin is set (the member's id goes along).
     */
    public static Intent getWebViewIntent(Context context, String url, boolean isExternal, boolean autoLogin) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (isExternal) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(MobileWebHelper.getWebUrl(url)));
        }
        String pageUrl = autoLogin ? MobileWebHelper.getWrappedUrl(url, null, true, true, true) : MobileWebHelper.getMobileWebUrl(url);
        return screenIntent(context, WebViewFragment.class, WebViewFragment.newArguments(pageUrl, null));
    }

    // Parameters -----------------------------------------------------------------------------------------------

    /** The link's query parameters by name (the first value of each). */
    static Map<String, String> queryParameters(Uri uri) {
        Map<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }

    /** The parameter's value as text, or null when the bundle lacks it. */
    public static String getBundleValue(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return null;
        }
        Object value = bundle.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The parameter's value, or null when the map lacks it. */
    public static String getMapValue(Map<String, String> params, String key) {
        return params == null || key == null ? null : params.get(key);
    }

    /** Ids given as a comma-separated list ("12, 34"); what is no number is skipped. */
    public static List<Long> getLongList(Map<String, String> params, String key) {
        return parseLongs(getMapValue(params, key));
    }

    public static List<Long> getLongList(Bundle bundle, String key) {
        return parseLongs(getBundleValue(bundle, key));
    }

    static List<Long> parseLongs(String text) {
        List<Long> values = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return values;
        }
        for (String part : text.split(",")) {
            try {
                values.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return values;
    }

    // The callers read a parameter under these names too.

    public static String getBundleString(Bundle bundle, String key) {
        return getBundleValue(bundle, key);
    }

    public static String getExtra(Bundle bundle, String key) {
        return getBundleValue(bundle, key);
    }

    public static String getParameter(Bundle bundle, String key) {
        return getBundleValue(bundle, key);
    }

    public static String getStringParameter(Bundle bundle, String key) {
        return getBundleValue(bundle, key);
    }

    public static String getParameterValue(Bundle bundle, String key) {
        return getBundleValue(bundle, key);
    }

    public static String getExtra(Map<String, String> params, String key) {
        return getMapValue(params, key);
    }

    public static String getParameter(Map<String, String> params, String key) {
        return getMapValue(params, key);
    }

    public static String getStringParameter(Map<String, String> params, String key) {
        return getMapValue(params, key);
    }

    public static String getParameterValue(Map<String, String> params, String key) {
        return getMapValue(params, key);
    }
}
