/*
 * Wraps the Braze SDK for the app: SDK configuration with custom in-app message, push notification
 * and feed handling, activity session and in-app manager hooks, user identity and attribute sync,
 * custom event logging, and push device registration with the backend. initialize must run first
 * because it stores the shared in-app message listener and starts the feed subscription; until
 * then the in-app helpers do nothing or report false. Push registration reads the Braze push token
 * and sends it through one of two backend APIs, chosen by TenantManager's V3 support. On success
 * it persists a token-plus-user-key string, so a later register for the same token and user is
 * skipped.
 */
package com.jalvator.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.configuration.BrazeConfig;
import com.braze.events.FeedUpdatedEvent;
import com.braze.events.IEventSubscriber;
import com.braze.models.outgoing.BrazeProperties;
import com.braze.support.BrazeLogger;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.jalvator.JalvatorApp;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.TenantManager;
import com.jalvator.api.params.DeviceRegistrationParamsFEC;
import com.jalvator.api.params.V3RegisterDeviceParams;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.pushNotification.AppboyCustomNotificationFactory;
import com.jalvator.enums.BrazeEvent;
import com.jalvator.listener.AppboyInAppMessageManagerListener;
import com.jalvator.presenter.NewsFeedPresenter;
import com.jalvator.usc.R;
import com.jalvator.util.anim.AppboyInAppMessageAnimationFactory;
import com.jalvator.view.AppboyHtmlInAppMessageActionListener;
import com.jalvator.view.AppboyInAppMessageViewFactory;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * All members are static, and the only shared state is the in-app message listener kept by
 * initialize.
 */
public final class AppboyHelper {

    /**
     * Set by initialize and read by the dismiss, showing and suppression helpers; while it is null
     * those helpers do nothing or return false.
     */
    private static AppboyInAppMessageManagerListener inAppMessageListener;

	/**
	 * A null context makes this a no-op. The in-app manager setup, notification factory and feed
	 * subscription are applied on every call, while the block behind the persisted flag runs only
	 * while that flag is unset.
	 */
	public static void initialize(Context context){
		if(context != null){
		    // Only log warnings and errors
            BrazeLogger.setLogLevel(Log.WARN);

            // Configure Appboy android library
            Braze.configure(context, new BrazeConfig.Builder()
                            .setDefaultNotificationChannelName("Appboy Push")
                            .setDefaultNotificationChannelDescription("Appboy related push")
                            .build());
            BrazeInAppMessageManager.getInstance().setCustomInAppMessageAnimationFactory(new AppboyInAppMessageAnimationFactory());
            inAppMessageListener = new AppboyInAppMessageManagerListener();
            BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(inAppMessageListener);
            BrazeInAppMessageManager.getInstance().setCustomHtmlInAppMessageActionListener(new AppboyHtmlInAppMessageActionListener());

            BrazeInAppMessageManager.getInstance().setCustomInAppMessageViewFactory(new AppboyInAppMessageViewFactory());

            // The flag is saved before the login tracking and tenant attribute run, so those steps
            // are not repeated on the next start even if one of them throws.
            if(!SharedPreferencesHelper.isBrazeInitialized()){
                SharedPreferencesHelper.setBrazeInitialized(true);

                if(UserAccount.getInstance().isLoggedIn()){
                    TrackingHelper.trackLogInBraze(R.string.tracking_value_tracking_type_login);
                }

                // Set Tenant:
                AppboyHelper.setTenantAttribute(context);
            }

            // This method enables the usage of our app-wide custom notification factory for
            // push notifications
            Braze.setCustomBrazeNotificationFactory(new AppboyCustomNotificationFactory());

            // launch the subscription after SDK initialization
            subscribeToFeedUpdates(context);
		}
	}

    /**
     * Unlike closeSession there is no null check here, so the activity must be non-null.
     */
    public static void openSession(Activity activity){
        Braze.getInstance(activity).openSession(activity);
    }

    public static void closeSession(Activity activity){
        if(activity != null) {
            Braze appboy = Braze.getInstance(activity);
            appboy.closeSession(activity);
        }
    }

    /**
     * Pairs with unregisterInAppMessageManager; a null activity is ignored by both.
     */
    public static void registerInAppMessageManager(Activity activity){
        if(activity != null) {
            BrazeInAppMessageManager.getInstance().registerInAppMessageManager(activity);
        }
    }

