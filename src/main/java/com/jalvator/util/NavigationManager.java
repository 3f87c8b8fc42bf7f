/*
 * Static helpers for the drawer activity's navigation. They tell whether a class is a top-level or
 * auth navigation fragment, pick the home fragment from the engager feature flag, turn a launch
 * intent into a LaunchFragmentEvent, and set up the action bar and drawer menu for the current
 * screen. createHomeFragment and getHomeFragmentClass read the same flag, so they agree on
 * HomeFeedFragment versus DashFragment as long as the flag is unchanged.
 */
package com.jalvator.util;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.navigation.NavigationView;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.enums.NavigationAuthItem;
import com.jalvator.enums.NavigationItem;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.RestartStoreSyncIfApplicableEvent;
import com.jalvator.fragment.AddAddressFragment;
import com.jalvator.fragment.BaseFragment;
import com.jalvator.fragment.BrowseFragment;
import com.jalvator.fragment.DashFragment;
import com.jalvator.fragment.JalvatorFragment;
import com.jalvator.fragment.HomeFeedFragment;
import com.jalvator.fragment.MyJalvatorFragment;
import com.jalvator.util.managers.AppFeatureManager;

import java.io.Serializable;

public final class NavigationManager {

    /**
     * Compares by canonical name. Anonymous and local classes have a null canonical name, so they
     * never match.
     */
    public static boolean isNavItemClass(Class<?> clazz) {
        return clazz != null && isNavItemName(clazz.getCanonicalName());
    }

