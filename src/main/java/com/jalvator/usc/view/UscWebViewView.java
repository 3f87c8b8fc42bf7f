package com.jalvator.usc.view;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jalvator.usc.R;

/**
 * MVP view that shows a web page in a {@link WebView}
 */
public class UscWebViewView extends UscActionBarSaveView {

    private WebView webView;

    public UscWebViewView(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        if (isFragmentAdded()) {
            // Stays null if the fragment was not added at setup, and loadPage then does nothing.
            webView = (WebView) findView(R.id.webView);
        }
    }

    public void loadPage(String url) {
        // Ignored before setup, while detached, or for a null or empty url.
        if (isFragmentAdded() && webView != null && !TextUtils.isEmpty(url)) {
            //Load the web page
            webView.setContentDescription(url);
            webView.loadUrl(url);
        }
    }
}