    public static void unregisterInAppMessageManager(Activity activity){
        if (activity != null) {
            BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(activity);
        }
    }

    public static void dismissInAppMessage(){
        if(inAppMessageListener != null){
            // No message to pass, so give a null one
            inAppMessageListener.onInAppMessageDismissed(null);
        }
    }

    /**
     * Reads the listener's displayed flag, which setInAppMessagesSuppressed also writes.
     */
    public static boolean isInAppMessageShowing(){
	    return inAppMessageListener != null && inAppMessageListener.getDisplayed();
    }

    public static void setInAppMessagesSuppressed(boolean isSuppressed){
        if(inAppMessageListener != null){
            // Suppression is kept in the same displayed flag, so while suppressed
            // isInAppMessageShowing returns true.
            inAppMessageListener.setDisplayed(isSuppressed);
        }
    }
    
    /**
     * The refreshed cards come back through the feed subscription started in initialize, not as a
     * return value.
     */
    public static void requestFeedRefresh(Context context){
        if(context != null) {
            Braze.getInstance(context).requestFeedRefresh();
        }
    }

    /**
     * Subscribes to news feed updates and passes the cards and the unread count
     * on to the news feed controller.
     */
    private static void subscribeToFeedUpdates(Context context) {
        // A subscriber is registered on each initialize call; trigger only delegates to
        // onFeedUpdated.
        Braze.getInstance(context).subscribeToFeedUpdates(new IEventSubscriber<FeedUpdatedEvent>() {
            @Override
            public void trigger(FeedUpdatedEvent feedUpdatedEvent) {
                onFeedUpdated(feedUpdatedEvent);
            }

            public void onFeedUpdated(FeedUpdatedEvent feedUpdatedEvent) {
                if (feedUpdatedEvent != null) {
                    Timber.d("feedUpdatedEvent CardCount:"+feedUpdatedEvent.getCardCount()+" UnreadCardCount:"+feedUpdatedEvent.getUnreadCardCount());

                    // The controller is updated before both bus posts, so subscribers that read it
                    // on either event see the new cards and unread count.
                    NewsFeedController.getInstance().setCards(feedUpdatedEvent.getFeedCards());
                    NewsFeedController.getInstance().setBadgeCount(feedUpdatedEvent.getUnreadCardCount());

                    //post event to update the badge count
                    BusProvider.post(new UpdateBadgeCountEvent());

                    RxEventBus.post(new NewsFeedPresenter.NewsFeedUpdatedEvent());
                }
            }
        });
    }

    /**
     * The user id is set first because changeUser can switch the current Braze user, and the email
     * and tenant calls then fetch and update that user. Nothing happens without a context or an
     * active account.
     */
    public static void syncUser(Context context){
        if(context != null){
            UserAccount account = UserAccount.getInstance().getActiveAccount();
            if(account != null){
                // Sync the User Key
                setUserId(context, account);

                // Sync the User Email
                setUserEmail(context, account);

                // Sync the Tenant
                setTenantAttribute(context);
            }
        }
    }

    private static void setUserId(Context context, UserAccount account) {
        Braze appboy = Braze.getInstance(context);

        // Get userId (user key)
        final StringBuilder userKey = new StringBuilder();
        // V3 tenants use the account's user id as is; otherwise the key is the country code, the
        // delimiter string, then the customer id, and it stays empty when that id is 0.
        if (TenantManager.getInstance().supportsV3Api()) {
            String userId = account.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                userKey.append(userId);
            }
        } else {
            long memberId = account.getCustomerId();
            if (memberId != 0L) {
                userKey.append(TenantManager.getInstance().getCountryCode());
                userKey.append(StringHelper.getString(R.string.delimiter_underscore));
                userKey.append(memberId);
            }
        }