    /**
     * Scans every NavigationItem and compares canonical names. A null or empty name returns false
     * without scanning.
     */
    public static boolean isNavItemName(String className) {
        if (!TextUtils.isEmpty(className)) {
            for (NavigationItem navItem : NavigationItem.values()) {
                if (className.equals(navItem.getFragmentClass().getCanonicalName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike isNavItemClass, this compares Class objects directly rather than names.
     */
    public static boolean isAuthItemClass(Class<?> clazz) {
        if (clazz != null) {
            for (NavigationAuthItem navItem : NavigationAuthItem.values()) {
                if (navItem.getFragmentClass().equals(clazz)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * refreshFeatureFlags matters only on the engager path. There it posts
     * RestartStoreSyncIfApplicableEvent on RxEventBus before the feed fragment is returned.
     */
    public static BaseFragment createHomeFragment(boolean refreshFeatureFlags) {
        if (AppFeatureManager.isEngagerEnabled()) {
            if (refreshFeatureFlags) {
                RxEventBus.post(new RestartStoreSyncIfApplicableEvent());
            }
            return HomeFeedFragment.Companion.newInstance();
        }
        return new DashFragment();
    }

    public static Class<?> getHomeFragmentClass() {
        if (AppFeatureManager.isEngagerEnabled()) {
            return HomeFeedFragment.class;
        }
        return DashFragment.class;
    }

    @Nullable
    public static LaunchFragmentEvent parseLaunchFragmentEvent(Intent intent, int method) {
        if (intent != null) {
            ComponentName componentName = intent.getComponent();
            if(componentName != null) {
                String className = componentName.getClassName();
                if (DrawerActivity.class.getName().equals(className)) {
                    @SuppressWarnings("unchecked")
                    Class<BaseFragment> fragmentToLaunch = (Class<BaseFragment>) intent.getSerializableExtra("fragment_to_launch");
                    if (fragmentToLaunch != null) {
                        Bundle bundle = new Bundle();
                        Bundle argsBundle = intent.getParcelableExtra("fragment_to_launch_args");
                        if (argsBundle != null) {
                            bundle.putAll(argsBundle);
                        }
                        Serializable serializable = intent.getSerializableExtra("event_to_post");
                        if (serializable != null) {
                            bundle.putSerializable("event_to_post", serializable);
                        }
                        return new LaunchFragmentEvent(fragmentToLaunch, bundle, method);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Works in two layers. First it chooses title or logo from shouldShowTitle, then it applies
     * screen-specific overrides. With the engager flag on, HomeFeedFragment and MyJalvatorFragment
     * return early with their own settings. AddAddressFragment returns before the final defaults,
     * so its home and custom display flags stay as they were.
     */
    public static void configureActionBar(@NonNull ActionBar actionBar, JalvatorFragment currentNavItemFragment, Fragment currentFragment) {
        if (currentNavItemFragment.shouldShowTitle()) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            String navItemTitle = currentNavItemFragment.getNavItemTitle();
            if (navItemTitle != null) {
                actionBar.setTitle(navItemTitle);
            }
            // BrowseFragment keeps whatever subtitle it set; every other screen has its subtitle
            // cleared.
            if (!(currentFragment instanceof BrowseFragment)) {
                // reset
                actionBar.setSubtitle((CharSequence) null);
            }
        } else {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(true);
            // The logo resource comes from the current tenant.
            actionBar.setLogo(ContextCompat.getDrawable(JalvatorApp.getAppContext(), TenantManager.getInstance().getLogoDrawableRes()));
            actionBar.setTitle((CharSequence) null);
            actionBar.setSubtitle((CharSequence) null);
        }
        if (AppFeatureManager.isEngagerEnabled()) {
            if (currentFragment instanceof HomeFeedFragment) {
                // Turning off home, title and logo before setupActionBar leaves only the
                // fragment's custom view showing.
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayUseLogoEnabled(false);
                ((HomeFeedFragment) currentFragment).setupActionBar(actionBar);
                actionBar.setDisplayShowCustomEnabled(true);
                return;
            } else if (currentFragment instanceof MyJalvatorFragment) {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowCustomEnabled(false);
                return;
            }
        }
        if (currentFragment instanceof AddAddressFragment) {
            return;
        }
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
    }

    /**
     * Visibility follows authentication. Sign in and sign up show only when signed out, while sign
     * out, news feed, cash registers and refer-a-friend show only when signed in. The last two are
     * also hidden when the engager search tray is enabled. Only the sign-out item is null-checked;
     * every other item must exist in the menu.
     */
    public static void updateNavigationMenu(@NonNull NavigationView navigationView, boolean authenticated) {
        Menu navigationViewMenu = navigationView.getMenu();

        MenuItem menuItem = navigationViewMenu.findItem(R.id.nav_item_sign_in);
        menuItem.setVisible(!authenticated);

        menuItem = navigationViewMenu.findItem(R.id.nav_item_sign_out);
        if (menuItem != null) {
            menuItem.setVisible(authenticated);
        }

        menuItem = navigationViewMenu.findItem(R.id.nav_item_sign_up);
        menuItem.setVisible(!authenticated);

        menuItem = navigationViewMenu.findItem(R.id.nav_item_cash_registers);
        menuItem.setVisible(!AppFeatureManager.isEngagerSearchTrayEnabled() && authenticated);

        MenuItem refFriendMenuItem = navigationViewMenu.findItem(R.id.nav_item_refer_an_friend);
        refFriendMenuItem.setVisible(!AppFeatureManager.isEngagerSearchTrayEnabled() && authenticated);

        MenuItem newsFeedMenuItem = navigationViewMenu.findItem(R.id.nav_item_news_feed_tab);
        newsFeedMenuItem.setVisible(authenticated);
        int badgeCount = NewsFeedController.getInstance().getBadgeCount();
        // The news feed item's action view must be a LinearLayout that holds the badge TextView.
        LinearLayout root = (LinearLayout) newsFeedMenuItem.getActionView();
        TextView badgeCountText = (TextView) root.findViewById(R.id.nav_item_badge_count);
        // The badge is hidden at zero, but its text is still set; for example, a count of 3 shows
        // "3".
        ViewUtils.setVisible(badgeCountText, badgeCount > 0);
        badgeCountText.setText(String.valueOf(badgeCount));
    }
}
