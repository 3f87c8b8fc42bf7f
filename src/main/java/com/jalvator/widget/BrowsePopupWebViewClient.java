/*
 * Watches navigation inside popup windows. Load errors are only logged. Each resource request is
 * checked for a PayPal checkout URL, and when PayPal redirects are enabled a PayPal event is
 * posted while the request still loads normally. Both shouldOverrideUrlLoading overloads lead to
 * handleUrlOverride. There, a Google auth URL posts a redirect event and cancels the navigation
 * when Google redirects are enabled. shouldHandleRedirects is a hook whose value travels in that
 * event.
 */
package com.jalvator.widget;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.PaypalHelper;
import com.jalvator.util.RxEventBus;

import timber.log.Timber;

public class BrowsePopupWebViewClient extends WebViewClient {

    private boolean googleRedirectEnabled;
    private boolean paypalRedirectEnabled;

    public BrowsePopupWebViewClient(boolean googleRedirectEnabled, boolean paypalRedirectEnabled) {
        this.googleRedirectEnabled = googleRedirectEnabled;
        this.paypalRedirectEnabled = paypalRedirectEnabled;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Timber.e("onReceivedError: " + failingUrl);
        Timber.w("*** errorCode: " + errorCode);
        Timber.w("*** description: " + description);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Timber.e("onReceivedError: " + request.getUrl().toString());
        Timber.w("*** errorCode: " + error.getErrorCode());
        Timber.w("*** description: " + error.getDescription());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (paypalRedirectEnabled) {
            if (PaypalHelper.INSTANCE.isCheckoutUrl(url)) {
                RxEventBus.post(new BrowseWebView.BrowsePaypalRedirectDialogLaunchedEvent());
            }
        }
        // Returning null lets the WebView fetch the resource itself, so this method only observes
        // requests. Each matching checkout request posts its own event.
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request or URI gives a null url, which is passed on unchanged.
        Uri uri = null;
        if (request != null) {
            uri = request.getUrl();
        }
        String url = uri != null ? uri.toString() : null;
        return handleUrlOverride(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrlOverride(url);
    }

    private boolean handleUrlOverride(String url) {
        boolean handled = false;
        Timber.i("shouldOverrideUrlLoading: " + url);
        // Google auth URLs load normally when googleRedirectEnabled is false, because handled
        // stays false.
        if (AuthenticationHelper.isGoogleAuthUrl(url)) {
            if (googleRedirectEnabled) {
                RxEventBus.post(new BrowseWebView.BrowseGoogleRedirectDialogLaunchedEvent(shouldHandleRedirects()));
                // Returning true stops the WebView from loading the URL, so the redirect is left
                // to whoever handles the posted event.
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Its value becomes the event's fromNewWindow flag. This class returns true and
     * BrowseWebViewClient returns false.
     */
    protected boolean shouldHandleRedirects() {
        return true;
    }

}
