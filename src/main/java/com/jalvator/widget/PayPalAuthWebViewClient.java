package com.jalvator.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvator.util.RxEventBus;

/**
 * Web view client of the PayPal sign-in page: posts each page that starts loading, so the
 * presenter can pick the authorization code out of PayPal's redirect.
 */
public class PayPalAuthWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        RxEventBus.post(new PayPalPageStartedEvent(url));
    }

    public static class PayPalPageStartedEvent {
        private final String url;

        public PayPalPageStartedEvent(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
