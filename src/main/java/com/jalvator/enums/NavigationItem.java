/*
 * Enumerates navigation entries, each tied to the fragment class it opens and a menu item id, with
 * lookups from either value back to the entry. setSourceFromClassName is meant to run before
 * buildArguments, which packs a fragment argument Bundle that carries that source string id for
 * some entries. sourceResId lives on the enum constant itself, so it is one mutable value per
 * entry for the whole process. It keeps its last value, or 0 if never set. getDefault picks the
 * starting entry from a feature flag.
 */
package com.jalvator.enums;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.app.presentation.referafriend.ReferAFriendFragment;
import com.jalvator.data.UserAccount;
import com.jalvator.fragment.AdvertisingDisclosureFragment;
import com.jalvator.fragment.AllStoresFragment;
import com.jalvator.fragment.DashFragment;
import com.jalvator.fragment.DebugFragmentWrapper;
import com.jalvator.fragment.FavoriteStoresFragment;
import com.jalvator.fragment.HelpCenterFragment;
import com.jalvator.fragment.HomeFeedFragment;
import com.jalvator.fragment.LocalStoreFragment;
import com.jalvator.fragment.MartFragment;
import com.jalvator.fragment.MyJalvatorFragment;
import com.jalvator.fragment.OverseasStoreFragment;
import com.jalvator.fragment.ParentCategoryFragment;
import com.jalvator.fragment.SettingsFragment;
import com.jalvator.fragment.TellAFriendFragment;
import com.jalvator.fragment.TravelFragment;
import com.jalvator.fragment.instore.InStoreFragment;
import com.jalvator.fragment.newsfeed.NewsFeedFragment;
import com.jalvator.util.JalvatorHelpManager;
import com.jalvator.util.MobileWebHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.managers.AppFeatureManager;

public enum NavigationItem {
    FEATURED(DashFragment.class, R.id.nav_item_featured),
    NEARBY(InStoreFragment.class, R.id.nav_item_nearby),
    NEWS_FEED(NewsFeedFragment.class, R.id.nav_item_news_feed),
    HOME_FEED(HomeFeedFragment.class, R.id.nav_item_home_feed),
    ALL_STORES(AllStoresFragment.class, R.id.nav_item_all_stores),
    CATEGORY(ParentCategoryFragment.class, R.id.nav_item_category),
    FAVORITES(FavoriteStoresFragment.class, R.id.nav_item_favorites),
    LOCAL_STORES(LocalStoreFragment.class, R.id.nav_item_local_stores),
    OVERSEAS_STORES(OverseasStoreFragment.class, R.id.nav_item_overseas_stores),
    TRAVELS(TravelFragment.class, R.id.nav_item_travels),
    MART(MartFragment.class, R.id.nav_item_mart),
    TELL_A_FRIEND(TellAFriendFragment.class, R.id.nav_item_tell_a_friend),
    /**
     * Reuses TELL_A_FRIEND's menu id, so findByLabelResId with that id returns TELL_A_FRIEND,
     * which is declared first.
     */
    REFER_A_FRIEND(ReferAFriendFragment.class, R.id.nav_item_tell_a_friend),
    MY_ACCOUNT(MyJalvatorFragment.class, R.id.nav_item_my_account),
    SETTINGS(SettingsFragment.class, R.id.nav_item_settings),
    HELP_LOGGED_IN(HelpCenterFragment.class, R.id.nav_item_help_logged_in),
    ADVERTISING_DISCLOSURE(AdvertisingDisclosureFragment.class, R.id.nav_item_advertising_disclosure),
    DEBUG(DebugFragmentWrapper.class, R.id.nav_item_debug);

    private Class<?> fragmentClass;
    /**
     * Holds a menu item id (R.id) for every constant, not a string resource.
     */
    private int labelResId;
    /**
     * Not set by the constructor; it starts at 0 and changes only through setSourceFromClassName.
     */
    private int sourceResId;

