/*
 * Decides when the toolbar's action view is shown, hidden or reminded, driven by field focus,
 * global layout passes and the fillable-fields flag. Each of those three entry points re-posts
 * itself to the main looper when called from another thread and then goes into showToolbar.
 * showToolbar checks the fill mode, the stability of the views, a chain of hide rules, and whether
 * the keyboard appears to be up. The action view is held weakly, so every path tolerates it being
 * unset or collected. The shown flag, focus count, stored URL and last orientation are mutable
 * state shared by these paths; urlChanged and setToolbarVisible update state without that
 * main-thread hand-off.
 */
package com.quatalor.browsersdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quatalor.browsersdk.analytics.FillrAnalyticsEvents;
import com.quatalor.browsersdk.model.FillrBrowserProperties;
import com.quatalor.browsersdk.tooltip.SimpleTooltip;
import com.quatalor.browsersdk.utilities.FillrDialogHelper;
import com.quatalor.browsersdk.utilities.FillrUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

/**
 * This class tracks the View used to show the Fillr toolbar.
 * Manages the lifecycle of showing the toolbar.
 */
public class FillrToolbarManager implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {

    private String currentUrlDomain = "";
    /**
     * Records whether this manager last showed the view; it picks the show-versus-remind branch
     * and is re-checked by the delayed tooltip.
     */
    private boolean isToolbarShown = false;
    /**
     * Focus events since the last URL change or reminder; once the bar is shown, reaching 3
     * triggers remind and resets it to 0.
     */
    private int fieldFocusCount = 0;
    /**
     * Starts at -1; if the constructor cannot read a configuration, the first stability check sees
     * an orientation change.
     */
    private int orientation = -1;
    /**
     * Starts true, so the toolbar may show before any fillable-fields flag arrives.
     */
    private boolean hasFields = true;
    /**
     * Held weakly so the manager does not keep the view alive; it stays null until setActionView
     * is called.
     */
    private WeakReference<FillrActionView> mActionView;
    private final Context context;
    private final FillrBrowserProperties browserProperties;
    private SimpleTooltip tourTooltip = null;

    public FillrToolbarManager(Context context, FillrBrowserProperties browserProps) {
        // Keeps the application context rather than the one passed in, while the initial
        // orientation below is still read from the passed context's resources.
        this.context = context.getApplicationContext();
        Resources resources = context.getResources();
        if (resources != null) {
            Configuration config = resources.getConfiguration();
            if (config != null) {
                orientation = config.orientation;
            }
        }
        browserProperties = browserProps;
    }

    /**
     * Changes visibility directly, bypassing isToolbarShown and the hide rules; it is a no-op if
     * no view is set or the view was collected.
     */
    public void setToolbarVisible(boolean isVisible) {
        if (mActionView == null) {
            return;
        }

        FillrActionView actionView = mActionView.get();
        if (actionView == null) {
            return;
        }
        actionView.setVisibility(isVisible);
    }

    private FillrActionView getTargetView() {
        return  mActionView != null ? mActionView.get() : null;
    }

    private void clearTourDialogIfVisible() {
        if (tourTooltip != null) {
            tourTooltip.dismiss();
            tourTooltip = null;
        }
    }

    /**
     * Hides the toolbar and any visible tour tooltip.
     */
    private void hideToolbar() {
        // The tooltip is dismissed before the view null check, so it is cleared even when the view
        // has been collected.
        clearTourDialogIfVisible();
        FillrActionView targetView = getTargetView();
        if (targetView == null) {
            return;
        }

        isToolbarShown = false;
        targetView.hide();
    }

    /**
     * to check and see if the keyboard is up
     *
     * @param rootView the root view of the content
     * @return boolean - true if keyboard up, false otherwise
     */
    private boolean isKeyboardUp(View rootView) {

        // Check if keyboard is up
        Rect r = new Rect();
        // The visible frame's bottom is compared with the root height; the gap counts as keyboard
        // height. For example, root height 2000 px and visible bottom 1100 give 900 > 300 (15%),
        // so the keyboard is up, while a 100 px gap stays under the threshold.
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();

        int keypadHeight = screenHeight - r.bottom;
        boolean isKeyboardUp = false;

        if (keypadHeight > screenHeight * 0.15) // 0.15 ratio is perhaps enough to determine keypad height.
        {
            // keyboard is up
            isKeyboardUp = true;
        }

        return isKeyboardUp;
    }

