/*
 * Hosts a WebView that loads the url argument under the title argument. JavaScript is always on,
 * and DOM storage only when EXTRA_ENABLE_LOCAL_STORAGE is set; a progress bar shows while a page
 * loads. When the view is recreated, the WebView state written in onSaveInstanceState is restored
 * instead of loading the url again. goBack lets a caller step back through the page history and
 * reports whether it could.
 */
package com.jalvator.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvator.R;

/**
 * Shows a web page of the app's sites (help, terms, programme pages) with the title it is given. Arguments:
 * "url", "title", and "EXTRA_ENABLE_LOCAL_STORAGE" for pages that keep state in the browser's storage.
 */
public class WebViewFragment extends BaseFragment {

    public static final String ARG_URL = "url";
    public static final String ARG_TITLE = "title";
    public static final String EXTRA_ENABLE_LOCAL_STORAGE = "EXTRA_ENABLE_LOCAL_STORAGE";

    protected WebView webView;
    protected ProgressBar progressBar;

    /**
     * Builds the argument bundle the getters read; the full-screen subclass passes a null title.
     */
    public static Bundle newArguments(String url, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        return args;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_web_view;
    }

    @Nullable
    @Override
    public String getTitle() {
        Bundle args = getArguments();
        return args != null ? args.getString(ARG_TITLE) : null;
    }

    @Nullable
    public String getUrl() {
        Bundle args = getArguments();
        return args != null ? args.getString(ARG_URL) : null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progress_bar);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        Bundle args = getArguments();
        // Off unless the flag is present and true, which includes the case of no arguments.
        settings.setDomStorageEnabled(args != null && args.getBoolean(EXTRA_ENABLE_LOCAL_STORAGE, false));
        // Without a WebViewClient, a link tapped in the page would be handed to another app rather
        // than loaded in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // Visible at any progress below 100 and hidden at 100, so each new page load
                    // shows it again.
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
        // A saved state brings back the history and the current page, so the url is not loaded a
        // second time. With no saved state and an empty or missing url, the view stays blank.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else if (!TextUtils.isEmpty(getUrl())) {
            webView.loadUrl(getUrl());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    /** Goes back in the page's history; false when there is none. */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
