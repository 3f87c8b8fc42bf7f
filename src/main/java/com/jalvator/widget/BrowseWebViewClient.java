/*
 * Adds page tracking on top of the popup client for the main browse page. On page start and finish
 * it posts events with the title and URL, and when the autofill feature is supported it forwards
 * each call to the plug-in. After a page finishes, unless its URL ends in .js, it injects three
 * scripts that attach focus, click and blur listeners to input elements, and those listeners call
 * the JavaScript bridge. SSL errors go to the plug-in when autofill is supported and otherwise to
 * WebViewClient's default handling. shouldHandleRedirects returns false here.
 */
package com.jalvator.widget;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.jalvator.feature.purchase.autofill.config.FillrFeatureConfig;
import com.twotoasters.servos.util.otto.BusProvider;
import com.valvilio.browser.delegate.WebViewClientDelegate;
import com.valvilio.rewardsbrowser.cashback.plugin.fillr.WebViewClientFillrPluginImpl;

/**
 * Version of {@link BrowsePopupWebViewClient} which posts page load events
 * and injects listeners for input element interactions.
 */
public class BrowseWebViewClient extends BrowsePopupWebViewClient {

    /** While autofill is on, its plug-in gets each page (and SSL error) of the store's site. */
    private final WebViewClientDelegate autofillPlugin = new WebViewClientFillrPluginImpl();

    public BrowseWebViewClient(boolean googleRedirectEnabled, boolean paypalRedirectEnabled) {
        super(googleRedirectEnabled, paypalRedirectEnabled);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (FillrFeatureConfig.INSTANCE.isFeatureSupported()) {
            autofillPlugin.onPageStart(view, url, favicon);
        }
        // A null view is skipped, so that view.getTitle() cannot fail.
        if (view != null) {
            BusProvider.post(new BrowseWebView.BrowsePageLoadStartedEvent(view.getTitle(), url));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (FillrFeatureConfig.INSTANCE.isFeatureSupported()) {
            autofillPlugin.onPageFinished(view, url);
        }
        if (view != null) {
            BusProvider.post(new BrowseWebView.BrowsePageLoadedEvent(view.getTitle(), url));

            // A null URL still gets the scripts; only URLs ending in .js are skipped.
            if (url == null || !url.endsWith(".js")) {
                // inject listener for input element interactions
                injectScript(view, buildInputListenerScript("focus", "notifyInputFocused(this.id)"));
                injectScript(view, buildInputListenerScript("click", "notifyInputClicked()"));
                injectScript(view, buildInputListenerScript("blur", "notifyInputBlurred()"));
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (FillrFeatureConfig.INSTANCE.isFeatureSupported()) {
            autofillPlugin.onReceivedSslError(view, handler, error);
        } else {
            // WebViewClient's default handling cancels the load.
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Same wrapping as BrowseWebView.evaluateJavascript: unprefixed code becomes a javascript:
     * function that runs at once, and null is ignored.
     */
    private void injectScript(WebView webView, String javascript) {
        if (javascript != null) {
            if (!javascript.startsWith("javascript:")) {
                javascript = "javascript: (function() { " + javascript + " })()";
            }
            webView.loadUrl(javascript);
        }
    }

    /**
     * Example: ("blur", "notifyInputBlurred()") builds a loop that adds a blur listener calling
     * JalvatorAndroidApp.notifyInputBlurred() to every input. The focus variant passes the
     * element's id.
     */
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
        // Google redirect events posted from the main page carry false, while popup pages carry
        // true.
        return false;
    }

}
