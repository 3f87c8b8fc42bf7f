/*
 * Connects callbacks from an injected JavaScript widget to the native SDK for toolbar-mode
 * autofill. Field mappings are cached per view id in lastNotifiedMapping. isNewFields compares
 * incoming mappings with that cache, and the field-focus callback uses it to decide whether to
 * notify the focus listener. That notification is debounced by a flag that fillStarted also
 * raises. Tracked web views are registered in viewCache by their JS interface, so the cookie and
 * page-event callbacks can find the view behind a call. Work that touches a web view is posted to
 * the main looper or the activity's UI thread.
 */
package com.quatalor.browsersdk.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceResponse;

import com.quatalor.browsersdk.BrowserSDKLogger;
import com.quatalor.browsersdk.EmbeddedBrowser;
import com.quatalor.browsersdk.Fillr;
import com.quatalor.browsersdk.FillrContentType;
import com.quatalor.browsersdk.FillrToolbarManager;
import com.quatalor.browsersdk.analytics.FillrAnalyticsEvents;
import com.quatalor.browsersdk.apiclient.FillrMappingServiceClient;
import com.quatalor.browsersdk.utilities.FillrCookieManager;
import com.quatalor.browsersdk.utilities.FillrUtils;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prompt for toolbar autofill. It's the prompt that notifies partners when
 * fields have been "focused" by the user.
 * <p>
 * It relies on JNI calls from a Javascript injection to detect when a field
 * has been focused and notifies listeners that partners have setup.
 */
public class ToolbarAutofillPrompt extends FillrBasePrompt {
    /**
     * Time during which the field focus listener is suppressed after a fill starts.
     */
    public static final int FILL_DELAY = 1500;

    /**
     * This is the 'debounce' time set for the field focus listener, to prevent
     * it from being called multiple times for the same event.
     */
    public static final int FIELD_FOCUS_DELAY_LISTENER = 500;

    /**
     * Marker shared by two paths: in headful mode getFields is sent with it, and set-fields calls
     * whose options contain it are dropped, so a field scan after a form mutation does not start a
     * fill.
     */
    private static final String SUPPRESS_FILL_VIEW = "suppressFillView";

    /**
     * Cache of the mappings last received, keyed by view id.
     */
    protected Map<String, FillrCachedMapping> lastNotifiedMapping;

    /**
     * Name of the last field clicked, which we stash in the JNI call
     * for FieldFocused()
     */
    protected String lastFieldClicked;

    /**
     * Flag which is set when the field focused listener is actually triggered
     */
    protected boolean fieldFocusedListenerFlag = false;

    /**
     * Flag to keep track of when the fields have been focused
     */
    protected boolean fieldHasFocus = false;

    /**
     * Toolbar manager
     */
    private FillrToolbarManager mFillrToolbarManager;

    /**
     * Filled only by onTrackWebView and emptied by value in onExpireWebView. The cookie and
     * page-event callbacks resolve their caller here.
     */
    private final Map<JSNativeInterface, FillrWebView> viewCache;

    /**
     * Built eagerly here. getClient rebuilds it only if it is ever null.
     */
    private FillrMappingServiceClient mClient;

    /**
     * Latest CLICK event JSON per view, overwritten on each click. It is read by
     * getLastClickForWebview and cleared once handlePageEventForView dispatches an event for that
     * view.
     */
    private final Map<View, String> clickCache;

    /**
     * URL of the latest LOAD event per view, with the same lifetime as clickCache.
     */
    private final Map<View, String> urlCache;

    /**
     * Only injection is acted on: once the widget script is in a view, initializeWidget runs and
     * asks the widget to check fields. Download and authentication outcomes are ignored.
     */
    private final FillrWidget.FillrWidgetListener widgetListener = new FillrWidget.FillrWidgetListener() {
        @Override
        public void onWidgetDownloaded(final String identifier) {}

        @Override
        public void onWidgetAuthenticationFailed(final FillrWidget.WidgetType type) {}

        @Override
        public void onWidgetDownloadFailed(final FillrWidget.WidgetType type) {}

        @Override
        public void onWidgetInjected(final FillrWebView webView) {
          initializeWidget(webView);
        }
    };

