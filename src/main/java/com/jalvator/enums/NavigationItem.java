package com.jalvator.enums;

import android.os.Bundle;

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

/**
 * Navigation entries, each pairing a fragment class with a label id used for lookup.
 */
public enum NavigationItem {
    FEATURED(DashFragment.class, 2131297072),
    NEARBY(InStoreFragment.class, 2131297081),
    NEWS_FEED(NewsFeedFragment.class, 2131297082),
    HOME_FEED(HomeFeedFragment.class, 2131297077),
    ALL_STORES(AllStoresFragment.class, 2131297068),
    CATEGORY(ParentCategoryFragment.class, 2131297069),
    FAVORITES(FavoriteStoresFragment.class, 2131297071),
    LOCAL_STORES(LocalStoreFragment.class, 2131297078),
    OVERSEAS_STORES(OverseasStoreFragment.class, 2131297083),
    TRAVELS(TravelFragment.class, 2131297086),
    MART(MartFragment.class, 2131297079),
    TELL_A_FRIEND(TellAFriendFragment.class, 2131297085),
    /**
     * Shares its label id with TELL_A_FRIEND, so findByLabelResId returns TELL_A_FRIEND for that
     * id because it is declared first.
     */
    REFER_A_FRIEND(ReferAFriendFragment.class, 2131297085),
    MY_ACCOUNT(MyJalvatorFragment.class, 2131297080),
    SETTINGS(SettingsFragment.class, 2131297084),
    HELP_LOGGED_IN(HelpCenterFragment.class, 2131297076),
    ADVERTISING_DISCLOSURE(AdvertisingDisclosureFragment.class, 2131297067),
    DEBUG(DebugFragmentWrapper.class, 2131297070);

    private Class<?> fragmentClass;
    private int labelResId;
    /**
     * As mutable state on an enum constant, this is shared by every user of that constant. It
     * stays 0 until setSourceFromClassName assigns it and keeps its last value afterwards.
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

    /**
     * Linear scan in declaration order where the first match wins. Null means no item has that id.
     */
    public static NavigationItem findByLabelResId(int labelResId) {
        for (NavigationItem navItem : NavigationItem.values()) {
            if (navItem.getLabelResId() == labelResId) {
                return navItem;
            }
        }

        return null;
    }

    /**
     * Returns null for a null class or for a class no item lists.
     */
    public static NavigationItem findByFragmentClass(Class<?> fragmentClass) {
        if (fragmentClass != null) {
            // Help center maps to the logged-in help item only for signed-in users
            if (fragmentClass.equals(HelpCenterFragment.class)) {
                if (UserAccount.getInstance().isLoggedIn()) {
                    return HELP_LOGGED_IN;
                }
            }

            // The first match in declaration order wins.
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
                // Read at call time, so this is whatever value the last setSourceFromClassName
                // call left, or 0.
                args.putInt("source", sourceResId);
                putHelpExtras(args);
                break;

            case ADVERTISING_DISCLOSURE:
                putHelpExtras(args);
                break;

            case FAVORITES:
                putListExtras(args, false, false);
                break;

            case NEARBY:
                putListExtras(args, false, true);
                break;

            case MY_ACCOUNT:
            case HOME_FEED:
            case NEWS_FEED:
            case ALL_STORES:
            case CATEGORY:
                args.putInt("source",sourceResId);
                break;

            // Remaining items get an empty Bundle.
            default:
                break;
        }

        return args;
    }

    /**
     * Also writes "source", so FAVORITES and NEARBY carry it too.
     */
    private void putListExtras(Bundle bundle, boolean shouldShowDashHeaders, boolean shouldShowSortOptions) {
        bundle.putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", shouldShowDashHeaders);
        bundle.putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", shouldShowSortOptions);
        bundle.putInt("source", sourceResId);
    }

    private void putHelpExtras(Bundle bundle) {
        // Only ADVERTISING_DISCLOSURE takes a different URL and title. HELP_LOGGED_IN gets the
        // localized help URL.
        final String helpUrl = (this == ADVERTISING_DISCLOSURE ? JalvatorHelpManager.getInstance().getAdvertisingDisclosureUrl() : JalvatorHelpManager.getInstance().getLocalizedHelpUrl());
        final String helpTitle = StringHelper.getString((this == ADVERTISING_DISCLOSURE ? 2131755120 : 2131755656));
        bundle.putString("title", helpTitle);
        bundle.putString("url", MobileWebHelper.getMobileWebUrl(helpUrl, true,true));
        bundle.putBoolean("EXTRA_ENABLE_LOCAL_STORAGE", true);
        bundle.putBoolean("EXTRA_ENABLE_CHATBOT_SUPPORT", true);
    }

    /**
     * Matches against the canonical names of listed fragment classes, and null or an unmatched
     * name leaves sourceResId unchanged. The value is stored on the constant this is called on,
     * not on the item whose class matched.
     */
    public void setSourceFromClassName(String className) {
        if (className == null) {
            return;
        }

        if (className.equals(NavigationItem.HOME_FEED.getFragmentClass().getCanonicalName())) {
            sourceResId = 2131756469;
        } else if (className.equals(NavigationItem.NEARBY.getFragmentClass().getCanonicalName())) {
            sourceResId = 2131756483;
        } else if (className.equals(NavigationItem.REFER_A_FRIEND.getFragmentClass().getCanonicalName())) {
            sourceResId = 2131756510;
        } else if (className.equals(NavigationItem.NEWS_FEED.getFragmentClass().getCanonicalName())) {
            sourceResId = 2131756496;
        } else if (className.equals(NavigationItem.MY_ACCOUNT.getFragmentClass().getCanonicalName())) {
            sourceResId = 2131756493;
        } else if (className.equals(NavigationItem.ALL_STORES.getFragmentClass().getCanonicalName())) {
            sourceResId = 2131756457;
        } else if (className.equals(NavigationItem.CATEGORY.getFragmentClass().getCanonicalName())) {
            sourceResId = 2131756466;
        } else if (className.equals(NavigationItem.HELP_LOGGED_IN.getFragmentClass().getCanonicalName())){
            sourceResId = 2131756476;
        }
    }
    public static NavigationItem getDefault() {
        // Depends on a runtime feature check, so the default can differ between calls.
        return AppFeatureManager.isEngagerEnabled() ? NavigationItem.HOME_FEED : NavigationItem.FEATURED;
    }
}
