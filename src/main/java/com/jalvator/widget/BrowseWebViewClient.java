package com.jalvator.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.twotoasters.servos.util.otto.BusProvider;

/**
 * Version of {@link BrowsePopupWebViewClient} which posts page load events
 * and injects listeners for input element interactions.
 */
public class BrowseWebViewClient extends BrowsePopupWebViewClient {

    public BrowseWebViewClient(boolean googleRedirectEnabled, boolean paypalRedirectEnabled) {
        super(googleRedirectEnabled, paypalRedirectEnabled);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view != null) {
            BusProvider.post(new BrowseWebView.BrowsePageLoadStartedEvent(view.getTitle(), url));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view != null) {
            BusProvider.post(new BrowseWebView.BrowsePageLoadedEvent(view.getTitle(), url));

            if (url == null || !url.endsWith(".js")) {
                // inject listener for input element interactions
                injectScript(view, buildInputListenerScript("focus", "notifyInputFocused(this.id)"));
                injectScript(view, buildInputListenerScript("click", "notifyInputClicked()"));
                injectScript(view, buildInputListenerScript("blur", "notifyInputBlurred()"));
            }
        }
    }

    private void injectScript(WebView webView, String javascript) {
        if (javascript != null) {
            if (!javascript.startsWith("javascript:")) {
                javascript = "javascript: (function() { " + javascript + " })()";
            }
            webView.loadUrl(javascript);
        }
    }

    private String buildInputListenerScript(String eventName, String eventAction) {
        return "var inputs = document.getElementsByTagName('input'); "
                + "for (var i = 0; i < inputs.length; i++) { "
                + "inputs[i].addEventListener('" + eventName + "', function() {"
                + " JalvatorAndroidApp." + eventAction + ";"
                + "}, false);"
                + "}";
    }

    @Override
    protected boolean shouldHandleRedirects() {
        return false;
    }

}