    public ToolbarAutofillPrompt(final Fillr fillr,
                                 final FillrToolbarManager fillrToolbarManager,
                                 final FillrWebViewMapper webViewMapper) {
        super(webViewMapper);
        mFillr = fillr;
        mFillrToolbarManager = fillrToolbarManager;
        mClient = new FillrMappingServiceClient(mFillr);
        // Weak keys let an entry go once its interface is unreachable. Like the others, this map
        // is wrapped in synchronizedMap.
        viewCache = Collections.synchronizedMap(new WeakHashMap<JSNativeInterface, FillrWebView>());
        clickCache = Collections.synchronizedMap(new WeakHashMap<View, String>());
        urlCache = Collections.synchronizedMap(new WeakHashMap<View, String>());
        // String keys are held strongly, so an entry stays until clearCache, onWidgetInit or a
        // differing mapping replaces it.
        this.lastNotifiedMapping = Collections.synchronizedMap(
                new HashMap<String, FillrCachedMapping>());
    }


    @Override
    public void fillrJNICheckFields(final String options) {
        // Nothing is returned here; the toolbar's fillable-fields flag is set later from the
        // mapping service response, and only in headful mode.
        sendRequestForToolbarDisplay(options);
    }

    @Override
    public void clearCache(String viewId) {
        if (lastNotifiedMapping != null) {
            lastNotifiedMapping.remove(viewId);
        }
    }

    @Override
    public void fillrJNISetFields(final String fields) {
        try {
            final JSONObject jsonObject = new JSONObject(fields);
            // The check is a substring test on the options text, so any options value containing
            // the marker suppresses the fill. In headless mode the marker is ignored and the fill
            // still starts.
            if (jsonObject.has("options")) {
                final String options = jsonObject.getString("options");
                if (isHeadfull() &&  options.contains(SUPPRESS_FILL_VIEW)) {
                    // Drop setFields and do not trigger fill if "suppressFillView"
                    // option is set in options.
                    return;
                }
            }
            if (jsonObject.has("view_id")) {
                // The id is reduced to hex digits and dashes before lookup, e.g. "ab-12/x" becomes
                // "ab-12". A null web view from the mapper is passed on unchanged.
                final String viewId = safelyGetViewId(jsonObject);
                final FillrWebView webView = mWebViewMapper.getWebViewForId(viewId);
                mFillr.startProcess(fields, webView);
            }
            else {
                mFillr.startProcess(fields);
            }
        } catch (Exception ex) {
            BrowserSDKLogger.Companion.e(ex);
        }
    }