        // Update userId for Braze
        BrazeUser appboyUser = appboy.getCurrentUser();
        String oldUserKey = appboyUser == null ? null : appboyUser.getUserId();
        // changeUser runs when there is no current user or the key differs, even when the built
        // key is empty; an equal key leaves the current user untouched.
        if (appboyUser == null || !userKey.toString().equals(oldUserKey)) {
            // user key changed => change user
            appboy.changeUser(userKey.toString());
        }
    }

    /**
     * These setters share one pattern: keyId is resolved through StringHelper, and the call is
     * silently skipped without a context or a current user.
     */
    public static void setBooleanUserAttribute(Context context, int keyId, boolean value){
        if (context != null) {
            BrazeUser currentUser = Braze.getInstance(context).getCurrentUser();
            if(currentUser != null) {
                currentUser.setCustomUserAttribute(StringHelper.getString(keyId), value);
            }
        }
    }

    public static void setIntegerUserAttribute(Context context, int keyId, int value){
        if (context != null) {
            BrazeUser currentUser = Braze.getInstance(context).getCurrentUser();
            if(currentUser != null) {
                currentUser.setCustomUserAttribute(StringHelper.getString(keyId), value);
            }
        }
    }

    /**
     * Long overload of the same pattern, so long values keep their full range instead of passing
     * through the int setter.
     */
    public static void setCustomAttribute(Context context, int keyId, long value){
        if (context != null) {
            BrazeUser currentUser = Braze.getInstance(context).getCurrentUser();
            if(currentUser != null) {
                currentUser.setCustomUserAttribute(StringHelper.getString(keyId), value);
            }
        }
    }

    public static void setTenantAttribute(Context context){
        if(context != null) {
            BrazeUser currentUser = Braze.getInstance(context).getCurrentUser();
            if (currentUser != null) {
                boolean isLoggedIn = UserAccount.getInstance().isLoggedIn();

                String value;
                // Logged-in users get the tenant's country code; logged-out users get the default
                // tag value from the tracking strings.
                if (isLoggedIn) {
                    value = TenantManager.getInstance().getCountryCode();
                } else {
                    value = StringHelper.getTrackingString(R.string.tenant_tag_default_value);
                }
                // The key is lower-cased with Locale.US so the result does not follow device
                // locale rules such as the Turkish dotless i.
                currentUser.setCustomUserAttribute(StringHelper.getTrackingString(R.string.tracking_event_tenant_key).toLowerCase(Locale.US), value);
            }
        }
    }

    public static void refreshUserEmail(Context context){
        if(context != null) {
            UserAccount account = UserAccount.getInstance().getActiveAccount();
            if (account != null) {
                setUserEmail(context, account);
            }
        }
    }

    private static void setUserEmail(Context context, UserAccount account) {
        String email = account.getEmail();
        // An email that fails validation is not sent, so the Braze user keeps whatever email it
        // had.
        if(AuthenticationHelper.isValidEmail(email)) {
            BrazeUser currentUser = Braze.getInstance(context).getCurrentUser();
            if (currentUser != null) {
                currentUser.setEmail(email);
            }
        }
    }

    /**
     * eventParams must be non-null because isEmpty is called on it; an empty map logs the event
     * with no properties.
     */
    public static void logEvent(BrazeEvent event, Map<String, String> eventParams) {
        String eventName = event.getEventName();

        Timber.d("trackEvent: " + eventName);

        // A persisted skip set lets named events be turned off; a null set means nothing is
        // skipped.
        Set<String> skippedEvents = SharedPreferencesHelper.getSkippedBrazeEvents();

        // Track this event as long as it's not in the skipped set
        if(skippedEvents == null || !skippedEvents.contains(eventName)) {
            // Set the event
            if (!eventParams.isEmpty()) {
                BrazeProperties properties = new BrazeProperties();

                for (String key : eventParams.keySet()) {
                    String value = eventParams.get(key);
                    properties.addProperty(key, value);

                    Timber.d("*** key: " + key + " | value: " + value);
                }

                Braze.getInstance(JalvatorApp.getAppContext()).logCustomEvent(eventName, properties);
            } else {
                Braze.getInstance(JalvatorApp.getAppContext()).logCustomEvent(eventName);
            }
        }
    }

    /**
     * Returns 0 when the looked-up value is null or empty or does not parse. For example " 42 " is
     * trimmed and gives 42, while "4x" or a number beyond Long.MAX_VALUE throws
     * NumberFormatException, is logged as a warning and gives 0.
     */
    public static long getLongParameter(Map<String, String> parameters, final String key) {
        long result = 0L;

        String value = DeepLinkingHelper.getParameterValue(parameters, key);
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                Timber.w(e, "NumberFormatException parsing %s.", key);
            }
        }

        return result;
    }

