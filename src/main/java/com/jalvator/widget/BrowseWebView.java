/*
 * Provides the main browse WebView on top of the nested-scrolling base. Its settings are applied
 * when the base constructor calls initNestedScroll, and a JavaScript bridge is registered under
 * the name JalvatorAndroidApp. The four bridge methods repost page calls as Otto bus events.
 * extractOrderConfirmation runs a script that calls the bridge back with the page HTML, user agent
 * and current URL. The nested event classes are shared with the clients, and stopBrowsing and
 * resumeBrowsing wrap stopLoading, onPause and onResume.
 */
package com.jalvator.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.jalvator.JalvatorApp;
import com.twotoasters.servos.util.otto.BusProvider;

/**
 * WebView with a JavaScript bridge that reports input and order confirmation events
 */
public class BrowseWebView extends BrowseScrollableWebView {

    public BrowseWebView(Context context) {
        this(context, null);
    }

    public BrowseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public BrowseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BrowseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Overriding this hook is how settings get applied during construction. It runs inside the
     * base constructor, before any field initializer of this class, and it uses none.
     */
    @Override
    protected void initNestedScroll() {
        super.initNestedScroll();
        configureSettings();

    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        WebSettings webViewSettings = getSettings();
        webViewSettings.setMixedContentMode(
                WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // Allows the webview to render files that have different sources for assets (e.g. JS and stylesheets)
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setDisplayZoomControls(false);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setDatabaseEnabled(true);
        webViewSettings.setGeolocationEnabled(true);

        // Same rule as in the popup WebView: the path is set only on API 23 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // only set for M and below
            webViewSettings.setGeolocationDatabasePath(JalvatorApp.getAppContext().getFilesDir().getPath());
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(this, true);

        // This name has to match the JalvatorAndroidApp prefix used in the injected listener
        // scripts and in extractOrderConfirmation.
        addJavascriptInterface(new BrowseJavascriptInterface(), "JalvatorAndroidApp");
    }

    public void setWebUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    @SuppressWarnings("deprecation")
    public void enableMultipleWindows() {
        // New windows then reach the chrome client's onCreateWindow, together with the setting
        // that lets script open windows.
        getSettings().setSupportMultipleWindows(true);
    }

    /**
     * The current URL is embedded inside double quotes; when getUrl() returns null, the page
     * receives the text "null".
     */
    public void extractOrderConfirmation() {
        String javascript =
                "JalvatorAndroidApp.evaluateOrderConfirmation(document.documentElement.outerHTML, "
                        + "navigator.userAgent"
                        + ", "
                        + "\"" + getUrl() + "\");";
        evaluateJavascript(javascript);
    }

    /**
     * Code without the javascript: prefix is wrapped in an immediately called function. For
     * example, "a();" becomes "javascript: (function() { a(); })()", which loadUrl runs in the
     * current page. A null input is ignored.
     */
    private void evaluateJavascript(String javascript) {
        if (javascript != null) {
            if (!javascript.startsWith("javascript:")) {
                javascript = "javascript: (function() { " + javascript + " })()";
            }
            loadUrl(javascript);
        }
    }

    /* EVENTS */

    public static final class BrowsePageLoadedEvent {
        private String title;
        private String url;

        public BrowsePageLoadedEvent(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static final class BrowsePageLoadStartedEvent {
        private String title;
        private String url;

        public BrowsePageLoadStartedEvent(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    public static final class BrowseInputElementFocusedEvent {
        private String elementId;

        public BrowseInputElementFocusedEvent(String elementId) {
            this.elementId = elementId;
        }

        public String getElementId() {
            return elementId;
        }
    }

    public static final class BrowseInputElementClickedEvent {
    }

    public static final class BrowseInputElementBlurredEvent {
    }

    public static final class BrowseExtractOrderConfirmationEvent {

        private String html;
        private String userAgent;
        private String url;

        public BrowseExtractOrderConfirmationEvent(String html, String userAgent, String url) {
            this.html = html;
            this.userAgent = userAgent;
            this.url = url;
        }

        public String getHtml() {
            return html;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public String getUrl() {
            return url;
        }
    }

    public static final class BrowseGoogleRedirectDialogLaunchedEvent {

        /**
         * Set by whoever posts the event: the popup client passes shouldHandleRedirects() and the
         * chrome client passes false.
         */
        private boolean fromNewWindow;

        public BrowseGoogleRedirectDialogLaunchedEvent(boolean fromNewWindow) {
            this.fromNewWindow = fromNewWindow;
        }

        public boolean getFromNewWindow() {
            return fromNewWindow;
        }
    }

    public static final class BrowsePaypalRedirectDialogLaunchedEvent {
    }

    public static final class BrowseRedirectDialogDismissEvent {
    }

    /**
     * Page script calls these methods on a WebView background thread, not the main thread, and
     * each call is reposted as an Otto bus event.
     */
    private static class BrowseJavascriptInterface {

        @JavascriptInterface
        public void notifyInputFocused(String id) {
            BusProvider.post(new BrowseInputElementFocusedEvent(id));
        }

        @JavascriptInterface
        public void notifyInputClicked() {
            BusProvider.post(new BrowseInputElementClickedEvent());
        }

        @JavascriptInterface
        public void notifyInputBlurred() {
            BusProvider.post(new BrowseInputElementBlurredEvent());
        }

        @JavascriptInterface
        public void evaluateOrderConfirmation(String html, String userAgent, String url) {
            BusProvider.post(new BrowseExtractOrderConfirmationEvent(html, userAgent, url));
        }

    }

    /** The shopping page leaves the screen: loading stops and the page pauses. */
    public void stopBrowsing() {
        // Loading is stopped first, then onPause pauses the WebView until resumeBrowsing calls
        // onResume.
        stopLoading();
        onPause();
    }

    /** The shopping page comes back to the screen. */
    public void resumeBrowsing() {
        onResume();
    }
}
