package com.jalvator.analytics;

import com.jalvator.R;
import com.jalvator.enums.BrazeEvent;
import com.jalvator.tracking.TrackingData;
import com.jalvator.util.ApiHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * The analytics calls of the newer screens. Every event goes out through
 * {@link com.jalvator.util.TrackingHelper}, which sends it to the analytics services; this class adds
 * the screen's tracking data to the event's properties and names the events the newer screens send.
 */
public final class TrackingHelper {

    private static TrackingHelper instance;

    /** The modal the next modal events belong to, as the in-app message screens set it. */
    private String modalSource;

    private TrackingHelper() {}

    public static synchronized TrackingHelper getInstance() {
        if (instance == null) {
            instance = new TrackingHelper();
        }
        return instance;
    }

    // Properties ------------------------------------------------------------------------------------

    public static HashMap<String, Object> newEventProperties() {
        return new HashMap<>();
    }

    /** The text of a key resource, or null for 0 or an unknown id. */
    public static String getString(int id) {
        return com.jalvator.util.TrackingHelper.getString(id);
    }

    /** Adds where the member came from (the screen and the one before it) and the screen's own properties. */
    public static void addTrackingData(TrackingData trackingData, Map<String, Object> properties) {
        if (trackingData == null || properties == null) {
            return;
        }
        putIfPresent(properties, R.string.tracking_event_source_key, getString(trackingData.getSourceId()));
        TrackingData preceding = trackingData.getPrecedingTrackingData();
        if (preceding != null) {
            putIfPresent(properties, R.string.tracking_event_preceding_source_key, getString(preceding.getSourceId()));
        }
        properties.putAll(trackingData.getProperties());
    }

    public static void appendTrackingData(TrackingData trackingData, Map<String, Object> properties) {
        addTrackingData(trackingData, properties);
    }

    public static void addTrackingProperties(TrackingData trackingData, Map<String, Object> properties) {
        addTrackingData(trackingData, properties);
    }

    /** Copies the extra properties into the event's properties. */
    public static void addProperties(Map<String, ?> extra, Map<String, Object> properties) {
        if (extra != null && properties != null) {
            properties.putAll(extra);
        }
    }

    public static void appendEventMap(Map<String, ?> extra, Map<String, Object> properties) {
        addProperties(extra, properties);
    }

    private static void putIfPresent(Map<String, Object> properties, int keyId, String value) {
        String key = getString(keyId);
        if (key != null && value != null) {
            properties.put(key, value);
        }
    }

    // Events ------------------------------------------------------------------------------------------

    public static void trackEvent(com.jalvator.util.analytics.JalvatorEvent event, Map<String, ?> properties) {
        com.jalvator.util.TrackingHelper.trackEvent(event, properties);
    }

    public static void trackEvent(com.jalvator.analytics.data.JalvatorEvent event, Map<String, ?> properties) {
        com.jalvator.util.TrackingHelper.trackEvent(event, properties);
    }

    /** An event of a screen: its tracking data are its properties. */
    public static void trackEvent(TrackingData trackingData, com.jalvator.util.analytics.JalvatorEvent event) {
        HashMap<String, Object> properties = newEventProperties();
        addTrackingData(trackingData, properties);
        trackEvent(event, properties);
    }

    public static void trackEvent(TrackingData trackingData, com.jalvator.analytics.data.JalvatorEvent event) {
        HashMap<String, Object> properties = newEventProperties();
        addTrackingData(trackingData, properties);
        trackEvent(event, properties);
    }

    /** An event named by the experiment tools; sent only when send is set. */
    public static void trackEvent(Map<String, ?> properties, String eventName, boolean send) {
        if (send) {
            com.jalvator.util.TrackingHelper.trackEvent(eventName, properties);
        }
    }

    public static void trackEventWithData(com.jalvator.analytics.data.JalvatorEvent event, TrackingData trackingData) {
        trackEvent(trackingData, event);
    }

    public static void logEvent(com.jalvator.util.analytics.JalvatorEvent event, Map<String, ?> properties) {
        trackEvent(event, properties);
    }

    public static void trackBrazeEvent(BrazeEvent event, Map<String, String> attributes) {
        com.jalvator.util.TrackingHelper.trackBrazeEvent(event, attributes == null ? new HashMap<String, String>() : new HashMap<>(attributes));
    }

    // Sign-in and sign-up ---------------------------------------------------------------------------------

    public static void trackLoginSuccess(int method, String userId) {
        com.jalvator.util.TrackingHelper.trackLogIn(method);
    }

    public static void trackLoginSucceeded(int method, Object trackingProperties) {
        com.jalvator.util.TrackingHelper.trackLogIn(method);
    }

    public static void trackLoginFailed(int method, int errorCode, String errorMessage, Object trackingProperties) {
        com.jalvator.util.TrackingHelper.trackLogInFailed(method, errorCode, errorMessage);
    }

    // Failures --------------------------------------------------------------------------------------------

    /** A response that failed: logged with the URL that was called. */
    public static void trackFailedResponse(Response<?> response, String url) {
        if (response == null) {
            com.jalvator.util.TrackingHelper.trackApiErrorMessage(null, url, 0, null);
        } else {
            com.jalvator.util.TrackingHelper.trackApiErrorMessage(response.message(), url, response.code(), null);
        }
    }

    public static void trackApiFailure(Response<?> response) {
        trackFailedResponse(response, response == null ? null : ApiHelper.getResponseUrl(response));
    }

    public static void logError(String url, Throwable throwable) {
        com.jalvator.util.TrackingHelper.trackApiFailure(throwable, url);
    }

    public static void trackAddressValidationFailure(int errorCode, String errorMessage) {
        com.jalvator.util.TrackingHelper.trackPaymentSettingsFailed(errorCode, errorMessage);
    }

    // Modals ------------------------------------------------------------------------------------------------

    public void setModalSource(String source) {
        modalSource = source;
    }

    public void setModalTypeSource(String source) {
        modalSource = source;
    }

    public String getModalSource() {
        return modalSource;
    }

    /** A modal was shown: the modal's name is the event's modal source. */
    public void trackModalView(String modalName) {
        HashMap<String, Object> properties = newEventProperties();
        putIfPresent(properties, R.string.tracking_event_modal_name_key, modalName);
        trackEvent(com.jalvator.util.analytics.JalvatorEvent.VIEW_MODAL, properties);
    }
}
