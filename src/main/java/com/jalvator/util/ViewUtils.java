package com.jalvator.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvator.JalvatorApp;

/**
 * Small view and device helpers: visibility and enabled state that tolerate null views, and the
 * device class (phone or tablet, orientation) that layouts and request headers depend on.
 */
public final class ViewUtils {

    /** Devices whose smallest width is at least this many dp count as tablets. */
    static final int TABLET_MIN_WIDTH_DP = 600;
    /** Screens at least this many dp wide count as wide (large tablets, phones turned sideways). */
    static final int WIDE_SCREEN_MIN_WIDTH_DP = 720;

    private ViewUtils() {}

    private static Context context() {
        return JalvatorApp.getInstance();
    }

    private static Configuration configuration() {
        return context().getResources().getConfiguration();
    }

    // Visibility -------------------------------------------------------------------------------

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisibility(int visibility, View... views) {
        if (views != null) {
            for (View view : views) {
                setVisibility(view, visibility);
            }
        }
    }

    /** VISIBLE when visible, else GONE. */
    public static void setVisible(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    public static void setBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    public static void setHeight(int height, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * While loading, a button's text view is disabled and shows "…" in place of its label; the label
     * comes back when loading ends.
     */
    public static void setLoading(TextView textView, boolean loading) {
        if (textView == null) {
            return;
        }
        Object saved = textView.getTag(android.R.id.text1);
        if (loading) {
            if (saved == null) {
                textView.setTag(android.R.id.text1, textView.getText());
            }
            textView.setText("\u2026");
        } else if (saved instanceof CharSequence) {
            textView.setText((CharSequence) saved);
            textView.setTag(android.R.id.text1, null);
        }
        textView.setEnabled(!loading);
    }

    // Device -----------------------------------------------------------------------------------

    public static boolean isTablet() {
        return configuration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isPhoneLayout() {
        return !isTablet();
    }

    public static boolean isLargeScreen() {
        int size = configuration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isWideScreen() {
        return configuration().screenWidthDp >= WIDE_SCREEN_MIN_WIDTH_DP;
    }

    public static boolean isLandscape() {
        return configuration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        return !isLandscape();
    }

    /** The dash shows its banner carousel everywhere except on phones held sideways. */
    public static boolean isCarouselEnabled() {
        return isTablet() || isPortrait();
    }

    /** Only a phone in portrait has room under a transparent tool bar for the banner. */
    public static boolean useTransparentLayout() {
        return isCarouselEnabled() && !isWideScreen();
    }

    /** The header logo is shown when the tool bar has room for it (not on phones held sideways). */
    public static boolean shouldShowHeaderLogo() {
        return isCarouselEnabled();
    }

    /** The platform name sent with member-auth requests. */
    public static String getPlatform() {
        return isTablet() ? "android_tablet" : "android";
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(StringHelper.getAppName(), text));
        }
    }

    // Action bar -------------------------------------------------------------------------------

    /**
     * Before Lollipop the action bar did not redraw its menu by itself when the browser changed
     * its state; newer systems need no refresh.
     */
    public static boolean isActionBarRefreshNeeded() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static void registerActionBarRefresh(Activity activity) {
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public static void unregisterActionBarRefresh(Activity activity) {
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }
}