    @Override
    public void fillrJNIGetCookie(final String key,
                                  final String domain,
                                  final JSNativeInterface jsNativeInterface) {
        try {
            // Null when the view has expired or the calling interface came from
            // onInjectJSInterface, which does not register it. In that case no cookie is sent
            // back.
            final FillrWebView webView = viewCache.get(jsNativeInterface);
            // A domain without a scheme makes new URL throw; the catch then swallows it and
            // nothing is sent.
            final String cookieValue = FillrCookieManager.getInstance()
                    .getCookieValue(key, new URL(domain));

            if (cookieValue != null && webView != null) {
                // For key "sid" and value "abc" this gives "sid=abc; path=/; max-age=14400".
                // max-age is in seconds, so the cookie lasts four hours.
                final String cookieString = key + "=" + cookieValue
                        + "; path=/" + "; max-age=14400";
                final JSONArray cookieArray = new JSONArray();
                cookieArray.put(cookieString);
                // Passing the cookie inside a JSON array turns it into a quoted and escaped JS
                // string literal in the script.
                final String js = "PopWidgetInterface.addCookie(" + cookieArray.toString() + ");";
                webView.loadJavascript(js);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillrJNIFormMutation(final String jsonOptions) {
        triggerGetFieldsRequest(jsonOptions);
    }

    @Override
    public void fillrJNIStoreCookie(final String key,
                                    final String domain,
                                    final String value,
                                    final JSNativeInterface jsNativeInterface) {
        // not implemented
    }

    @Override
    public void fillrJNISetFillResult(final String options) {
        // The options string is forwarded unchanged as the analytics payload.
        mFillr.trackEvent(FillrAnalyticsEvents.FillrFillResult, options);
    }

    @Override
    public void fillrJNIActiveElement(final String options) {

    }

    @Override
    public void fillrJNISetWidgetVersion(final String version) {
        FillrWidgetVersion.INSTANCE.setMobileWidgetVersion(version);
    }

    @Override
    public void fillrJNIFieldFocused(final String options) {
        // not implemented
    }

    @Override
    public void fillrJNIFieldBlurred(final String options) {
        // A blur re-runs the widget's field check in headful mode; in headless mode nothing
        // happens.
        triggerCheckFields();
    }

    @Override
    public void fillrJNIPageEvent(final String jsonOptions,
                                  final String pageEvent,
                                  final String originalUrl,
                                  final String jsonValue,
                                  final JSNativeInterface jsNativeInterface) {
        // When no SDK instance exists, the page event is dropped.
        final Fillr fillr = Fillr.getInstance();

        if (fillr != null) {
            final JSONObject pageEventJsonObject = FillrUtils.parsedJsonOrNull(jsonValue);
            final FillrWidgetPageEvent widgetPageEvent = FillrWidgetPageEvent.eventForName(
                    pageEvent);
            final FillrWebView webView = viewCache.get(jsNativeInterface);

            final View view;
            // Only views that are Android Views go on. Otherwise view stays null and the check
            // below drops the event.
            if (webView != null && webView.getWebView() instanceof View) {
                view = (View) webView.getWebView();
            }
            else {
                view = null;
            }
            // viewId falls back to the raw options text and is replaced only when that text
            // parses, e.g. {"view_id":"abc"} gives "abc". If parsing fails, the raw text is kept.
            String viewId = jsonOptions;
            if (jsonOptions.contains("view_id")) {
                try {
                    final JSONObject optionsJson = new JSONObject(jsonOptions);
                    viewId = optionsJson.getString("view_id");
                } catch (final JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
            // All four conditions must hold. parsedJsonOrNull gives null for an unparseable
            // jsonValue, and isValidWithJson then decides whether that is acceptable.
            if (view != null && widgetPageEvent != null &&
                    widgetPageEvent.isValidWithJson(pageEventJsonObject) &&
                    !TextUtils.isEmpty(originalUrl)) {
                // Click recording runs before the embedded-browser branch, so it happens whatever
                // browser is configured.
                handleClickEvent(viewId, widgetPageEvent);
                handlePageEventForRakuten(fillr, widgetPageEvent, view, originalUrl, jsonValue);
            }
        }
    }

    private void handlePageEventForRakuten(final Fillr fillr,
                                           final FillrWidgetPageEvent widgetPageEvent,
                                           final View view,
                                           final String originalUrl,
                                           final String jsonValue) {
        // With any other embedded browser, JS page events only feed click recording.
        if (fillr.getEmbeddedBrowser() != EmbeddedBrowser.RAKUTEN) {
            return;
        }
        if (widgetPageEvent == FillrWidgetPageEvent.CLICK) {
            // Clicks are stored but never dispatched from here; they can only be read back through
            // getLastClickForWebview.
            clickCache.put(view, jsonValue);
        } else {
            try {
                if (widgetPageEvent == FillrWidgetPageEvent.LOAD) {
                    // A LOAD event both records the URL and is dispatched below.
                    urlCache.put(view, originalUrl);
                }

                final FillrPageEventPayloadBuilder payloadBuilder = FillrPageEventPayloadBuilder
                        .create(originalUrl, widgetPageEvent);
                // Wrap the event JSON in a generic payload JSON.
                final JSONObject json = payloadBuilder.setExtraInfo(FillrUtils.parsedJsonOrNull(jsonValue))
                        .buildJson();
                // buildJson may yield null, and then nothing is sent.
                if (json != null) {
                    dispatchPageEvent(json);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleClickEvent(final String viewId,
                                  final FillrWidgetPageEvent widgetPageEvent) {
        // Clicks are recorded on the cached mapping only when not headful; a view id with no
        // cached mapping is ignored.
        if (!isHeadfull() && widgetPageEvent == FillrWidgetPageEvent.CLICK) {
            final FillrCachedMapping currentMapping = lastNotifiedMapping.get(viewId);
            if (currentMapping != null) {
                currentMapping.recordClick();
            }
        }
    }

    @Override
    public void onUrlChanged(final String url) {
        if (mFillrToolbarManager != null) {
            mFillrToolbarManager.urlChanged(url);
        }
    }

    @Override
    public void onTrackWebView(final FillrWebView webView) {
        // The listener is registered for the widget's type before download starts. Injection then
        // reaches initializeWidget through widgetListener.
        final FillrWidgetManager widgetManager = mFillr.getWidgetManager();
        final FillrWidget widget = mFillr.getAutofillWidget();
        if (widget != null && widgetManager != null) {
            widgetManager.addWidgetLifecycleListener(widgetListener,
                    widget.getFillrWidgetParams().getType());
            widget.download();
        }

        // Each tracked view gets a fresh interface. Registering it in viewCache lets later
        // callbacks through this interface resolve to this view.
        final JSNativeInterface jsInterface = new JSNativeInterface(this);
        webView.setJSInterface(jsInterface);
        viewCache.put(jsInterface, webView);
    }

    @Override
    public void onInjectJSInterface(final FillrWebView webView) {
        // This interface is not put in viewCache, so cookie and page-event callbacks made through
        // it find no view.
        webView.setJSInterface(new JSNativeInterface(this));
    }

    @Override
    public void setFieldMappings(final String viewId,
                                 final FillrMapping fillrMapping) {
        // The cache entry is replaced only when the new mapping differs. An equal mapping keeps
        // the existing entry and whatever click or refill state it holds.
        final FillrCachedMapping cachedMapping = new FillrCachedMapping(fillrMapping);
        final FillrCachedMapping lastMapping = lastNotifiedMapping.get(viewId);

        if (!cachedMapping.equals(lastMapping)) {
            lastNotifiedMapping.put(viewId, cachedMapping);
        }
    }


    @Override
    public void refreshFieldMappings(final String viewId,
                                     final FillrMapping fillrMapping) {
        final FillrCachedMapping currentMapping = lastNotifiedMapping.get(viewId);
        // Flags are refreshed in place; with no cached entry or a null mapping this does nothing.
        if (currentMapping != null && fillrMapping != null) {
            currentMapping.refreshFlags(fillrMapping);
        }
    }


    @Override
    public boolean isNewFields(String viewId,
            final FillrMapping currentMapping,
            final boolean hasNotifiedMappingTimeout) {
        // The checks run in order: no cache, a differing mapping, more visible fillable fields,
        // then an allowed refill. The first one that holds returns true.
        final FillrCachedMapping oldCache = lastNotifiedMapping.get(viewId);
        if (oldCache == null) {
            return true;
        }

        FillrMapping oldMapping = oldCache.getFillrMapping();
        if (!oldMapping.equals(currentMapping)) {
            return true;
        }

        // If the mapping has more visible fields than the cached one, treat them as new
        final boolean hasMoreFillableFields =
                currentMapping.hasFillableFields() &&
                currentMapping.countVisibleFields(false) >
                        oldMapping.countVisibleFields(false);
        // For example, a cached mapping with 3 visible fields and an equal current one with 5
        // visible fillable fields counts as new.
        if (hasMoreFillableFields) {
            return true;
        }

        if (oldCache.canRefill(hasNotifiedMappingTimeout) &&
                currentMapping.hasFillableFields()) {
            // This is the only branch that changes cached state: refill() is called on the entry
            // before true is returned.
            oldCache.refill();
            return true;
        }

        return false;
    }

    @Override
    public void onPageFinished(final FillrWebView webView) {
        // When the instance is disabled or toggled off, isNewPage and fieldHasFocus keep their old
        // values.
        if (Fillr.getInstance().isEnabled(webView) && !Fillr.getInstance()
                .isAutofillDisabledByFeatureToggle(webView)) {
            isNewPage = true;
            // reset field focus flag for new page
            fieldHasFocus = false;
        }
    }

    @Override
    public void onWidgetInit(String viewId) {
        if (lastNotifiedMapping != null && viewId != null) {
            // Dropping the entry makes the next isNewFields call for this view return true,
            // because it finds no cache.
            lastNotifiedMapping.remove(viewId);
        }
    }

    @Override
    public void onFieldFocused() {
        mFillrToolbarManager.fieldFocused();
    }
    @Override
    public void onExpireWebView(final FillrWebView webView) {
        // The view is matched by identity. The lock is needed because iterating a
        // synchronizedMap's entry set is not guarded by the wrapper itself.
        JSNativeInterface removeKey = null;
        synchronized (viewCache) {
            for (final Map.Entry<JSNativeInterface, FillrWebView> entry : viewCache.entrySet()) {
                if (entry.getValue() == webView) {
                    removeKey = entry.getKey();
                    break;
                }
            }
            // If nothing matched, removeKey is null and removing the absent null key changes
            // nothing.
            viewCache.remove(removeKey);
        }
    }

    @Override
    public String getLastClickForWebview(final Object webView) {
        // Any object is accepted. The result is null if it is not a cached view or no click has
        // been recorded for it.
        return clickCache.get(webView);
    }

    @Override
    public String getLastUrlForWebview(final Object webView) {
        return urlCache.get(webView);
    }

    @Override
    public void handlePageEventForView(final Object webView,
                                       final WebResourceResponse response) {
        // Only responses whose MIME type matches the event content type, ignoring case, are read;
        // all others are left alone.
        if (webView != null && response != null &&
                FillrContentType.EVENT_CONTENT.getMime()
                        .equalsIgnoreCase(response.getMimeType())) {
            try {
                final String json = FillrUtils.streamToString(response.getData());
                final JSONObject jsonObject = FillrUtils.parsedJsonOrNull(json);
                if (jsonObject != null) {
                    dispatchPageEvent(jsonObject);
                    // After a successful dispatch, the view's stored click and URL are cleared, so
                    // both getters return null until new events arrive.
                    clearCachedDataForView(webView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initializeWidget(final FillrWebView webView) {
        super.initializeWidget(webView);
        // A field check follows every widget initialization, including those reached through
        // widgetListener after injection.
        triggerCheckFields();
    }

    /**
     * Notifies the integration partner that a field has been focused.
     *
     * @param viewId        key used to check whether the focused field is fillable
     * @param fieldSelector mapped name of the focused field
     */
    private void notifyListener(final String viewId, final String fieldSelector) {
        // fieldHasFocus is set even when the notification below is suppressed.
        fieldHasFocus = true;
        // Debounce: while the flag is set, further focuses are dropped. Two focuses 200 ms apart
        // give one notification, carrying the first selector, 500 ms after the first.
        if (!fieldFocusedListenerFlag && fieldInFocusIsFillable(viewId)) {
            fieldFocusedListenerFlag = true;
            (new Handler(Looper.getMainLooper())).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The flag is cleared on the main thread before the listener runs, so
                            // a focus raised inside the listener can schedule again.
                            fieldFocusedListenerFlag = false;
                            mFillr.notifyFieldFocusedListener(fieldSelector);
                        }
                    },
                    FIELD_FOCUS_DELAY_LISTENER
            );
        }
    }

    @Override
    public void showPrompt() {
    }

    @Override
    public void setVisibility(final Fillr.ToolbarViewVisibility visibility) {
        // Any value other than VISIBLE hides the toolbar.
        mFillrToolbarManager.setToolbarVisible(visibility == Fillr.ToolbarViewVisibility.VISIBLE);
    }

    @Override
    public Fillr.FillrAutofillPromptMode getMode() {
        return Fillr.FillrAutofillPromptMode.TOOLBAR;
    }

    @Override
    public void fillStarted() {
        // debounce the field focus listener while the fill runs
        fieldFocusedListenerFlag = true;
        (new Handler(Looper.getMainLooper())).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        fieldFocusedListenerFlag = false;
                    }
                },
                FILL_DELAY
        );
    }

    @Override
    public void setEnabled(final boolean enabled, final boolean fromButton) {
        // Analytics are asymmetric: enabling is tracked only when not from the button, and
        // disabling only when from the button.
        if (enabled) {
            mFillr.setToolbarVisibility(Fillr.ToolbarViewVisibility.VISIBLE);
            if (!fromButton) {
                mFillr.trackEvent(FillrAnalyticsEvents.FillrToolbarEnabled);
            }
        }
        else {
            mFillr.setToolbarVisibility(Fillr.ToolbarViewVisibility.INVISIBLE);
            if (fromButton) {
                mFillr.trackEvent(FillrAnalyticsEvents.FillrToolbarDisabled);
            }
        }
    }


    public boolean fieldInFocusIsFillable(String viewId) {
        // When it cannot decide (no SDK, no clicked field, or no cached mapping for the view), the
        // method returns true, so the notification goes ahead.
        if (mFillr != null && lastNotifiedMapping != null && lastFieldClicked != null){
            FillrCachedMapping item = lastNotifiedMapping.get(viewId);
            if (item != null) {
                return item.getFillrMapping().isFieldFillable(lastFieldClicked);
            }
        }
        return true;
    }


    /**
     * Called from the JS layer when a field gains focus.
     *
     * @param fields        JSON describing the focused field's view
     * @param fieldSelector selector of the focused field
     */
    @Override
    public void fillrJNIFieldFocused(final String fields,
                                     final String fieldSelector) {
        // The selector is stored before the null check, so a null selector also clears the
        // previous field.
        this.lastFieldClicked = fieldSelector;
        if (lastFieldClicked != null) {

            try {
                JSONObject fieldsJsonObject = new JSONObject(fields);
                FillrCachedMapping notifiedMapping;
                // optString does not throw when view_id is absent, so only malformed JSON reaches
                // the catch.
                String viewId = fieldsJsonObject.optString("view_id");
                // If we already have a mapping for this view,
                // handle notification immediately.
                notifiedMapping = lastNotifiedMapping.get(viewId);
                if (notifiedMapping != null) {

                    //Find the mapped field from the selector
                    String mappedField = notifiedMapping.fillrMapping.getFieldMapping(fieldSelector);
                    if (mappedField != null) {
                        notifyListener(viewId, mappedField);
                    }
                }
            } catch (JSONException e) {
                BrowserSDKLogger.Companion.e(e);
            }
        }
    }

    private boolean isHeadfull() {
        // Headful needs an SDK instance, a parent activity and a fill mode other than HEADLESS.
        // Most UI-side work in this class depends on it.
        return mFillr != null && mFillr.getParentActivity() != null
                && mFillr.getFillMode() != Fillr.FillMode.HEADLESS;
    }

    private FillrMappingServiceClient getClient() {
        if (mClient == null) {
            mClient = new FillrMappingServiceClient(mFillr);
        }
        return mClient;
    }

    private void sendRequestForToolbarDisplay(String options) {
        if (isHeadfull()) {
            // Make a call to webview's UI thread.
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
                            @Override
                            public void onReceiveResult(int resultCode, Bundle resultData) {
                                // A null bundle is ignored. A raw_response that is not JSON is
                                // logged, and the toolbar flag is left unchanged.
                                if (resultData != null) {
                                    try {
                                        JSONObject validJson = new JSONObject(resultData.getString(
                                                "raw_response"));
                                        //Notify toolbar
                                        if (mFillrToolbarManager != null) {
                                            mFillrToolbarManager.setFillableFieldsFlag(hasFields(validJson));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        };
                        getClient().getMappingsForToolBarDisplay(options, resultReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void triggerCheckFields() {
        // Make a call to webview's UI thread.
        if (isHeadfull()) {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    if (mFillr != null && mFillr.getFillrWebView() != null) {
                        mFillr.getFillrWebView().loadJavascript(
                                "try { PopWidgetInterface.checkFields(); } catch (e) { " +
                                        "console.log('Cannot check fields until widget is " +
                                        "injected'); }");
                    }
                }
            });
        }
    }

    private void triggerGetFieldsRequest(final String jsonString) {
        try {
            // Make a call to webview's UI thread.
            final JSONObject jsonObject = new JSONObject(jsonString);
            final String viewId = safelyGetViewId(jsonObject);
            Activity activity = mFillr.getParentActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final FillrWebView webView =
                                    mWebViewMapper.getByUUID(UUID.fromString(viewId));
                            if (webView != null) {
                                String options = "";
                                if (isHeadfull()) {
                                    // Headful gives
                                    // PopWidgetInterface.getFields('options=suppressFillView');
                                    // and headless gives PopWidgetInterface.getFields(); so only
                                    // the headful reply is dropped by the set-fields callback.
                                    options = "'options=" + SUPPRESS_FILL_VIEW + "'";
                                }
                                webView.loadJavascript("PopWidgetInterface." +
                                        "getFields(" + options + ");");
                            }
                        }
                        catch (final Exception e) {
                            BrowserSDKLogger.Companion.e(e);
                        }
                    }
                });
            }
        }
        catch (final JSONException jsonException) {
            BrowserSDKLogger.Companion.e(jsonException);
        }
    }

    private String safelyGetViewId(final JSONObject jsonObject) throws JSONException {
        // Returns null when the object is null or has no view_id, rather than throwing.
        if (jsonObject != null && jsonObject.has("view_id")) {
            // Keep only hex digits and dashes so the id can be parsed
            // by UUID.fromString().
            return jsonObject.getString("view_id").replaceAll("[^0-9a-fA-F\\-]", "");
        }
        return null;
    }

    private void clearCachedDataForView(final Object webView) {
        urlCache.remove(webView);
        clickCache.remove(webView);
    }

    private void dispatchPageEvent(final JSONObject jsonObject) {
        // The service result is ignored; the empty receiver only meets the client's signature on
        // the main looper.
        ResultReceiver resultReceiver = new ResultReceiver(
                new Handler(Looper.getMainLooper())) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
            }
        };
        getClient().sendPageEvent(jsonObject, resultReceiver);
    }
}
