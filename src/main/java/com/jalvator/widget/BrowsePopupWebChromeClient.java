/*
 * Reacts when page script closes the popup window by posting BrowsePresenter's dismiss-window
 * event on the Rx bus.
 */
package com.jalvator.widget;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalvator.presenter.BrowsePresenter;
import com.jalvator.util.RxEventBus;

public class BrowsePopupWebChromeClient extends WebChromeClient {

    @Override
    public void onCloseWindow(WebView window) {
        RxEventBus.post(new BrowsePresenter.BrowseWebViewDismissWindowEvent());
    }
}
