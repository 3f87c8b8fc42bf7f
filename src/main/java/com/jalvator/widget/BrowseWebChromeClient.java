/*
 * Handles browser-chrome events for the main browse page. A file chooser request hands its
 * callback to bus subscribers and, if the storage permission check passes, asks for a file picker.
 * Page progress drives a progress bar and an overlay, with a delayed task that hides both after
 * 2500 ms. Geolocation prompts follow the runtime permission on M and above. New windows either
 * post a Google redirect event or pass resultMsg to the presenter. The activity and views are held
 * through weak references, and every use checks that they are still there.
 */
package com.jalvator.widget;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jalvator.R;
import com.jalvator.presenter.BrowsePresenter;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.PermissionHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class BrowseWebChromeClient extends WebChromeClient {
    private final WeakReference<Activity> activityRef;
    private final WeakReference<ProgressBar> progressBarRef;
    private final WeakReference<View> overlayViewRef;
    /**
     * Created with no arguments, so it uses the Looper of the thread that built this client and
     * runs hideViewsRunnable there.
     */
    private final Handler handler;
    private boolean googleRedirectEnabled;
    /**
     * A timeout that hides the bar and overlay if they are still referenced and visible, so they
     * do not stay up when progress stalls below 100.
     */
    private Runnable hideViewsRunnable = new Runnable() {
        @Override
        public void run() {
            View pb = progressBarRef.get();
            if (pb != null) {
                if (pb.getVisibility() == View.VISIBLE) {
                    pb.setVisibility(View.GONE);
                }
            }

            View v = overlayViewRef.get();
            if (v != null) {
                if (v.getVisibility() == View.VISIBLE) {
                    v.setVisibility(View.GONE);
                }
            }
        }
    };

    public BrowseWebChromeClient(Activity activity, ProgressBar progressBar, View overlayView, boolean googleRedirectEnabled) {
        activityRef = new WeakReference<>(activity);
        progressBarRef = new WeakReference<>(progressBar);
        overlayViewRef = new WeakReference<>(overlayView);
        handler = new Handler();
        this.googleRedirectEnabled = googleRedirectEnabled;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // hand the file path callback to subscribers
        BusProvider.post(new SetFilePathCallBackValueEvent(filePathCallback));

        // The callback is posted before the permission check, so subscribers receive it even when
        // no picker is requested.
        if (hasActivity()) {
            String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            String title = StringHelper.getString(R.string.storage_permission_explanation);
            if (PermissionHelper.checkPermission(activityRef.get(), permission, title)) {
                // post event to open file selection dialog
                BusProvider.post(new FileUploadEvent());
            }
        }

        // The method always returns true, meaning the request is taken on whichever path runs
        // above.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        boolean progressIncomplete = isProgressIncomplete(newProgress);

        if (hasProgressBar()) {
            ProgressBar pb = progressBarRef.get();
            pb.setProgress(newProgress);

            // Below 100 the bar shows and an event is posted on every update; at 100 the bar is
            // hidden.
            if (progressIncomplete) {
                RxEventBus.post(new BrowsePageStillProgressEvent());
                pb.setVisibility(View.VISIBLE);
            } else {
                pb.setVisibility(View.GONE);
            }

        }

        if (hasOverlayView()) {
            View overlayView = overlayViewRef.get();

            // Removing first keeps only the newest pending hide, so each update below 100 restarts
            // the 2500 ms timer. For example, updates at 0 ms and 1000 ms hide the views at 3500
            // ms unless 100 arrives first. This timer only runs while the overlay is still
            // referenced.
            handler.removeCallbacks(hideViewsRunnable);
            if (newProgress < 100) {
                handler.postDelayed(hideViewsRunnable, 2500);
            }

            overlayView.setVisibility(progressIncomplete ? View.VISIBLE : View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasActivity()) {
            boolean granted = PermissionHelper.checkPermission(activityRef.get(), Manifest.permission.ACCESS_FINE_LOCATION, null);
            // On M and above the grant follows the permission check. The last argument, false,
            // means the WebView does not remember the answer.
            callback.invoke(origin, granted, false);
        } else {
            // grant directly through the WebView callback
            callback.invoke(origin, true, false);
        }
    }

    @Override
    /**
     * Launched when a javascript function triggers window.open()
     * or a link/form has target="_blank"
     */
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        Timber.i("onCreateWindow");
        // requestFocusNodeHref fills this message's bundle with data about the focused link. Its
        // "url" entry is read below and is null when missing.
        Message href = view.getHandler().obtainMessage();
        if (href != null) {
            view.requestFocusNodeHref(href);
        }

        boolean handled = false;
        String url = (href != null && href.getData() != null) ? href.getData().getString("url") : null;
        Timber.d("*** url: " + url);

        // This path returns false, so the WebView does not create a window, and the event is
        // posted with false.
        if (AuthenticationHelper.isGoogleAuthUrl(url) && googleRedirectEnabled) {
            // Launch Google Auth redirect dialog which will handle it
            RxEventBus.post(new BrowseWebView.BrowseGoogleRedirectDialogLaunchedEvent(false));
        } else {
            // Launch Web Dialog for the new window
            RxEventBus.post(new BrowsePresenter.BrowseWebViewCreateWindowEvent(resultMsg));
            // Returning true tells the WebView a window is being created; the presenter receives
            // resultMsg through the event.
            handled = true;
        }

        return handled;
    }

    private boolean hasActivity() {
        return activityRef.get() != null;
    }

    private boolean hasProgressBar() {
        return progressBarRef.get() != null;
    }

    private boolean hasOverlayView() {
        return overlayViewRef.get() != null;
    }

    private boolean isProgressIncomplete(int newProgress) {
        return newProgress < 100;
    }

    public static class ExternalStoragePermissionsDeniedEvent {
    }

    public static class FileUploadEvent {
    }

    public static final class BrowsePageStillProgressEvent {
    }

    /**
     * Carries the WebView's file-path callback to subscribers; the private constructor means only
     * this client creates the event.
     */
    public static class SetFilePathCallBackValueEvent {
        private ValueCallback<Uri[]> filePathCallback;

        private SetFilePathCallBackValueEvent(ValueCallback<Uri[]> filePathCallback) {
            this.filePathCallback = filePathCallback;

        }

        public ValueCallback<Uri[]> getFilePathCallback() {
            return filePathCallback;
        }
    }
}