/******************************************************************************************
 *
 * Registration/Deregistration Push Notification
 *
 *******************************************************************************************/
    public static void registerDevice(){
        // 1 = register
        updateRegistration(1);
    }

    public static void deregisterDevice(){
        // 2 = deregister
        updateRegistration(2);
    }

    /**
     * Any mode other than 1 takes the deregister path. Nothing is sent while Braze has no
     * registered push token.
     */
    private static void updateRegistration(int registrationMode) {
        Timber.i("updateRegistration: " + registrationMode);

        String deviceToken = Braze.getInstance(JalvatorApp.getAppContext()).getRegisteredPushToken();
        if(!TextUtils.isEmpty(deviceToken)) {
            String deviceId = Braze.getInstance(JalvatorApp.getAppContext()).getDeviceId();
            Timber.i("*** deviceId: " + deviceId);
            Timber.i("*** deviceToken: " + deviceToken);
            boolean isRegistrationChanged = isRegistrationChanged(deviceToken);
            // The change check guards only a register; a deregister is always sent.
            if (registrationMode != 1 || isRegistrationChanged) {
                if (registrationMode == 1) {
                    Timber.i("*** Register - deviceToken: " + deviceToken);
                    if (TenantManager.getInstance().supportsV3Api()) {
                        String token = UserAccount.getInstance().getEbToken();
                        // Without the needed token nothing is sent and no state is saved, so the
                        // next register attempt still sees a change and tries again.
                        if (!TextUtils.isEmpty(token)) {
                            V3RegisterDeviceParams registerDeviceParams = new V3RegisterDeviceParams(deviceToken, deviceId, "");
                            JalvatorUpdatedApis.getSecureV3Api().registerDeviceWithEbtoken(AuthenticationManager.getAuthorizationHeader(), token, registerDeviceParams).enqueue(new RegisteredCallback<>(deviceToken));
                        } else {
                            Timber.i("Unable to register because of invalid ebtoken");
                        }
                    } else {
                        String userToken = UserAccount.getInstance().getUserToken();
                        if (!TextUtils.isEmpty(userToken)) {
                            DeviceRegistrationParamsFEC deviceRegistrationParamsFEC = new DeviceRegistrationParamsFEC(UserAccount.getInstance().getCustomerId(),
                                    deviceToken, deviceId, "");
                            JalvatorUpdatedApis.getSecureApiFEC().registerDevice(deviceRegistrationParamsFEC, userToken).enqueue(new RegisteredCallback<>(deviceToken));
                        } else {
                            Timber.i("Unable to register because of invalid userToken");
                        }
                    }
                } else {
                    Timber.i("*** Deregister - deviceToken: " + deviceToken);
                    if (TenantManager.getInstance().supportsV3Api()) {
                        // V3 deregistration reuses the register endpoint with a null ebtoken and
                        // params built from the device id only.
                        V3RegisterDeviceParams registerDeviceParams = new V3RegisterDeviceParams(deviceId);
                        JalvatorUpdatedApis.getSecureV3Api().registerDeviceWithEbtoken(AuthenticationManager.getAuthorizationHeader(), null, registerDeviceParams).enqueue(new UnregisteredCallback<>(deviceToken));
                    } else {
                        // The legacy deregister sends customer id 0 and needs no user token.
                        DeviceRegistrationParamsFEC deviceRegistrationParamsFEC = new DeviceRegistrationParamsFEC(0L,
                                deviceToken, deviceId, "");
                        JalvatorUpdatedApis.getSecureApiFEC().deregisterDevice(deviceRegistrationParamsFEC).enqueue(new UnregisteredCallback<>(deviceToken));
                    }
                }
            } else {
                Timber.i("*** userKey unchanged. Registration not needed.");
            }
        } else {
            Timber.w("*** No device token. Ignored.");
        }
    }

    /**
     * Builds the current combined key from the push token and either the V3 user key or the member
     * id, then compares it with what the last successful registration saved.
     */
    private static boolean isRegistrationChanged(String deviceToken) {
        String appboyUserRegistered = SharedPreferencesHelper.getRegisteredDeviceToken(null);
        String memberRegistered = SharedPreferencesHelper.getRegisteredUserKey(null);
        String userKey = TenantManager.getInstance().supportsV3Api()? UserAccount.getInstance().getUserKey() : String.valueOf(UserAccount.getInstance().getMemberId());
        String memberCurrent = combineUserKey(deviceToken, userKey);
        return isRegistrationNeeded(appboyUserRegistered, memberRegistered, memberCurrent);
    }

    /**
     * Registration is needed when no device token was saved or the saved combined key differs.
     * Example: token "abc" with user key "12" gives "abc12"; a saved token plus a saved "abc12"
     * means skip, while a saved "abc0" from a deregister means register again.
     */
    protected static boolean isRegistrationNeeded(String appboyUserRegistered, String memberRegistered, String memberCurrent){
        return TextUtils.isEmpty(appboyUserRegistered) || !memberCurrent.equals(memberRegistered);
    }

    /**
     * Plain concatenation with no separator; a null userKey becomes the text "null".
     */
    protected static String combineUserKey(String deviceToken, String userKey) {
        return deviceToken + userKey;
    }

    private static void onRegistrationSuccess(String deviceToken){
        Timber.i("success");

        // The user key is read again when the response arrives, not when the request was built, so
        // it reflects the account at that moment.
        String userKey = TenantManager.getInstance().supportsV3Api()? UserAccount.getInstance().getUserKey() : String.valueOf(UserAccount.getInstance().getMemberId());
        String combinedUserKey = combineUserKey(deviceToken, userKey);
        // Saving both values is what makes isRegistrationChanged return false for the same token
        // and user on the next register.
        SharedPreferencesHelper.saveDeviceRegistration(deviceToken, combinedUserKey);

        Timber.i("*** Registered Successfully, deviceToken: " + deviceToken + " [" + userKey + "]");
    }


