package com.jalvator.analytics;

import com.jalvator.R;
import com.jalvator.enums.BrazeEvent;
import com.jalvator.enums.RAFSource;
import com.jalvator.enums.ScreenName;
import com.jalvator.feature.auth.socialAuth.facebook.config.FacebookFeatureConfig;
import com.jalvator.tracking.TrackingData;
import com.jalvator.util.ApiHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * The analytics calls of the newer screens. Every event goes out through
 * {@link com.jalvator.util.TrackingHelper}, which sends it to the analytics services; this class adds
 * the screen's tracking data to the event's properties and names the events the newer screens send.
 */
public final class TrackingHelper {

    private static final String EVENT_SHARE_REFER_A_FRIEND = "Share Refer A Friend";
    private static final String EVENT_VIEW_DO_NOT_SELL = "View Do Not Sell Button";
    private static final String EVENT_CLICK_STORE_QR_CODE = "Click Store QR Code";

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

    /** The same for a map of any values (a map of texts gets the tracking data's texts). */
    @SuppressWarnings("unchecked")
    public static void addTrackingProperties(TrackingData trackingData, Map<String, ?> properties) {
        addTrackingData(trackingData, (Map<String, Object>) properties);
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

    /** Writes an event, named by its type, with its properties to the log (the analytics debug trail). */
    public static void logEvent(String eventType, Map<String, ?> properties) {
        android.util.Log.d("TrackingHelper", eventType + " " + properties);
    }

    /** Sends an event named by its type. */
    public void trackEvent(String eventType, Map<String, ?> properties) {
        com.jalvator.util.TrackingHelper.trackEvent(eventType, properties);
    }

    public static void trackBrazeEvent(BrazeEvent event, Map<String, String> attributes) {
        com.jalvator.util.TrackingHelper.trackBrazeEvent(event, attributes == null ? new HashMap<String, String>() : new HashMap<>(attributes));
    }

    // Sharing, privacy and store codes ---------------------------------------------------------------------

    /** The member shared their refer-a-friend link: the channel (a {@link RAFSource} ordinal), the code, where from. */
    public void trackRafShareEvent(int channel, String trackingCode, String source) {
        HashMap<String, Object> properties = newEventProperties();
        if (channel >= 0 && channel < RAFSource.values().length) {
            putIfPresent(properties, R.string.tracking_event_platform_key, RAFSource.values()[channel].name().toLowerCase(Locale.US));
        }
        putIfPresent(properties, R.string.tracking_event_source_key, source);
        if (trackingCode != null) {
            properties.put("sicr", trackingCode);
        }
        com.jalvator.util.TrackingHelper.trackEvent(EVENT_SHARE_REFER_A_FRIEND, properties);
    }

    /** The privacy "do not sell" button showed on a screen. */
    public static void trackDoNotSellButtonShown(ScreenName screen) {
        HashMap<String, Object> properties = newEventProperties();
        putIfPresent(properties, R.string.tracking_event_screen_name_key, screen != null ? screen.getLabel() : null);
        com.jalvator.util.TrackingHelper.trackEvent(EVENT_VIEW_DO_NOT_SELL, properties);
    }

    /** The member opened a store's in-store code (an offer's, when the offer id is not "0"). */
    public static void trackStoreQrCodeClicked(long storeId, String offerId, String source, String storeName) {
        HashMap<String, Object> properties = newEventProperties();
        properties.put(getString(R.string.tracking_event_store_id_key), String.valueOf(storeId));
        putIfPresent(properties, R.string.tracking_event_store_name_key, storeName);
        if (offerId != null && !"0".equals(offerId)) {
            putIfPresent(properties, R.string.tracking_event_offer_id_key, offerId);
        }
        putIfPresent(properties, R.string.tracking_event_source_key, source);
        com.jalvator.util.TrackingHelper.trackEvent(EVENT_CLICK_STORE_QR_CODE, properties);
    }

    /** The social network's analytics, which get the store page views of the US. */
    public FacebookFeatureConfig getFacebookFeatureConfig() {
        return FacebookFeatureConfig.Companion.getInstance();
    }

    // Sign-in and sign-up ---------------------------------------------------------------------------------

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

    /** A modal named by the ModalName enum was shown. */
    public void trackModalShown(com.jalvator.enums.ModalName modalName) {
        trackModalView(modalName.getLabel());
    }
}
