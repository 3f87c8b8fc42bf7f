/*
 * Turns app actions into analytics events and sends each one to some mix of Segment, Adjust,
 * Facebook, Branch and Braze; API errors go to a separate logging task. Each public track method
 * fills one HashMap per destination from its arguments, usually skipping empty strings and zero
 * ids. Every key comes from a string resource through getString, which returns null for id 0 or a
 * missing resource. The Segment route ends in trackEvent, which copies the map, logs it and merges
 * it into base properties. Adjust maps and most Facebook maps start from createTrackingParams, so
 * they carry the tenant country code, and Facebook and Branch calls run only when TenantManager
 * enables them.
 */
package com.jalvator.util;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.jalvator.JalvatorApp;
import com.jalvator.JalvatorAppVars;
import com.jalvator.api.TenantManager;
import com.jalvator.cache.SearchUniqueIdManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.constants.AdjustEvents;
import com.jalvator.constants.Store;
import com.jalvator.data.BrowserShopEventModel;
import com.jalvator.data.StoreModel;
import com.jalvator.data.UserAccount;
import com.jalvator.enums.BranchEvent;
import com.jalvator.enums.BrazeEvent;
import com.jalvator.task.LogAPIErrorTask;
import com.jalvator.tracking.TrackingData;
import com.jalvator.tracking.TrackingFeedData;
import com.jalvator.usc.R;
import com.segment.analytics.Properties;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Response;

import rx.Completable;

import timber.log.Timber;

/**
 * Holds no per-call state: the static methods can be called directly, and the instance methods
 * further down need the object from getInstance.
 */
public class TrackingHelper {
    /**
     * Created on the first getInstance call and never reset, so every caller shares this one
     * object.
     */
    private static TrackingHelper instance;
    private TrackingHelper() {}

    /**
     * Creates the instance lazily on the first call and returns the same object after that. The
     * instance carries no fields of its own, so sharing it has no effect on event contents.
     */
    public static TrackingHelper getInstance() {
        if (instance == null)
            instance = new TrackingHelper();
        return instance;
    }

    /**
     * Starts every analytics SDK on the application object. Amplitude's device id is set only
     * after SegmentManager.init has run, and Amplitude itself is initialised last. Call this
     * before any track method, because those methods assume the SDKs are ready.
     */
    public static void initAnalytics() {
        final JalvatorApp jalvatorApp = JalvatorApp.getInstance();

        AdjustHelper.initializeAdjust();
        SegmentManager.INSTANCE.init(jalvatorApp);
        AmplitudeHelper.setSegmentDeviceId();
        AmplitudeHelper.initializeAmplitude(jalvatorApp);
    }

    /**
     * Overload for the older JalvatorEvents enum. It takes a HashMap rather than a Map, which is
     * why trackSimpleEvent casts its map to reach it. Like the other overloads, it sends the event
     * under its description string.
     */
    private static void trackEvent(JalvatorEvents.JalvatorEvent event, HashMap<String,?> attributes) {
        trackEvent(event.getDescription(), attributes);
    }

    /** Tracks the event of a newer screen under its description. */
    public static void trackEvent(com.jalvator.util.analytics.JalvatorEvent event, Map<String,?> attributes) {
        trackEvent(event.getDescription(), attributes);
    }

    /**
     * Same as the overload above, for the analytics.data event type. All three overloads meet in
     * trackEvent(String, Map), so logging and property building stay in one place.
     */
    public static void trackEvent(com.jalvator.analytics.data.JalvatorEvent event, Map<String,?> attributes) {
        trackEvent(event.getDescription(), attributes);
    }

    /**
     * A null map counts as empty, so the event is still sent with only the base properties. The
     * map is copied before use, so later changes by the caller cannot reach the event. Each key
     * and value is logged at debug level before the Segment track call.
     */
    public static void trackEvent(String eventName, Map<String,?> eventAttributes) {
        final HashMap<String,?> attributes = eventAttributes == null ? new HashMap<String,Object>() : new HashMap<>(eventAttributes);
        Timber.i("[Segment] Track - %s",eventName);
        for(String key : attributes.keySet()) {
            Timber.d("*** [Segment] %s | %s",key,attributes.get(key));
        }
        SegmentManager.INSTANCE.track(eventName,buildSegmentProperties(attributes));
    }

    /**
     * SegmentHelper supplies the base event properties, and the attributes are put on top of them.
     * Because putValue replaces an existing key, an attribute with the same name as a base
     * property wins. For example, a base key "x" set to "a" and an attribute "x" set to "b" sends
     * "b".
     */
    private static Properties buildSegmentProperties(HashMap<String,?> attributes) {
        final Properties segmentProperties = new Properties();
        final Properties eventProperties = SegmentHelper.INSTANCE.buildEventProperties(segmentProperties);
        for(String key : attributes.keySet())
            eventProperties.putValue(key,attributes.get(key));
        return eventProperties;
    }

    /**
     * Does nothing unless the tenant supports Facebook authentication, so the other content-view
     * checks depend on this gate as well. The string map is copied into a Bundle of strings for
     * FacebookHelper.logEvent.
     */
    private static void sendFacebookEvent(String event, HashMap<String,String> attributes) {
        if(TenantManager.getInstance().supportsFacebookAuthentication()) {
            final Bundle fbAttributes = new Bundle();
            for(Map.Entry<String,String> attribute : attributes.entrySet())
                fbAttributes.putString(attribute.getKey(),attribute.getValue());
            FacebookHelper.logEvent(event,fbAttributes);
        }
    }