    // is in landscape mode
    private boolean isLandscape() {
        // Reads the current configuration each call, not the cached orientation field.
        return context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    // is on excluded page
    private boolean isPageExcluded() {
        // currentUrlDomain holds the full URL string exactly as passed to urlChanged, not a parsed
        // domain.
        return FillrUtils.excludeByDomain(currentUrlDomain);
    }

    private void fieldFocusedOnMainThread() {
        fieldFocused();
    }

    private void onGlobalLayoutOnMainThread() {
        onGlobalLayout();
    }

    private void setFillableFieldsFlagOnMainThread(boolean fillableFieldsFlag) {
        setFillableFieldsFlag(fillableFieldsFlag);
    }

    /**
     * These static helpers let posted tasks reach the private main-thread variants, which call
     * back into the public methods; those then run their main-thread branch.
     */
    public static void invokeFieldFocused(FillrToolbarManager wrapper) {
        wrapper.fieldFocusedOnMainThread();
    }

    public static void invokeOnGlobalLayout(FillrToolbarManager wrapper) {
        wrapper.onGlobalLayoutOnMainThread();
    }

    public static void invokeSetFillableFieldsFlag(FillrToolbarManager wrapper, boolean fillableFields) {
        wrapper.setFillableFieldsFlagOnMainThread(fillableFields);
    }

    // should hide the toolbar
    private boolean shouldHideToolbar() {

        // Rules are checked in order and the first match hides the bar; the last rule hides it
        // when the page reported no fillable fields.
        if (!Fillr.getInstance().hasValidWebViewInstance()) {
            return true;
        }

        if (Fillr.getInstance().isToolbarDismissed()) {
            return true;
        }

        // should hide toolbar if not visible
        if(!FillrAuthenticationStore.isVisible(context)) {
            return true;
        }

        // return true if not enabled
        if(!FillrAuthenticationStore.isEnabled(context))
            return true;

        // page rules exists for this page
        if (isPageExcluded()) {
            return true;
        }

        // should show prompt
        if(!Fillr.getInstance().shouldShowAutofillPrompt())
            return true;

        // show toolbar on valid fields
        return !hasFields;
    }

    // Show the tooltip if it was never shown, or if more than 24 hours passed since it was last dismissed
    private boolean shouldShowToolbarToolTip(){
        // For example, if the tooltip was shown and dismissed 25 hours ago, then 90,000,000 ms >
        // 86,400,000, so it shows again; if it was shown but the dismiss date is null, it stays
        // hidden.
        Date lastDismissTooltipDate = EmbeddedBrowser.getTooltipLastDismissDate(context);
        Date currentDate = Calendar.getInstance().getTime();

        return (!EmbeddedBrowser.isTooltipAlreadyShown(context)) ||
                ((lastDismissTooltipDate!=null) && (currentDate.getTime()-lastDismissTooltipDate.getTime() > (24 * 60 * 60 * 1000)));
    }

    /**
     * Used to show the toolbar
     */
    private synchronized void showToolbar() {
        // Headless mode returns before the hide rules, so a view that is already shown is left as
        // it is.
        if (Fillr.getInstance().getFillMode() == Fillr.FillMode.HEADLESS) {
            return;
        }

        FillrActionView targetView = getTargetView();
        if (targetView == null) {
            return;
        }

        // During an orientation change with the keyboard up, this call does nothing; the next
        // layout or focus call re-checks.
        if (!viewsAreStable(((View) targetView))) {
            // views are not positioned correctly to show the toolbar
            return;
        }

        if (shouldHideToolbar()) {
            hideToolbar();
            return;
        }

        // The bar is only shown while the keyboard looks up, and it is hidden when the keyboard
        // goes down and the bar was shown.
        if (isKeyboardUp(((View) targetView))) {
            targetView.orientationChange(isLandscape());

            if (!isToolbarShown) {
                // Without window focus, isToolbarShown stays false, so the next call tries again.
                if (!((View) targetView).hasWindowFocus()) {
                    // no window focus - don't show
                    return;
                }
                // showTour only posts a delayed check; by the time that check runs, isToolbarShown
                // has been set below.
                showTour((View) targetView);
                targetView.show();
                isToolbarShown = true;
                Fillr.getInstance().trackEvent(FillrAnalyticsEvents.FillrBarShown);
            } else {
                // While shown, every third counted focus calls remind and restarts the count.
                if (fieldFocusCount >= 3) {
                    targetView.remind();
                    fieldFocusCount = 0;
                }
            }
        } else if (isToolbarShown) {
            hideToolbar();
        }
    }

    private void showTour(final View rootView) {
        if(shouldShowToolbarToolTip() && isKeyboardUp(rootView)){
            // new Handler() binds to the calling thread's looper; the public entry points only
            // reach showToolbar on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Everything is re-checked after the 300 ms delay because the keyboard or
                    // rules may have changed; the tourTooltip null test stops a second tooltip
                    // from stacking.
                    if (isToolbarShown && !shouldHideToolbar()
                            && isKeyboardUp(rootView)
                            && tourTooltip == null) {

                        tourTooltip = FillrDialogHelper.showToolbarToolTip(context,
                                rootView,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // hide keyboard
                                        FillrUtils.hideKeyboard(context, rootView);
                                        // A tooltip tap hides the keyboard and then follows the
                                        // same path as tapping the bar itself.
                                        FillrToolbarManager.this.onClick(view);
                                    }
                                },
                                browserProperties);
                    } else {
                        clearTourDialogIfVisible();
                    }
                }
            }, 300);
        }
    }

    private boolean viewsAreStable(View rootView) {
        // On a change while the keyboard is up, the old orientation is kept, so later calls keep
        // reporting unstable until the keyboard goes down and the new value is stored.
        if (orientation != context.getResources().getConfiguration().orientation) {
            if (isKeyboardUp(rootView)) {
                return false;
            }
            orientation = context.getResources().getConfiguration().orientation;
        }
        return true;
    }

    public void fieldFocused() {
        // Off the main thread, this posts a FillrToolbarManagerTask and returns; the count
        // increments only when it re-runs on the main thread.
        if (!Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            new Handler(Looper.getMainLooper()).post(new FillrToolbarManagerTask(this, 1));
            return;
        }

        // increase the field focused by 1
        ++fieldFocusCount;
        showToolbar();
    }

    @Override
    public void onClick(final View leftContainer) {
        Fillr instance = Fillr.getInstance();
        if (instance == null) {
            return;
        }

        // track ui event
        instance.trackEvent(FillrAnalyticsEvents.FillrUseSecureButton);

        // Disabling the view before onToolbarClicked blocks repeat taps; the handler below
        // re-enables it after 2000 ms on the calling thread's looper.
        leftContainer.setEnabled(false);
        leftContainer.setClickable(false);

        instance.onToolbarClicked();

        // enable button again after 2 seconds
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leftContainer.setEnabled(true);
                leftContainer.setClickable(true);
            }
        }, 2000);
    }

    @Override
    public void onGlobalLayout() {
        if (!Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            new Handler(Looper.getMainLooper()).post(new FillrToolbarManagerTask(this, 0));
            return;
        }

        Fillr instance = Fillr.getInstance();
        if (instance == null) {
            return;
        }

        // enabled?
        if (instance.isEnabled()) {

            // headful mode?
            if (instance.getFillMode() == Fillr.FillMode.HEADFUL) {
                // The bar is only evaluated when Fillr is enabled and HEADFUL; otherwise a layout
                // pass changes nothing.
                showToolbar();
            }
        }
    }

    /**
     * actionView must be an android View, since it is cast to one; the remove-then-add order keeps
     * a single layout listener if the same view is set twice.
     */
    public void setActionView(FillrActionView actionView) {

        // add listener to fillr viewport to detect kb
        View targetView = (View) actionView;
        targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // add click listener
        targetView.setOnClickListener(this);

        // all good - now we track
        mActionView = new WeakReference<>(actionView);
    }

    public void setFillableFieldsFlag(boolean fillableFields) {
        if (!Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            // Re-enters this method on the main thread through the static helper, where the else
            // branch stores the flag.
            new Handler(Looper.getMainLooper()).post(() -> invokeSetFillableFieldsFlag(this, fillableFields));
        } else {
            hasFields = fillableFields;
            // Hides or shows immediately from the new flag rather than waiting for a layout or
            // focus event.
            if (shouldHideToolbar() == true) {
                hideToolbar();
            } else {
                showToolbar();
            }
        }
    }

    /**
     * Stores the URL and resets the focus count, so reminders restart per page; visibility is not
     * re-evaluated here.
     */
    public void urlChanged(String url) {

        // this is a diff domain now
        currentUrlDomain = url;

        // need to reset the field focused count
        fieldFocusCount = 0;
    }
}