    NavigationItem(Class<?> fragmentClass, int labelResId) {
        this.fragmentClass = fragmentClass;
        this.labelResId = labelResId;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public static NavigationItem findByLabelResId(int labelResId) {
        // Linear scan in declaration order: the first match wins, and an unknown id yields null.
        for (NavigationItem navItem : NavigationItem.values()) {
            if (navItem.getLabelResId() == labelResId) {
                return navItem;
            }
        }

        return null;
    }

    public static NavigationItem findByFragmentClass(Class<?> fragmentClass) {
        if (fragmentClass != null) {
            // Help center maps to the logged-in help item only for signed-in users
            if (fragmentClass.equals(HelpCenterFragment.class)) {
                if (UserAccount.getInstance().isLoggedIn()) {
                    return HELP_LOGGED_IN;
                }
            }

            // Uses exact class equality, so a subclass of a listed fragment does not match. A null
            // class, or one tied to no entry, returns null.
            for (NavigationItem navItem : NavigationItem.values()) {
                if (navItem.getFragmentClass().equals(fragmentClass)) {
                    return navItem;
                }
            }
        }

        return null;
    }

    public Bundle buildArguments() {
        Bundle args = new Bundle();
        switch (this) {
            case HELP_LOGGED_IN:
                // Source is written first; none of the help keys overwrite it.
                args.putInt("source", sourceResId);
                putHelpExtras(args);
                break;

            case ADVERTISING_DISCLOSURE:
                putHelpExtras(args);
                break;

            case FAVORITES:
                // Example: FAVORITES gets headers false, sort false and the source. NEARBY differs
                // only in showing sort options.
                putListExtras(args, false, false);
                break;

            case NEARBY:
                putListExtras(args, false, true);
                break;

            // Falls through: these five entries get only the source id.
            case MY_ACCOUNT:
            case HOME_FEED:
            case NEWS_FEED:
            case ALL_STORES:
            case CATEGORY:
                args.putInt("source",sourceResId);
                break;

            // Other entries, such as FEATURED or DEBUG, get an empty Bundle.
            default:
                break;
        }

        return args;
    }

    private void putListExtras(Bundle bundle, boolean shouldShowDashHeaders, boolean shouldShowSortOptions) {
        bundle.putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", shouldShowDashHeaders);
        bundle.putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", shouldShowSortOptions);
        bundle.putInt("source", sourceResId);
    }

    private void putHelpExtras(Bundle bundle) {
        // Only ADVERTISING_DISCLOSURE and HELP_LOGGED_IN call this, so the check picks between the
        // disclosure page and the localized help page, and the matching title.
        final String helpUrl = (this == ADVERTISING_DISCLOSURE ? JalvatorHelpManager.getInstance().getAdvertisingDisclosureUrl() : JalvatorHelpManager.getInstance().getLocalizedHelpUrl());
        final String helpTitle = StringHelper.getString((this == ADVERTISING_DISCLOSURE ? R.string.advertising_disclosure_title : R.string.help_center_title));
        bundle.putString("title", helpTitle);
        // The URL passes through getMobileWebUrl with both flags true before it is stored.
        bundle.putString("url", MobileWebHelper.getMobileWebUrl(helpUrl, true,true));
        bundle.putBoolean("EXTRA_ENABLE_LOCAL_STORAGE", true);
        bundle.putBoolean("EXTRA_ENABLE_CHATBOT_SUPPORT", true);
    }

    /**
     * Compares against fragment canonical names and stores the result on the constant this is
     * called on, not on the entry whose class matched. A null or unmatched name leaves sourceResId
     * as it was. Example: HomeFeedFragment's canonical name sets the home-feed tracking string id.
     */
    public void setSourceFromClassName(String className) {
        if (className == null) {
            return;
        }

        if (className.equals(NavigationItem.HOME_FEED.getFragmentClass().getCanonicalName())) {
            sourceResId = R.string.tracking_event_source_value_home_feed;
        } else if (className.equals(NavigationItem.NEARBY.getFragmentClass().getCanonicalName())) {
            sourceResId = R.string.instore_cash_back_screen_name;
        } else if (className.equals(NavigationItem.REFER_A_FRIEND.getFragmentClass().getCanonicalName())) {
            sourceResId = R.string.referral_status_info_title;
        } else if (className.equals(NavigationItem.NEWS_FEED.getFragmentClass().getCanonicalName())) {
            sourceResId = R.string.tracking_event_source_value_news_feed;
        } else if (className.equals(NavigationItem.MY_ACCOUNT.getFragmentClass().getCanonicalName())) {
            sourceResId = R.string.tracking_event_source_value_my_account;
        } else if (className.equals(NavigationItem.ALL_STORES.getFragmentClass().getCanonicalName())) {
            sourceResId = R.string.tracking_event_source_value_all_stores;
        } else if (className.equals(NavigationItem.CATEGORY.getFragmentClass().getCanonicalName())) {
            sourceResId = R.string.tracking_event_source_value_categories;
        } else if (className.equals(NavigationItem.HELP_LOGGED_IN.getFragmentClass().getCanonicalName())){
            sourceResId = R.string.tracking_event_source_value_help_center;
        }
    }
    public static NavigationItem getDefault() {
        // Evaluated on each call, so it follows the current feature flag.
        return AppFeatureManager.isEngagerEnabled() ? NavigationItem.HOME_FEED : NavigationItem.FEATURED;
    }
}