/******************************************************************************************
 *
 * Register Device Callback
 *
 *******************************************************************************************/
    @SuppressWarnings("WeakerAccess")
    private static class RegisteredCallback<DeviceRegistrationResponse> extends BaseCallBack<DeviceRegistrationResponse>{

        /**
         * Holds the token the request was built with, so the saved registration matches what was
         * actually sent even if Braze's token changes before the response.
         */
        private final String deviceToken;

        RegisteredCallback(String deviceToken){
            this.deviceToken = deviceToken;
        }

        @Override
        public void onCallBackSuccess(Call<DeviceRegistrationResponse> call, Response<DeviceRegistrationResponse> response) {
            AppboyHelper.onRegistrationSuccess(deviceToken);
        }

        @Override
        public void onCallBackFailure(Call<DeviceRegistrationResponse> call, Response<DeviceRegistrationResponse> response, Throwable t) {
            // The reason falls back from the HTTP response message to the exception message and
            // then to a generic error string.
            Timber.i("*** Failed to Register, reason : " + (response != null ? response.message() : t != null ? t.getMessage() : StringHelper.getString(R.string.generic_error)));
        }

    }


/******************************************************************************************
 *
 * Unregister Device Callback
 *
 *******************************************************************************************/
    @SuppressWarnings("WeakerAccess")
    private static class UnregisteredCallback<DeviceRegistrationResponse> extends BaseCallBack<DeviceRegistrationResponse> {

        /**
         * Used for the saved key and the log lines.
         */
        private final String deviceToken;

        UnregisteredCallback(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        @Override
        public void onCallBackSuccess(Call<DeviceRegistrationResponse> call, Response<DeviceRegistrationResponse> response) {
            // Only the combined user key is rewritten, in the same token-plus-key form
            // combineUserKey gives for id 0, so a later register for a real user sees a different
            // key and is sent.
            Timber.i("success");
            // simply store deviceToken with 0 memberId.
            SharedPreferencesHelper.saveRegisteredUserKey(deviceToken + "0");

            Timber.i("*** Unregistered Successfully, deviceToken: " + deviceToken + " [0]");
        }

        @Override
        public void onCallBackFailure(Call<DeviceRegistrationResponse> call, Response<DeviceRegistrationResponse> response, Throwable t) {
            Timber.i("*** Failed to Unregister, reason : " + (response != null ? response.message() : t != null ? t.getMessage() : StringHelper.getString(R.string.generic_error)));
        }

    }

    /**
     * Empty marker posted on the Otto bus after each feed update; subscribers read the badge count
     * from NewsFeedController.
     */
    public static class UpdateBadgeCountEvent{}

}
