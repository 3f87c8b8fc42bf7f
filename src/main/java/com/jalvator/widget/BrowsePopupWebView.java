/*
 * Sets up a WebView for popup windows when it is constructed. It hides the scrollbars and enables
 * JavaScript and script-opened windows. It enables pinch zoom without on-screen buttons, a wide
 * viewport, DOM and database storage, geolocation and third-party cookies. The two redirect flags
 * are passed to its BrowsePopupWebViewClient, which handles Google and PayPal URLs, and a
 * BrowsePopupWebChromeClient reports when the window closes.
 */
package com.jalvator.widget;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalvator.JalvatorApp;

public class BrowsePopupWebView extends WebView {
    private boolean googleRedirectEnabled;
    private boolean paypalRedirectEnabled;

    public BrowsePopupWebView(Context context, boolean googleRedirectEnabled, boolean paypalRedirectEnabled) {
        super(context);
        // Both flags must be stored before initView runs, because configureSettings reads them
        // when it builds the client.
        this.googleRedirectEnabled = googleRedirectEnabled;
        this.paypalRedirectEnabled = paypalRedirectEnabled;
        initView();
    }

    private void initView() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        configureSettings();
    }

    private void configureSettings() {
        WebSettings webSettings = getSettings();
        // Form data is not saved for popup pages; BrowseWebView leaves this setting at its
        // default.
        webSettings.setSaveFormData(false);
        webSettings.setMixedContentMode(
                WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // Allows the webview to render files that have different sources for assets (e.g. JS and stylesheets)
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // The geolocation database path is set only on API 23 and below, using the app's files
        // directory.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            webSettings.setGeolocationDatabasePath(JalvatorApp.getAppContext().getFilesDir().getPath());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are accepted for this WebView instance only, through the shared
        // CookieManager.
        cookieManager.setAcceptThirdPartyCookies(this, true);
        setWebViewClient(new BrowsePopupWebViewClient(googleRedirectEnabled, paypalRedirectEnabled));
        setWebChromeClient(new BrowsePopupWebChromeClient());
    }

}
