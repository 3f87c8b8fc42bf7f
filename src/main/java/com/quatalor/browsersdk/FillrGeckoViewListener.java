/*
 * Routes messages from the GeckoView web extension by event name, either to the Fillr singleton or
 * to local handling of captured form values. A per-page flag, isNewCaptureValuesPage, is shared
 * between events. DOMContentLoaded sets it back to true. The first SetValues message that the
 * mapping client reports as needing a call sets it to false, so later submissions on the same page
 * are sent with the flag false. Exceptions from any branch are caught and logged, not passed back
 * to the caller.
 */
package com.quatalor.browsersdk;

import com.quatalor.browsersdk.analytics.FillrAnalyticsEvents;
import com.quatalor.browsersdk.apiclient.FillrMappingServiceClient;
import com.quatalor.browsersdk.model.FillrGeckoViewInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the messages sent from the GeckoView web extension to the SDK.
 */
public class FillrGeckoViewListener implements FillrGeckoViewInterface {

    public static final String LOGTAG = "FillrSDK";
    private final Fillr mFillr;
    /**
     * True from construction and after each DOMContentLoaded until a SetValues call reports that a
     * call was needed, so it is scoped to one page load.
     */
    private boolean isNewCaptureValuesPage = true;

    /**
     * Both 'fields' and 'values' must be present; if either is missing, getJSONObject throws
     * JSONException, which is logged, and the page flag is left unchanged.
     */
    private void onSetValues(final JSONObject jsonObject) {
        try {
            JSONObject jsonFields = jsonObject.getJSONObject("fields");
            JSONObject jsonValues = jsonObject.getJSONObject("values");

            // A fresh mapping client is built for every message, so no client state carries over
            // between calls; only isNewCaptureValuesPage does.
            FillrMappingServiceClient mappingService = new FillrMappingServiceClient(mFillr);
            boolean isCallNeeded = mappingService.sendValuesToProfile(jsonFields, jsonValues, isNewCaptureValuesPage);
            // The flag is cleared only when the client says a call was needed, so a page whose
            // values needed no call keeps sending with the flag true.
            if(isCallNeeded)
                isNewCaptureValuesPage = false;
        }catch (JSONException e) {
            BrowserSDKLogger.Companion.e(e,"onSetValues exception ");
        }
    }

    public FillrGeckoViewListener(Fillr fillr) {
        mFillr = fillr;
    }


    // We need to listen to the messages from js and set capture values etc.
    @Override
    public void handleMessage(String event, JSONObject data) {
        try {
            BrowserSDKLogger.Companion.d("Handling message: " + event + " - " + data.toString());

            // Event names are compared with the constant on the left, so a null event matches no
            // branch rather than throwing.
            if ("Fillr:FieldFocussed".equals(event)) {
                Fillr.getInstance().onFieldFocussed(data);
            } else if ("Fillr:SetValues".equals(event)) {
                onSetValues(data);
            } else if ("DOMContentLoaded".equals(event)) {
                isNewCaptureValuesPage = true;
            } else if ("Fillr:OnPageFinished".equals(event)) {
                // getString throws JSONException when 'url' is absent; the catch below logs it.
                Fillr.getInstance().onUrlChangedListener(data.getString("url"));
            } else if ("Fillr:SetFillResult".equals(event)) {
                // track ui event
                Fillr.getInstance().trackEvent(FillrAnalyticsEvents.FillrFillResult, data.toString());
            }
        }
        catch(Exception e) {
            // Catching Exception also covers a null Fillr instance or null data in the branches
            // above, so none of those exceptions reaches the sender.
            BrowserSDKLogger.Companion.e(e, "handleMessage exception %s");
        }


    }

    @Override
    public boolean shouldShowFillrToolbar() {
        // Always false, so this listener never asks for the Fillr toolbar to be shown.
        return false;
    }

    @Override
    public void onFillButtonClicked() {
    }
}