    /**
     * Nothing runs until the Completable is subscribed, and each subscription runs the package
     * scan and sends OPEN_APPLICATION again. An exception thrown inside call() reaches the
     * subscriber as an error and no event is sent.
     */
    public static Completable trackAppOpen(final String deepLinkUrl) {
        return Completable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final HashMap<String, Object> attributes = new HashMap<String, Object>();
                final List<Object> installedStores = new ArrayList<>();

                // Tracking which stores are installed on the device
                for (String storePackage : Store.INSTANCE.getAppNamesByPackage().keySet()) {
                    // Checks each package-name key of the store map on the device. For installed
                    // packages, the value stored under that key (the display name) goes into the
                    // list, so the property holds names, not packages.
                    boolean isAppInstalled = AndroidUtils.isPackageInstalled(JalvatorApp.getInstance(), storePackage);
                    if (isAppInstalled) {
                        installedStores.add(Store.INSTANCE.getAppNamesByPackage().get(storePackage));
                    }
                }

                // Add installed stores property
                if (!ArrayHelper.isEmpty(installedStores)) {
                    // The property value is a List, not a String. The key is added only when at
                    // least one store is installed, so a device with none sends no
                    // installed-stores key at all.
                    attributes.put(getString(R.string.tracking_event_installed_stores_key), installedStores);
                }

                // Add deep link url property
                if (!TextUtils.isEmpty(deepLinkUrl) && AndroidUtils.isValidUrl(deepLinkUrl)) {
                    attributes.put(getString(R.string.tracking_event_deep_link_url_key), deepLinkUrl);
                }

                TrackingHelper.trackEvent(JalvatorEvents.JalvatorEvent.OPEN_APPLICATION, attributes);
                // Completable.fromCallable ignores the returned Boolean. Only normal completion,
                // or an exception thrown above, is signalled to the subscriber.
                return true;
            }
        });
    }

    /**
     * Segment only. A null or empty screen name sends START_SIGN_UP with no properties of its own.
     * trackLogInStart and trackSkipOnboarding below follow the same pattern with their own events
     * and the same key id.
     */
    public static void trackSignUpStart(final String screenName) {
        final HashMap<String,String> attributes = new HashMap<>();
        if(!TextUtils.isEmpty(screenName)) attributes.put(getString(2131756407),screenName);
        trackEvent(JalvatorEvents.JalvatorEvent.START_SIGN_UP,attributes);
    }

    public static void trackLogInStart(final String screenName) {
        final HashMap<String,String> attributes = new HashMap<>();
        if(!TextUtils.isEmpty(screenName)) attributes.put(getString(2131756407),screenName);
        trackEvent(JalvatorEvents.JalvatorEvent.START_LOG_IN,attributes);
    }

    public static void trackSkipOnboarding(final String screenName) {
        final HashMap<String,String> attributes = new HashMap<>();
        if(!TextUtils.isEmpty(screenName)) attributes.put(getString(2131756407),screenName);
        trackEvent(JalvatorEvents.JalvatorEvent.SKIP_ONBOARDING,attributes);
    }

    /**
     * Builds two maps with the same origin, is-manual, advertising-id and screen-name entries.
     * Only the Adjust map starts with the tenant code. That Adjust map is also what Facebook
     * receives under the sign-up label. The sends run in order: Facebook, Adjust, Segment, Branch,
     * then a Braze event scheduled ten seconds later.
     */
    public static void trackSignUp(final int signUpOrigin, final boolean isManual,
                                   final String screenName) {
        final String label = getString(R.string.tracking_event_sign_up_label);
        final HashMap<String,String> segmentAttributes = new HashMap<>();
        final HashMap<String,String> adjustAttributes = createTrackingParams();

        // Sign up origin
        final String origin = getString(signUpOrigin);
        // origin is null when signUpOrigin is 0 or not a string resource, so the origin key is
        // left out of both maps rather than sent empty.
        if(origin != null) {
            adjustAttributes.put(getString(R.string.tracking_event_sign_up_origin_key),origin);
            segmentAttributes.put(getString(R.string.tracking_event_sign_up_origin_key),origin);
        }
        // Is manual
        adjustAttributes.put(getString(R.string.tracking_event_is_manual_key),Boolean.toString(isManual));
        // isManual is always sent, as the text "true" or "false", even when every other optional
        // value is missing.
        segmentAttributes.put(getString(R.string.tracking_event_is_manual_key),Boolean.toString(isManual));

        // Read from shared preferences; empty until an advertising id has been stored, in which
        // case the key is left out of both maps.
        final String advertId = SharedPreferencesHelper.getAdvertisingId();
        if(!TextUtils.isEmpty(advertId)) {
            adjustAttributes.put(getString(R.string.tracking_event_advertising_id_key),advertId);
            segmentAttributes.put(getString(R.string.tracking_event_advertising_id_key),advertId);
        }
        // Screen name
        if(!TextUtils.isEmpty(screenName)) {
            adjustAttributes.put(getString(2131756414),screenName);
            segmentAttributes.put(getString(2131756414),screenName);
        }

        // FB
        sendFacebookEvent(label,adjustAttributes);
        // Adjust
        trackAdjustEvent(AdjustEvents.SIGN_UP,adjustAttributes);
        // Segment
        trackEvent(JalvatorEvents.JalvatorEvent.SIGN_UP,segmentAttributes);
        // Branch
        trackBranchEvent(BranchEvent.SIGN_UP);
        // Braze
        trackDelayedSignUp(signUpOrigin);

        // Runs after every call above returns. The Braze sign-up event is only scheduled at that
        // point, so this preference is recorded before that event actually goes out.
        SharedPreferencesHelper.onSignUpTracked();
    }

    /**
     * Segment only, with no tenant code. An errorCode of 0 means no code and is left out; any
     * other value is sent as text, so 409 becomes "409". An empty errorMessage is left out too.
     */
    public static void trackSignUpFailed(final int signUpOrigin, final boolean isManual,
                                         final int errorCode, final String errorMessage) {
        final HashMap<String,String> attributes = new HashMap<>();

        // Sign up origin
        final String origin = getString(signUpOrigin);
        if(origin != null)
            attributes.put(getString(R.string.tracking_event_sign_up_origin_key),origin);
        attributes.put(getString(R.string.tracking_event_is_manual_key),Boolean.toString(isManual));
        if(errorCode != 0)
            attributes.put(getString(R.string.tracking_event_error_key),Integer.toString(errorCode));
        if(!TextUtils.isEmpty(errorMessage))
            attributes.put(getString(R.string.tracking_event_error_message_key),errorMessage);

        trackEvent(JalvatorEvents.JalvatorEvent.SIGN_UP_FAILED,attributes);
    }

    /**
     * Origin key and value are both lowercased for Braze. The Handler is made with no Looper
     * argument, so it binds to the calling thread's Looper: call this from a thread that has one,
     * such as the main thread. The send then runs on that thread 10000 ms later.
     */
    public static void trackDelayedSignUp(final int origin) {
        final HashMap<String,String> attributes = new HashMap<>();
        final String originKey = getString(R.string.tracking_event_sign_up_origin_key);
        final String originValue = getString(origin);
        // A null value skips the entry, but the event still fires ten seconds later with an empty
        // map. A value such as "Email" is sent as "email".
        if(originValue != null)
            attributes.put(originKey.toLowerCase(),originValue.toLowerCase());

        // Track Braze event 10 seconds after sign up
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable keeps a reference to attributes. The map is not changed after
                // posting, so the delayed event carries the values from the moment of scheduling.
                trackBrazeEvent(BrazeEvent.SIGN_UP,attributes);
            }
        },10000L);
    }

    /**
     * Same fan-out as trackSignUp, with two differences: there is no is-manual or advertising id,
     * and the Braze event is sent at once through trackLogInBraze rather than delayed. Here Branch
     * is called after Braze, the reverse of the sign-up order.
     */
    public static void trackLogIn(final int loginOrigin) {
        final String event = getString(R.string.tracking_event_log_in_label);
        final HashMap<String,String> adjustAttributes = createTrackingParams();
        final HashMap<String,String> segmentAttributes = new HashMap<>();

        // Login origin
        final String origin = getString(loginOrigin);
        // The login origin is stored under the sign-up origin key, so sign-up and log-in events
        // share one property name for where the user came from.
        if(origin != null) {
            adjustAttributes.put(getString(R.string.tracking_event_sign_up_origin_key),origin);
            segmentAttributes.put(getString(R.string.tracking_event_sign_up_origin_key),origin);
        }

        // Facebook
        sendFacebookEvent(event,adjustAttributes);
        // Adjust
        trackAdjustEvent(AdjustEvents.LOG_IN,adjustAttributes);
        // Segment
        trackEvent(JalvatorEvents.JalvatorEvent.LOG_IN,segmentAttributes);
        // Braze
        trackLogInBraze(loginOrigin);
        // Branch
        trackBranchEvent(BranchEvent.LOG_IN);
    }

    /**
     * Segment only. The rules match trackSignUpFailed without the is-manual flag: origin under the
     * sign-up origin key, error code 0 left out, empty message left out.
     */
    public static void trackLogInFailed(final int loginOrigin, final int errorCode, final String errorMessage) {
        final HashMap<String,String> attributes = new HashMap<>();

        final String origin = getString(loginOrigin);
        if(origin != null)
            attributes.put(getString(R.string.tracking_event_sign_up_origin_key),origin);
        if(errorCode != 0)
            attributes.put(getString(R.string.tracking_event_error_key),Integer.toString(errorCode));
        if(!TextUtils.isEmpty(errorMessage))
            attributes.put(getString(R.string.tracking_event_error_message_key),errorMessage);

        trackEvent(JalvatorEvents.JalvatorEvent.LOG_IN_FAILED,attributes);
    }

    /**
     * Public so the same Braze log-in event can be sent outside trackLogIn. Key and value are
     * lowercased, as in trackDelayedSignUp, and a null origin sends the event with no properties.
     */
    public static void trackLogInBraze(final int loginOrigin) {
        final HashMap<String,String> attributes = new HashMap<>();
        final String originKey = getString(R.string.tracking_event_sign_up_origin_key);
        final String originValue = getString(loginOrigin);
        if(originValue != null)
            attributes.put(originKey.toLowerCase(),originValue.toLowerCase());
        trackBrazeEvent(BrazeEvent.LOG_IN,attributes);
    }

    /**
     * The card id is lowercased in both the Braze and the Segment maps. Adjust receives only the
     * tenant code from createTrackingParams, and Branch receives no properties.
     */
    public static void trackRegisterCard(final String cardId) {
        final String cardIdKey = getString(R.string.tracking_event_card_id_key);
        final HashMap<String,String> brazeAttributes = new HashMap<>();
        final HashMap<String,String> segmentAttributes = new HashMap<>();

        // Card ID
        if(!TextUtils.isEmpty(cardId)) {
            brazeAttributes.put(cardIdKey,cardId.toLowerCase());
            segmentAttributes.put(cardIdKey,cardId.toLowerCase());
        }

        // Adjust
        trackAdjustEvent(AdjustEvents.REGISTER_ISCB_CARD,createTrackingParams());
        // Braze
        trackBrazeEvent(BrazeEvent.CLO_REGISTER_CARD,brazeAttributes);
        // Segment
        trackEvent(JalvatorEvents.JalvatorEvent.CLO_REGISTER_CARD,segmentAttributes);
        // Branch
        trackBranchEvent(BranchEvent.CLO_REGISTER_CARD);
    }

    /**
     * Offer id, offer name and store name go to Segment only. The store id goes to Segment and
     * Braze. Adjust gets the tenant code alone.
     */
    public static void trackLinkOffer(final String offerId, final String offerName, final long storeId,
                                      final String storeName) {
        final HashMap<String,String> adjustAttributes = createTrackingParams();
        final HashMap<String,String> brazeAttributes = new HashMap<>();
        final HashMap<String,String> segmentAttributes = new HashMap<>();

        // Offer ID
        if(!TextUtils.isEmpty(offerId))
            segmentAttributes.put(StringHelper.getString(R.string.tracking_event_offer_id_key),offerId);
        // Offer name
        if(!TextUtils.isEmpty(offerName))
            segmentAttributes.put(StringHelper.getString(R.string.tracking_event_offer_name_key),offerName);
        // Braze receives the store id under the lowercased key, while Segment keeps the resource's
        // own case. A storeId of 0 means none and reaches neither map.
        if(storeId != 0) {
            final String storeIdKey = StringHelper.getString(R.string.tracking_event_store_id_key).toLowerCase();
            final String storeIdValue = String.valueOf(storeId);
            brazeAttributes.put(storeIdKey,storeIdValue);
            segmentAttributes.put(StringHelper.getString(R.string.tracking_event_store_id_key),String.valueOf(storeId));
        }
        // Store name
        if(!TextUtils.isEmpty(storeName))
            segmentAttributes.put(StringHelper.getString(R.string.tracking_event_store_name_key),storeName);

        // Adjust
        trackAdjustEvent(AdjustEvents.CLO_LINK_OFFER,adjustAttributes);
        // Braze
        trackBrazeEvent(BrazeEvent.CLO_LINK_OFFER,brazeAttributes);
        // Segment
        trackEvent(JalvatorEvents.JalvatorEvent.CLO_LINK_OFFER,segmentAttributes);
    }

    /** The member acted on an in-store offer: the action's code, the offer and its store. */
    public static void trackInStoreOfferAction(final String action, final String offerId, final long storeId,
                                               final String storeName) {
        // action is put without a check, so a null action is still present as a key with a null
        // value. The other three entries are optional.
        final HashMap<String,String> attributes = new HashMap<>();
        attributes.put(StringHelper.getString(R.string.tracking_event_action_key),action);
        if(!TextUtils.isEmpty(offerId))
            attributes.put(StringHelper.getString(R.string.tracking_event_offer_id_key),offerId);
        if(storeId != 0)
            attributes.put(StringHelper.getString(R.string.tracking_event_store_id_key),String.valueOf(storeId));
        if(!TextUtils.isEmpty(storeName))
            attributes.put(StringHelper.getString(R.string.tracking_event_store_name_key),storeName);
        trackEvent(JalvatorEvents.JalvatorEvent.IN_STORE_OFFER_ACTION,attributes);
    }

    /**
     * Fills four maps from the model, and each attribute goes only to the maps listed in its step.
     * Adjust and Facebook maps start with the tenant code. Braze gets only the lowercased store
     * id. The Facebook checkout event sends the Adjust map, which is why the user identity reaches
     * Facebook there.
     */
    public static void trackBrowserShopStart(BrowserShopEventModel model) {
        final HashMap<String,String> brazeAttributes = new HashMap<>();
        final HashMap<String,String> segmentAttributes = new HashMap<>();
        final HashMap<String,String> fbAttributes = createTrackingParams();
        final HashMap<String,String> adjustAttributes = createTrackingParams();

        // Shop type
        final String shopTypeEvent = getString(model.getShopType());
        // getShopType returns a string resource id; 0 or an unknown id gives null here, and the
        // shop type is left out of the Adjust and Facebook maps.
        if(!TextUtils.isEmpty(shopTypeEvent)) {
            final String shopTypeKey = getString(R.string.tracking_event_browser_shop_type_key);
            adjustAttributes.put(shopTypeKey,shopTypeEvent);
            fbAttributes.put(shopTypeKey,shopTypeEvent);
        }
        // Cashback Total
        long cashbackTotal = model.getTotalCashBack();
        // Cash-back amounts go to Segment only, as whole-number text; for example, 250 is sent as
        // "250". A value of 0 is left out, not sent as "0".
        if(cashbackTotal != 0L)
            segmentAttributes.put(getString(R.string.tracking_event_total_cash_back_key),Long.toString(cashbackTotal));
        // Source
        String sourceStr = getString(model.getSource());
        // getSource is also a resource id, resolved the same way as the shop type, and goes to
        // Adjust and Facebook under the source key.
        if(!TextUtils.isEmpty(sourceStr)) {
            final String sourceKey = getString(R.string.tracking_event_source_key);
            adjustAttributes.put(sourceKey,sourceStr);
            fbAttributes.put(sourceKey,sourceStr);
        }
        // Cash back
        long totalCashback = model.getCashBack();
        if (totalCashback != 0L)
            segmentAttributes.put(getString(R.string.tracking_event_cash_back_key),Long.toString(totalCashback));
        // Store id
        final long storeId = model.getStoreId();
        if(storeId != 0L) {
            // Uses StringHelper.getResourceString directly rather than getString, so a missing
            // resource here is not caught by getString's handler.
            final String storeIdKey = StringHelper.getResourceString(R.string.tracking_event_store_id_key);
            final String storeIdValue = String.valueOf(storeId);
            adjustAttributes.put(storeIdKey,storeIdValue);
            // Only this entry reaches Braze, and its key is lowercased to match the other Braze
            // store-id keys in this class.
            brazeAttributes.put(storeIdKey.toLowerCase(),storeIdValue);
            segmentAttributes.put(storeIdKey,storeIdValue);
            fbAttributes.put(storeIdKey,storeIdValue);
        }

        // Store name
        final String storeName = model.getStoreName();
        if(!TextUtils.isEmpty(storeName)) {
            final String storeNameKey = getString(R.string.tracking_event_store_name_key);
            adjustAttributes.put(storeNameKey,storeName);
            segmentAttributes.put(storeNameKey,storeName);
            fbAttributes.put(storeNameKey,storeName);
        }

        // User id
        addUserIdentity(adjustAttributes);

        // Store category
        final String category = model.getStoreCategory();
        // addUserIdentity has just written the uuid or customer id into the Adjust map only. The
        // category goes to Adjust and Segment, but not to Facebook.
        if(!TextUtils.isEmpty(category)) {
            adjustAttributes.put(getString(R.string.tracking_event_store_category_key),
                    category);
            segmentAttributes.put(getString(R.string.tracking_event_store_category_key),
                    category);
        }
        // Store Sub-category
        final String subCategory = model.getStoreSubCategory();
        if(!TextUtils.isEmpty(subCategory)) {
            final String storeSubCatKey = getString(R.string.tracking_event_store_sub_category_key);
            adjustAttributes.put(storeSubCatKey,subCategory);
            segmentAttributes.put(storeSubCatKey,subCategory);
            // Facebook gets the sub-category under the deal-category key, while Adjust and Segment
            // use the sub-category key.
            fbAttributes.put(getString(R.string.tracking_event_deal_category_key),subCategory);
        }
        // Note
        final String note = model.getNote();
        if(!TextUtils.isEmpty(note))
            segmentAttributes.put(getString(R.string.tracking_event_note_key),note);

        // Mode
        final int mode = model.getMode();
        // getMode is a resource id; 0 skips both the mode property and the Branch check below.
        if(mode != 0) {
            final String modeStr = StringHelper.getString(mode);
            if(!TextUtils.isEmpty(modeStr)) {
                segmentAttributes.put(getString(R.string.tracking_event_mode_key),modeStr);
                // When the resolved mode equals the app-shop value, Branch gets APP_SHOP at once.
                // That happens before the Braze, Adjust, Segment and Facebook sends, and in
                // addition to the BROWSER_SHOP_START Branch event at the end.
                if(modeStr.equals(getString(R.string.tracking_event_value_app_shop)))
                    trackBranchEvent(BranchEvent.APP_SHOP);
            }
        }

        // Tracking data
        addTrackingDataProperties(segmentAttributes,model);

        // Braze
        trackBrazeEvent(BrazeEvent.BROWSER_SHOP_START,brazeAttributes);
        // Adjust
        trackAdjustEvent(AdjustEvents.BROWSE_SHOP,adjustAttributes);
        // Segment
        trackEvent(JalvatorEvents.JalvatorEvent.BROWSER_SHOP_START,segmentAttributes);
        // Facebook
        sendFacebookEvent(getString(R.string.tracking_event_initiate_checkout_label),adjustAttributes);
        // Needs this tenant flag and also the Facebook-authentication check inside
        // sendFacebookEvent. It sends the Facebook map, not the Adjust map used for the checkout
        // event above.
        if(TenantManager.getInstance().supportsFacebookContentViewEvent())
            sendFacebookEvent("fb_mobile_content_view",fbAttributes);
        // Branch
        trackBranchEvent(BranchEvent.BROWSER_SHOP_START);
    }

    /**
     * Segment only. A storeId of 0 and an empty name are each left out.
     */
    public static void trackBrowserShopEnd(long storeId, String storeName) {
        final HashMap<String,String> attributes = new HashMap<>();

        // Store ID
        if(storeId != 0L)
            attributes.put(getString(R.string.tracking_event_store_id_key),String.valueOf(storeId));
        // Store name
        if(!TextUtils.isEmpty(storeName))
            attributes.put(getString(R.string.tracking_event_store_name_key),storeName);

        trackEvent(JalvatorEvents.JalvatorEvent.BROWSER_SHOP_END,attributes);
    }

    /**
     * Segment only. Store id, name, shop link and error message are each optional. A 0 id and
     * empty strings are left out.
     */
    public static void trackButtonShopError(long storeId, String storeName, String shopLink, String errorMessage) {
        final HashMap<String,String> attributes = new HashMap<>();

        // Store ID
        if(storeId != 0L)
            attributes.put(getString(R.string.tracking_event_store_id_key),String.valueOf(storeId));
        // Store name
        if(!TextUtils.isEmpty(storeName))
            attributes.put(getString(R.string.tracking_event_store_name_key),storeName);
        // Shop link
        if(!TextUtils.isEmpty(shopLink))
            attributes.put(getString(R.string.tracking_event_shop_link_key),shopLink);

        attributes.put(getString(R.string.tracking_event_error_key),null);

        // Error message
        if(!TextUtils.isEmpty(errorMessage))
            attributes.put(getString(R.string.tracking_event_error_message_key),errorMessage);

        trackEvent(JalvatorEvents.JalvatorEvent.BUTTON_SHOP_ERROR,attributes);
    }

    /**
     * Facebook gets the tenant code with the store id, store name and order id. Segment also gets
     * amount, currency, cash back, and a mode that is always the checkout-SDK value.
     */
    public static void trackOrderConfirmation(long storeId, String storeName, String orderId, String orderAmount,
                                              String currencyCode, long totalCashback) {
        final HashMap<String,String> facebookAttributes = createTrackingParams();
        final HashMap<String,String> segmentAttributes  = new HashMap<>();

        // Store ID
        if(storeId != 0L) {
            final String storeIdKey = getString(R.string.tracking_event_store_id_key);
            facebookAttributes.put(storeIdKey,String.valueOf(storeId));
            segmentAttributes.put(storeIdKey,String.valueOf(storeId));
        }
        // Store name
        if(!TextUtils.isEmpty(storeName)) {
            final String storeNameKey = getString(R.string.tracking_event_store_name_key);
            facebookAttributes.put(storeNameKey,storeName);
            segmentAttributes.put(storeNameKey,storeName);
        }
        // Order ID
        if(!TextUtils.isEmpty(orderId)) {
            final String orderIdKey = getString(R.string.tracking_event_order_id_key);
            facebookAttributes.put(orderIdKey,orderId);
            segmentAttributes.put(orderIdKey,orderId);
        }
        // Order amount
        if(!TextUtils.isEmpty(orderAmount))
            segmentAttributes.put(getString(R.string.tracking_event_order_amount_key),orderAmount);
        // Currency code
        if(!TextUtils.isEmpty(currencyCode))
            segmentAttributes.put(getString(2131756340),currencyCode);
        // Mode
        segmentAttributes.put(getString(R.string.tracking_event_mode_key),getString(R.string.tracking_event_value_checkout_sdk));
        // Cashback
        if(totalCashback != 0L)
            segmentAttributes.put(getString(R.string.tracking_event_cash_back_key),Long.toString(totalCashback));

        // FB
        sendFacebookEvent(getString(R.string.tracking_event_gc_order_confirmation_label),facebookAttributes);
        // Segment
        trackEvent(JalvatorEvents.JalvatorEvent.BROWSER_ORDER_CONFIRMATION,segmentAttributes);
    }

    /**
     * Copies feed and screen data from the model into the Segment map. It looks at the current
     * screen and one screen back only; older history is ignored. A null TrackingData adds nothing,
     * and every field is added only when non-empty.
     */
    private static void addTrackingDataProperties(HashMap<String,String> attributes, BrowserShopEventModel model) {
        final TrackingData trackingData = model.getTrackingData();
        if(trackingData != null) {
            // Previous-screen values use their own previous_* keys, so they never overwrite the
            // current-screen values added below.
            TrackingData previousTrackingData = trackingData.getPreviousData();
            // Previous screen data
            if(previousTrackingData != null) {
                final TrackingFeedData previousFeedData = previousTrackingData.getFeedData();
                // Previous feed tile data
                if(previousFeedData != null) {
                    final String previousTileId = previousFeedData.getTileId();
                    if(!TextUtils.isEmpty(previousTileId))
                        attributes.put(getString(R.string.tracking_event_previous_tile_id_key),previousTileId);
                    final String previousTileName = previousFeedData.getTileName();
                    if(!TextUtils.isEmpty(previousTileName))
                        attributes.put(getString(R.string.tracking_event_previous_tile_name_key),previousTileName);
                    final String previousTopicId = previousFeedData.getTopicId();
                    if(!TextUtils.isEmpty(previousTopicId))
                        attributes.put(getString(R.string.tracking_event_previous_topic_id_key),previousTopicId);
                    final String previousTopicName = previousFeedData.getTopicName();
                    if(!TextUtils.isEmpty(previousTopicName))
                        attributes.put(getString(R.string.tracking_event_previous_topic_name_key),previousTopicName);
                }
                // Previous screen name text
                final String previousScreenNameText = previousTrackingData.getScreenNameText();
                if (!TextUtils.isEmpty(previousScreenNameText))
                    attributes.put(getString(R.string.tracking_event_previous_screen_name_key), previousScreenNameText);
            }
            // Current screen data
            final TrackingFeedData feedData = trackingData.getFeedData();
            // Current feed tile data
            if(feedData != null) {
                // The tile name is stored under the tile-title key, while the previous tile name
                // above uses the previous-tile-name key.
                final String tileId = feedData.getTileId();
                if(!TextUtils.isEmpty(tileId))
                    attributes.put(getString(R.string.tracking_event_tile_id_key),tileId);
                final String tileName = feedData.getTileName();
                if(!TextUtils.isEmpty(tileName))
                    attributes.put(getString(R.string.tracking_event_tile_title_key),tileName);
                final String topicId = feedData.getTopicId();
                if(!TextUtils.isEmpty(topicId))
                    attributes.put(getString(R.string.tracking_event_topic_id_key),topicId);
                final String topicName = feedData.getTopicName();
                if(!TextUtils.isEmpty(topicName))
                    attributes.put(getString(R.string.tracking_event_topic_name_key),topicName);
            }
            // Current screen name text
            final String currentScreenNameText = trackingData.getScreenNameText();
            // Current screen name text uses the screen-name-text key, which differs from the
            // previous-screen-name key used above.
            if(!TextUtils.isEmpty(currentScreenNameText))
                attributes.put(getString(R.string.tracking_event_screen_name_text_key), currentScreenNameText);
        }
    }

    /**
     * All three values are put without checks, so null arguments are present as keys with null
     * values. trackInAppConversion below differs only in the event it sends.
     */
    public static void trackInAppShown(String templateId, String messageId, String messageName) {
        final HashMap<String,String> attributes = new HashMap<>();
        attributes.put(getString(R.string.tracking_event_template_id_key),templateId);
        attributes.put(getString(R.string.tracking_event_message_id_key),messageId);
        attributes.put(getString(R.string.tracking_event_message_name_key),messageName);
        trackEvent(JalvatorEvents.JalvatorEvent.INAPP_SHOWN,attributes);
    }

    public static void trackInAppConversion(String templateId, String messageId, String messageName) {
        final HashMap<String,String> attributes = new HashMap<>();
        attributes.put(getString(R.string.tracking_event_template_id_key),templateId);
        attributes.put(getString(R.string.tracking_event_message_id_key),messageId);
        attributes.put(getString(R.string.tracking_event_message_name_key),messageName);
        trackEvent(JalvatorEvents.JalvatorEvent.INAPP_CONVERSION,attributes);
    }

    /**
     * Segment only. Every argument is put without a check, so nulls are present as keys.
     */
    public static void trackPushOpened(String templateId, String messageId, String title, String action, String message) {
        final HashMap<String,String> attributes = new HashMap<>();
        attributes.put(getString(R.string.tracking_event_template_id_key),templateId);
        attributes.put(getString(R.string.tracking_event_message_id_key),messageId);
        attributes.put(getString(R.string.tracking_event_title_key),title);
        attributes.put(getString(R.string.tracking_event_action_key),action);
        attributes.put(getString(R.string.tracking_event_message_key),message);
        trackEvent(JalvatorEvents.JalvatorEvent.OPEN_PUSH,attributes);
    }

    /** A push opened from a Braze campaign: the campaign and the push payload's ids, under the payload's keys. */
    public static void trackAppboyCampaign(String abCampaignId, String abCampaignName, String cnid, String eeid, String pnid) {
        final HashMap<String,String> attributes = new HashMap<>();
        attributes.put("abCampaignId", abCampaignId);
        attributes.put("abCampaignName", abCampaignName);
        attributes.put("cnid", cnid);
        attributes.put("eeid", eeid);
        attributes.put("pnid", pnid);
        // Uses the same OPEN_PUSH event as trackPushOpened; the two are told apart only by their
        // property keys.
        trackEvent(JalvatorEvents.JalvatorEvent.OPEN_PUSH,attributes);
    }

    /**
     * intent and source are always present, even when null. The extra message, when non-empty, is
     * sent under the action key.
     */
    public static void trackDeepLinkOpened(String intent, String source, String extraMessage) {
        final HashMap<String,String> attributes = new HashMap<>();
        attributes.put(getString(R.string.tracking_event_intent_key),intent);
        attributes.put(getString(2131756368),source);

        if (!TextUtils.isEmpty(extraMessage)) {
            attributes.put(getString(R.string.tracking_event_action_key), extraMessage);
        }

        trackEvent(JalvatorEvents.JalvatorEvent.OPEN_DEEP_LINK,attributes);
    }

    public static void trackNewsfeedTap(String messageId, String action) {
        // Both values are required. If either is null or empty, no event is sent at all.
        if(!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(action)) {
            final HashMap<String, String> attributes = new HashMap<>();
            attributes.put(getString(R.string.tracking_event_message_id_key), messageId);
            attributes.put(getString(R.string.tracking_event_action_key), action);
            trackEvent(JalvatorEvents.JalvatorEvent.TAP_NEWSFEED, attributes);
        }
    }

    public static void trackAppVars() {
        final HashMap<String,String> attributes = new HashMap<>();
        String target = JalvatorAppVars.getInstance().getTarget();
        if(!TextUtils.isEmpty(target))
            attributes.put(getString(R.string.tracking_event_action_key),target);
        clearSearchUniqueId(attributes);
    }

    public static void trackSearchAction(String searchPhrase, String result) {
        final HashMap<String, String> attributes = new HashMap<>();
        if (!TextUtils.isEmpty(searchPhrase) || !TextUtils.isEmpty(result)) {
            attributes.put(getString(R.string.tracking_event_template_id_key), searchPhrase);
            attributes.put(getString(R.string.tracking_event_message_id_key), result);
        }
        clearSearchUniqueId(attributes);
    }

    private static void clearSearchUniqueId(HashMap<String, String> attributes) {
        SearchUniqueIdManager.resetInstance();
    }

    /**
     * Facebook only, with an empty map, so unlike most Facebook sends it carries no tenant code.
     * It is also skipped when the tenant lacks Facebook authentication.
     */
    public static void trackPageViewFirst() {
        sendFacebookEvent(getString(R.string.tracking_event_page_view_1_label),new HashMap<String, String>());
    }

    public static void trackPageViewSecond() {
        sendFacebookEvent(getString(R.string.tracking_event_page_view_2_label),new HashMap<String, String>());
    }

    /**
     * trackingData must not be null, because it is dereferenced at once. The previous screen's id
     * becomes the Facebook shop-type value and the current screen's id becomes the source. Store
     * id and name are sent to Segment and Facebook after a cache fallback.
     */
    public static void trackMerchantPageView(long storeId, String storeName, String dmnGrpId, TrackingData trackingData) {
        final HashMap<String,String> segmentAttributes = new HashMap<>();
        final HashMap<String,String> facebookAttributes = createTrackingParams();
        TrackingData previousActivityTrackingData = trackingData.getPreviousData();
        // Stays 0 when there is no previous screen, and getString(0) returns null, so the
        // shop-type key is skipped.
        int origin = 0;
        if(previousActivityTrackingData != null)
            origin = previousActivityTrackingData.getScreenId();
        final int screenId = trackingData.getScreenId();
        final String originText = getString(origin);
        if(!TextUtils.isEmpty(originText))
            facebookAttributes.put(getString(R.string.tracking_event_browser_shop_type_key),originText);
        final String screenName = getString(screenId);
        if(!TextUtils.isEmpty(screenName))
            facebookAttributes.put(getString(R.string.tracking_event_source_key),screenName);

        // If either the name or the id is missing, both are replaced from the cached StoreModel.
        // For example, id 0 with name "Shoes" becomes the cached model's id and name. When no
        // model is found, the arguments are kept as given.
        if(TextUtils.isEmpty(storeName) || storeId == 0) {
            final StoreModel currentModel = StoreModelManager.getStoreModel(storeId,dmnGrpId);
            if(currentModel != null) {
                storeName = currentModel.name;
                storeId = currentModel.id;
            }
        }

        if(storeId != 0L) {
            final String storeIdKey = getString(R.string.tracking_event_store_id_key);
            segmentAttributes.put(storeIdKey,String.valueOf(storeId));
            facebookAttributes.put(storeIdKey,String.valueOf(storeId));
        }
        if(!TextUtils.isEmpty(storeName)) {
            final String storeNameKey = getString(R.string.tracking_event_store_name_key);
            segmentAttributes.put(storeNameKey,storeName);
            facebookAttributes.put(storeNameKey,storeName);
        }
        final String trackingScreenName = trackingData.getScreenNameText();
        if(!TextUtils.isEmpty(trackingScreenName))
            segmentAttributes.put(getString(R.string.tracking_event_screen_name_key),trackingScreenName);

        // Facebook is sent only when content-view events are enabled, and also needs Facebook
        // authentication. Segment's VIEWED_MERCHANT_PAGE is always sent.
        if(TenantManager.getInstance().supportsFacebookContentViewEvent())
            sendFacebookEvent("fb_mobile_content_view",facebookAttributes);
        trackEvent(JalvatorEvents.JalvatorEvent.VIEWED_MERCHANT_PAGE,segmentAttributes);
    }

    /**
     * Sets the Braze last-log-in custom attribute from shared preferences for every source except
     * the loyalty hub resource id. No event is logged.
     */
    public static void trackAppboyEvent(int source) {
        if(source != R.string.amplitude_source_loyalty_hub)
            AppboyHelper.setCustomAttribute(JalvatorApp.getInstance(),R.string.appboy_last_log_in_key,SharedPreferencesHelper.getLastLogIn());
    }

    /**
     * The store id is always sent, so 0 becomes "0", unlike the store-id checks elsewhere. The
     * keys come from the amplitude_* resources.
     */
    public static void trackCouponCodeCopy(long storeId, String storeName) {
        final HashMap<String,String> attributes = new HashMap<>();
        attributes.put(StringHelper.getString(R.string.amplitude_store_id_key),String.valueOf(storeId));
        if(!TextUtils.isEmpty(storeName))
            attributes.put(StringHelper.getString(R.string.amplitude_store_name_key),storeName);
        trackEvent(JalvatorEvents.JalvatorEvent.BROWSER_DEAL_DIRECTORY_COPY_COUPON_CODE,attributes);
    }

    /**
     * Adjust only. Holds the tenant code plus the platform, which is put even when null.
     */
    public static void trackReferralShare(String platform) {
        final HashMap<String,String> attributes = createTrackingParams();
        attributes.put(getString(R.string.tracking_event_platform_key),platform);
        trackAdjustEvent(AdjustEvents.RAF_SHARE,attributes);
    }

    /**
     * Sends to Segment, Branch and Braze in that order. Braze gets an empty map. After that, the
     * Braze last-log-in attribute is updated unless source equals the one resource id tested
     * below.
     */
    public static void trackReferAFriendStart(int source, String screenName) {
        final HashMap<String,String> attributes = new HashMap<>();

        final String sourceStr = getString(source);
        if(!TextUtils.isEmpty(sourceStr))
            attributes.put(getString(2131756428),sourceStr);

        final String advertId = SharedPreferencesHelper.getAdvertisingId();
        if(!TextUtils.isEmpty(advertId))
            attributes.put(getString(R.string.tracking_event_advertising_id_key),advertId);

        if(!TextUtils.isEmpty(screenName))
            attributes.put(getString(R.string.tracking_event_action_key), screenName);

        trackEvent(JalvatorEvents.JalvatorEvent.START_REFER_A_FRIEND,attributes);
        trackBranchEvent(BranchEvent.START_REFER_A_FRIEND);
        trackBrazeEvent(BrazeEvent.START_REFER_A_FRIEND,new HashMap<String, String>());

        if(source != 2131756429)
            AppboyHelper.setCustomAttribute(JalvatorApp.getInstance(),R.string.appboy_last_log_in_key,SharedPreferencesHelper.getLastLogIn());
    }

    /**
     * The store id is always sent, even 0. The mdr url and screen name are optional.
     */
    public static void trackAddFavoriteStore(long storeId, String mdrUrl, String screenName) {
        final HashMap<String,String> attributes = new HashMap<>();
        attributes.put(StringHelper.getString(2131756386),String.valueOf(storeId));
        if(!TextUtils.isEmpty(mdrUrl))
            attributes.put(StringHelper.getString(R.string.amplitude_store_mdrurl_key),mdrUrl);
        if(!TextUtils.isEmpty(screenName))
            attributes.put(StringHelper.getString(2131756414),screenName);
        trackEvent(JalvatorEvents.JalvatorEvent.ADD_FAVORITE_STORE,attributes);
    }

    /**
     * Sends the event with one fixed property: the total-cash-back key set to the none value.
     */
    public static void trackSimpleEvent(JalvatorEvents.JalvatorEvent event) {
        final Map<String,String> attributes = new HashMap<>();
        attributes.put(StringHelper.getString(R.string.amplitude_total_cash_back_key),StringHelper.getString(R.string.amplitude_none_key));
        // The map is declared as Map, but the target overload takes a HashMap, so the cast selects
        // it. The cast cannot fail because the object was created as a HashMap two lines above.
        trackEvent(event,(HashMap<String, ?>) attributes);
    }

    public static void trackAddCreditCardStart(String source) {
        final HashMap<String,String> attributes = new HashMap<>();

        if(!TextUtils.isEmpty(source))
            attributes.put(StringHelper.getString(R.string.tracking_event_entry_type_key),source);

        trackEvent(JalvatorEvents.JalvatorEvent.START_ADD_CREDIT_CARD,attributes);
    }

    /**
     * status is put under the card-id key without a check, so null is sent as a null value.
     */
    public static void trackAddCreditCardComplete(String status) {
        final HashMap<String,String> attributes = new HashMap<>();
        attributes.put(StringHelper.getString(R.string.tracking_event_card_id_key),status);
        trackEvent(JalvatorEvents.JalvatorEvent.COMPLETE_ADD_CREDIT_CARD,attributes);
    }

    public static void trackPaymentSettingsUpdate(String screenName) {
        final HashMap<String,String> attributes = new HashMap<>();

        if(!TextUtils.isEmpty(screenName)) {
            attributes.put(getString(R.string.tracking_event_payment_vehicle_name_key),screenName);
        }

        trackEvent(JalvatorEvents.JalvatorEvent.UPDATE_PAYMENT_SETTINGS,attributes);
    }

    /**
     * Error code 0 is left out; any other code is sent as text.
     */
    public static void trackPaymentSettingsFailed(final int errorCode, String errorMessage) {
        final HashMap<String,String> attributes = new HashMap<>();

        if(errorCode != 0)
            attributes.put(getString(R.string.tracking_event_error_key),Integer.toString(errorCode));

        if(!TextUtils.isEmpty(errorMessage))
            attributes.put(getString(2131756384),errorMessage);

        trackEvent(JalvatorEvents.JalvatorEvent.PAYMENT_SETTINGS_FAILED,attributes);
    }

    /**
     * Sends no properties of its own; trackEvent still adds the base Segment properties.
     */
    public static void trackRakutenTransitionMessage() {
        final HashMap<String,String> attributes = new HashMap<>();
        trackEvent(JalvatorEvents.JalvatorEvent.SHOW_RAKUTEN_TRANSITION_MESSAGE,attributes);
    }

    /**
     * Instance methods from here on are called through getInstance(). They use the same static
     * trackEvent, so they behave like the static ones.
     */
    public void trackPresentModal(final String modalType) {
        HashMap<String,String> attributes = new HashMap<>();
        if (!TextUtils.isEmpty(modalType)) {
            attributes.put(getString(R.string.tracking_event_modal_type_key), modalType);
        }
        trackEvent(JalvatorEvents.JalvatorEvent.PRESENT_MODAL, attributes);
    }

    public void trackConvertOnModal(final String modalType) {
        HashMap<String,String> attributes = new HashMap<>();
        if (!TextUtils.isEmpty(modalType)) {
            attributes.put(getString(R.string.tracking_event_modal_type_key), modalType);
        }
        trackEvent(JalvatorEvents.JalvatorEvent.CONVERT_ON_MODAL, attributes);
    }

    /**
     * Every value is put without a check, and subQuery is a resource id resolved through
     * getString, so 0 sends a null value. rank is sent as text; for example, 3 becomes "3".
     */
    public static void trackSearchResultTapped(int subQuery, int rank, String dnms, String sort,
                                               String query) {
        final HashMap<String,String> attributes = new HashMap<>();
        attributes.put(getString(R.string.tracking_event_subquery_key),getString(subQuery));
        attributes.put(getString(R.string.tracking_event_rank_key),String.valueOf(rank));
        attributes.put(getString(R.string.tracking_event_search_input_key),dnms);
        attributes.put(getString(R.string.tracking_event_sort_key),sort);
        attributes.put(getString(R.string.tracking_event_query_key),query);
        trackEvent(JalvatorEvents.JalvatorEvent.SEARCH_RESULTS_TAPPED,attributes);
    }

    public static void trackViewTcpp() {
        final HashMap<String,String> attributes = new HashMap<>();
        trackEvent(JalvatorEvents.JalvatorEvent.VIEW_TCPP,attributes);
    }

    public void trackVisitSearch(final String screenName) {
        HashMap<String,String> attributes = new HashMap<>();
        if(!TextUtils.isEmpty(screenName))
            attributes.put(getString(R.string.tracking_event_screen_name_key), screenName);
        trackEvent(JalvatorEvents.JalvatorEvent.VISIT_SEARCH, attributes);
    }

    public void trackVisitSearchResults(final String resultCount, final String searchInput) {
        HashMap<String,String> attributes = new HashMap<>();
        if(!TextUtils.isEmpty(resultCount))
            attributes.put(getString(R.string.tracking_event_screen_name_key),resultCount);
        if(!TextUtils.isEmpty(searchInput))
            attributes.put(getString(R.string.tracking_event_search_input_key),searchInput);
        trackEvent(JalvatorEvents.JalvatorEvent.VISIT_SEARCH_RESULTS, attributes);
    }

    public void trackVisitMyAccount(final String source, final String paymentVehicle) {
        HashMap<String,String> attributes = new HashMap<>();
        if(!TextUtils.isEmpty(source))
            attributes.put(getString(R.string.tracking_event_screen_name_key), source);
        if(!TextUtils.isEmpty(paymentVehicle))
            attributes.put(getString(R.string.tracking_event_entry_type_key), paymentVehicle);
        trackEvent(JalvatorEvents.JalvatorEvent.VISIT_MY_ACCOUNT, attributes);
    }

    public void trackVisitReferAFriend(final String source) {
        HashMap<String,String> attributes = new HashMap<>();
        if(!TextUtils.isEmpty(source))
            attributes.put(getString(R.string.tracking_event_screen_name_key), source);
        trackEvent(JalvatorEvents.JalvatorEvent.VISIT_REFER_A_FRIEND, attributes);
        trackBranchEvent(BranchEvent.VISIT_REFER_A_FRIEND);
    }

    public void trackVisitInStoreCashBack(final String screenName) {
        HashMap<String,String> attributes = new HashMap<>();
        if(!TextUtils.isEmpty(screenName))
            attributes.put(getString(R.string.tracking_event_screen_name_key), screenName);
        trackEvent(JalvatorEvents.JalvatorEvent.VISIT_IN_STORE_CASH_BACK, attributes);
    }

    public void trackVisitNotificationCenter(final String screenName) {
        HashMap<String,String> attributes = new HashMap<>();
        if(!TextUtils.isEmpty(screenName))
            attributes.put(getString(R.string.tracking_event_screen_name_key), screenName);
        trackEvent(JalvatorEvents.JalvatorEvent.VISIT_NOTIFICATION_CENTER, attributes);
    }

    /**
     * A non-empty map must be a HashMap, or the cast throws ClassCastException. That map is used
     * directly, so the screen name is written into the caller's own map. A null or empty map is
     * replaced by a fresh one.
     */
    public void trackVisitSeeAllFromTopic(final Map feedProperties, final String screenName) {
        HashMap<String, String> attributes = new HashMap<>();
        if (feedProperties != null && !feedProperties.isEmpty()) {
            attributes = (HashMap<String, String>) feedProperties;
        }
        if (!TextUtils.isEmpty(screenName)) {
            attributes.put(getString(R.string.tracking_event_screen_name_key), screenName);
        }
        trackEvent(JalvatorEvents.JalvatorEvent.VISIT_SEE_ALL_FROM_TOPIC, attributes);
    }

    /**
     * Same rule as above: a non-empty map must be a HashMap and is passed on as is. trackEvent
     * copies it, so the caller's map is not changed. trackViewTile, trackViewTopic and
     * trackScrollTopic follow the same pattern.
     */
    public void trackClickTile(final Map feedProperties) {
        HashMap<String, String> attributes = new HashMap<>();
        if (feedProperties != null && !feedProperties.isEmpty()) {
            attributes = (HashMap<String, String>) feedProperties;
        }
        trackEvent(JalvatorEvents.JalvatorEvent.CLICK_TILE, attributes);
    }

    public void trackViewTile(final Map feedProperties) {
        HashMap<String, String> attributes = new HashMap<>();
        if (feedProperties != null && !feedProperties.isEmpty()) {
            attributes = (HashMap<String, String>) feedProperties;
        }
        trackEvent(JalvatorEvents.JalvatorEvent.VIEW_TILE, attributes);
    }

    public void trackViewTopic(final Map feedProperties) {
        HashMap<String, String> attributes = new HashMap<>();
        if (feedProperties != null && !feedProperties.isEmpty()) {
            attributes = (HashMap<String, String>) feedProperties;
        }
        trackEvent(JalvatorEvents.JalvatorEvent.VIEW_TOPIC, attributes);
    }

    public void trackScrollTopic(final Map feedProperties) {
        HashMap<String, String> attributes = new HashMap<>();
        if (feedProperties != null && !feedProperties.isEmpty()) {
            attributes = (HashMap<String, String>) feedProperties;
        }
        trackEvent(JalvatorEvents.JalvatorEvent.SCROLL_TOPIC, attributes);
    }

    /**
     * Variant and experiment keys are optional. The user id and user type are always set: the
     * account uuid when logged in, otherwise Segment's anonymous id with the guest type.
     */
    public void trackViewExperiment(final String variantKey, final String experimentKey) {
        HashMap<String,String> attributes = new HashMap<>();
        if(!TextUtils.isEmpty(variantKey)) {
            attributes.put(getString(R.string.tracking_event_variant_key_key), variantKey);
        }

        if(!TextUtils.isEmpty(experimentKey)) {
            attributes.put(getString(R.string.tracking_event_experiment_key_key), experimentKey);
        }

        if(UserAccount.getInstance().isLoggedIn()) {
            attributes.put(getString(2131756552), UserAccount.getInstance().getUuid());
            attributes.put(getString(R.string.tracking_event_user_type_key), getString(R.string.tracking_event_user_type_value_logged_in));
        } else {
            attributes.put(getString(2131756552), SegmentManager.INSTANCE.getAnonymousId());
            attributes.put(getString(R.string.tracking_event_user_type_key), getString(R.string.tracking_event_user_type_value_guest));
        }

        trackEvent(JalvatorEvents.JalvatorEvent.VIEW_EXPERIMENT,attributes);
    }

    /**
     * Unlike the tile methods, a null or empty map sends no event at all. A non-empty map must be
     * a HashMap; trackVisitCategoryFeed follows the same rule.
     */
    public void trackVisitHomeFeed(final Map feedProperties) {
        if (feedProperties != null && !feedProperties.isEmpty()) {
            final HashMap<String, String> attributes = (HashMap<String, String>) feedProperties;
            trackEvent(JalvatorEvents.JalvatorEvent.VISIT_HOME_FEED, attributes);
        }
    }

    public void trackVisitCategoryFeed(final Map feedProperties) {
        if (feedProperties != null && !feedProperties.isEmpty()) {
            final HashMap<String, String> attributes = (HashMap<String, String>) feedProperties;
            trackEvent(JalvatorEvents.JalvatorEvent.VISIT_CATEGORY_FEED, attributes);
        }
    }

    public void trackVisitCategories(final String screenName) {
        HashMap<String,String> attributes = new HashMap<>();
        if(!TextUtils.isEmpty(screenName))
            attributes.put(getString(R.string.tracking_event_screen_name_key), screenName);
        trackEvent(JalvatorEvents.JalvatorEvent.VISIT_CATEGORIES, attributes);
    }

    public void trackVisitAllStores(final String screenName) {
        HashMap<String,String> attributes = new HashMap<>();
        if(!TextUtils.isEmpty(screenName))
            attributes.put(getString(R.string.tracking_event_screen_name_key), screenName);
        trackEvent(JalvatorEvents.JalvatorEvent.VISIT_ALL_STORES, attributes);
    }

    public void trackVisitOnboarding(final String step, final String entryType) {
        HashMap<String,String> attributes = new HashMap<>();
        if(!TextUtils.isEmpty(step))
            attributes.put(getString(R.string.tracking_event_screen_name_key), step);
        if(!TextUtils.isEmpty(entryType))
            attributes.put(getString(R.string.tracking_event_entry_type_key), entryType);
        trackEvent(JalvatorEvents.JalvatorEvent.VISIT_ONBOARDING, attributes);
    }

    public void trackVisitSearchTray(final String screenName) {
        HashMap<String,String> attributes = new HashMap<>();
        if(!TextUtils.isEmpty(screenName))
            attributes.put(getString(R.string.tracking_event_screen_name_key), screenName);
        trackEvent(JalvatorEvents.JalvatorEvent.VISIT_SEARCH_TRAY, attributes);
    }

    public void trackCloseSearchTray() {
        HashMap<String,String> attributes = new HashMap<>();
        trackEvent(JalvatorEvents.JalvatorEvent.CLOSE_SEARCH_TRAY,attributes);
    }

    /**
     * Sends the event with an empty map; trackEvent still adds the base properties.
     */
    public static void trackNpsSurveyStart() {
        trackEvent(JalvatorEvents.JalvatorEvent.NPS_SURVEY_START,new HashMap<>());
    }

    public static void trackFirstIscbVisit() {
        trackBrazeEvent(BrazeEvent.FIRST_ISCB_VISIT,new HashMap<String, String>());
    }

    /**
     * Reads the error message from the response body with ResponseHelper and hands it to
     * trackApiResponseDetails with the response.
     */
    public static void trackApiResponse(Response response) {
        final String errorMessage = ResponseHelper.getErrorMessage(response);
        trackApiResponseDetails(response, errorMessage);
    }

    /**
     * Returns at once when offline, and a null response logs nothing. The HTTP status message is
     * passed as the error text, and the body's message goes in the slot that trackApiErrorMessage
     * classifies into a tenant.
     */
    public static void trackApiResponseDetails(Response response, String errorMessage) {
        if(!NetworkHelper.INSTANCE.isNetworkConnected()) return;

        if(response != null) {
            final String path = ApiHelper.getResponseUrl(response);
            final String statusMessage = response.message();

            trackApiErrorMessage(statusMessage,path,response.code(),errorMessage);
            // For a 403 with a non-empty status message, logApiError is also called directly, with
            // the tenant classified from the body's error message.
            if (!TextUtils.isEmpty(statusMessage) && response.code() == 403) {
                final String tenant = ResponseHelper.classifyErrorMessage(errorMessage);
                logApiError(path, tenant, statusMessage, response.code(), errorMessage);
            }
        }
    }

    /**
     * A null throwable logs nothing. The status code is 0 and no body message is passed, so the
     * tenant comes from classifying null, unless logApiError's feature-flag rule applies.
     */
    public static void trackApiFailure(Throwable throwable, String apiEndpoint) {
        if(throwable != null) {
            trackApiErrorMessage(throwable.getMessage(), apiEndpoint, 0, null);
        }
    }

    /**
     * Also returns when offline, so each entry point checks the network. Only a non-empty message
     * leads to a log. The tenant comes from errorTransLogId, not from the message.
     */
    public static void trackApiErrorMessage(String errorMessage, String path, int statusCode, String errorTransLogId) {
        if(!NetworkHelper.INSTANCE.isNetworkConnected()) return;

        if(!TextUtils.isEmpty(errorMessage)) {
            final String tenant = ResponseHelper.classifyErrorMessage(errorTransLogId);
            logApiError(path, tenant, errorMessage, statusCode, errorTransLogId);
        }
    }

    /**
     * Logs through a new LogAPIErrorTask per call. Calls whose tenant is still empty after the
     * rule below are dropped. The status code and path are passed through unchanged.
     */
    public static void logApiError(String path, String tenant, String errorMessage, int statusCode, String errorTransLogId) {
        // The path is lowercased before the check, so "/api/FeatureFlags/list" matches. The tenant
        // becomes "feature-flags" and errorTransLogId replaces the error text.
        if(TextUtils.isEmpty(tenant) && !TextUtils.isEmpty(path) && path.toLowerCase().contains("featureflags")) {
            tenant = "feature-flags";
            errorMessage = errorTransLogId;
        }

        if(!TextUtils.isEmpty(tenant)) {
            final LogAPIErrorTask logAPIErrorTask = new LogAPIErrorTask();
            logAPIErrorTask.logError(path, tenant, errorMessage, statusCode);
        }
    }

    /**
     * Skipped entirely for tenants without Branch support. Branch receives only the event name,
     * with no properties.
     */
    private static void trackBranchEvent(BranchEvent event) {
        if(TenantManager.getInstance().supportsBranch())
            Branch.getInstance(JalvatorApp.getInstance().getApplicationContext()).userCompletedAction(event.getEventName());
    }

    /**
     * Adjust calls are not gated by tenant; the map always comes from createTrackingParams, so it
     * carries the tenant code.
     */
    private static void trackAdjustEvent(AdjustEvents event, HashMap<String,String> attributes) {
        AdjustHelper.trackEvent(event,attributes);
    }

    /**
     * Public and ungated, so other classes can log Braze events directly. Callers in this class
     * lowercase keys before calling it.
     */
    public static void trackBrazeEvent(BrazeEvent event, HashMap<String,String> attributes) {
        AppboyHelper.logEvent(event,attributes);
    }

    /**
     * Writes exactly one identity key, or none. V3 tenants get the uuid when it is non-empty;
     * other tenants get the numeric customer id when it is not 0.
     */
    private static void addUserIdentity(HashMap<String,String> attributes) {
        if(TenantManager.getInstance().supportsV3Api()) {
            final String uuid = UserAccount.getInstance().getUuid();
            if(!TextUtils.isEmpty(uuid))
                attributes.put(getString(R.string.tracking_event_uuid_key),uuid);
        } else {
            final long userId = UserAccount.getInstance().getCustomerId();
            if(userId != 0)
                attributes.put(getString(R.string.tracking_event_user_id_key),String.valueOf(userId));
        }
    }

    /**
     * Returns a new map on each call, so every destination can add its own entries without
     * affecting the others. Each map starts with the tenant country code.
     */
    private static HashMap<String,String> createTrackingParams() {
        final HashMap<String,String> attributes = new HashMap<>();
        attributes.put(getString(R.string.tracking_event_tenant_key),TenantManager.getInstance().getCountryCode());
        return attributes;
    }

    /**
     * Returns null for id 0 without a lookup. A missing resource is logged and also returns null.
     * Callers test for null or empty to decide whether to add a key.
     */
    public static String getString(int id) {
        try {
            return id != 0 ? StringHelper.getString(id) : null;
        } catch(Resources.NotFoundException e){
            Timber.e(e.getMessage());
        }
        return null;
    }
}
