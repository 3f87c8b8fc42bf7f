/*
 * Payment settings view for connecting PayPal: restoreState reads an OAuth URL from saved state,
 * and loadAuthPage loads that URL into the embedded web view using PayPalAuthWebViewClient.
 */
package com.jalvator.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.jalvator.R;
import com.jalvator.widget.BrowseWebView;
import com.jalvator.widget.PayPalAuthWebViewClient;

/**
 * Implementation of payment settings view responsible for PayPal
 * authentication flow.
 */
public class PaypalAuthView extends MyPaymentSettingsView {

    private String oauthUrl;

    public PaypalAuthView(Fragment fragment, Bundle token) {
        super(fragment, token);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // With a null bundle, oauthUrl keeps its current value.
        if(savedInstanceState != null) {
            oauthUrl = savedInstanceState.getString("paypal_oauth_url");
        }
        super.restoreState(savedInstanceState);
    }

    @Override
    public void loadAuthPage() {
        BrowseWebView webView = (BrowseWebView) findView(R.id.myPaymentsSettings_WebView_paypal_connect);
        // If the layout has no such web view, no page is loaded.
        if(webView != null) {
            webView.setWebViewClient(new PayPalAuthWebViewClient());
            webView.loadUrl(oauthUrl);
        }
    }
}
