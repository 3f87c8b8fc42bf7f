/*
 * Shows terms pages in a WebView found in a given root view and keeps navigation to one host. URLs
 * taken from an incoming intent are rewritten from an app-specific scheme to http and loaded only
 * when the scheme is http or https and the host is TERMS_HOST. Links clicked inside the page load
 * only on that host, and any link starting with "fillr" closes the screen through
 * DisplayTermsAndConditionsListener.onClose. A WebChromeClient drives a progress bar through the 0
 * to 100 range while pages load.
 */
package com.quatalor.core.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quatalor.core.ErrorReportHandler;
import com.quatalor.core.R;

public class DisplayTermsAndConditions {

    private static final String TERMS_HOST = "www.termsprovider.example";

    private WebView mWebView = null;
    private DisplayTermsAndConditionsListener listener = null;
    private Context mContext = null;

    /**
     * rootView must contain R.id.webViewProgress and R.id.f_webview. setMax(100) matches the 0 to
     * 100 progress that WebChromeClient reports.
     */
    public DisplayTermsAndConditions(Context context, View rootView, DisplayTermsAndConditionsListener listener) {
        final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.webViewProgress);
        progressBar.setMax(100);

        mWebView = (WebView) rootView.findViewById(R.id.f_webview);
        mWebView.setWebViewClient(new FillrWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);

        this.listener = listener;
        mContext = context;

        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Shows the bar again when a new load starts after an earlier load hid it at
                    // 100.
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
            }
        });
    }

    public DisplayTermsAndConditions(Context context, View rootView, DisplayTermsAndConditionsListener listener, Intent intent) {
        this(context, rootView, listener);
        String url = getIntentUrl(intent);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    public void loadURL(Intent intent) {
        String url = getIntentUrl(intent);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Loads any non-null string as given, without the scheme and host check that getIntentUrl
     * applies.
     */
    public void loadURL(String url) {
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    private String getIntentUrl(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String url = data.toString();
                if (url != null && mContext != null) {
                    String webUrl = url.replace("fillrweb" + mContext.getPackageName(), "http");
                    Uri webUri = Uri.parse(webUrl);
                    String scheme = webUri.getScheme();
                    if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                            && TERMS_HOST.equals(webUri.getHost())) {
                        return webUrl;
                    }
                }
            }
        }

        return null;
    }

    public interface DisplayTermsAndConditionsListener {
        void onClose();
    }

    public class FillrWebViewClient extends WebViewClient {
        private FillrWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url != null) {
                    // Returning true stops the WebView from loading the URL, and false lets it
                    // load. The "fillr" test comes first, so such links close the screen and are
                    // never loaded.
                    if (url.startsWith("fillr")) {
                        listener.onClose();
                        return true;
                    } else if (Uri.parse(url).getHost().equals(TERMS_HOST)) {
                        return false;
                    }
                }

            } catch (NullPointerException e) {
                ErrorReportHandler.reportException(e);
                e.printStackTrace();
            }

            // A null URL or any other host is blocked.
            return true;
        }
    }
}
