/*
 * Handles Braze and legacy Google Cloud Messaging push broadcasts in one receiver, branching on
 * the intent action. A received push message goes to HandleAppboyGcmMessageTask. That task builds
 * and posts the notification off the main thread with app-specific color, sound and LED settings,
 * then rebroadcasts the payload. An opened notification is tracked as an OPEN_PUSH event and
 * turned into an activity launch from the "extra" bundle's deep link URL or destination key.
 * Registration intents store or clear the push token, and cancel, action-click and push-click
 * actions are passed straight to Braze utilities.
 */
package com.jalvator.receiver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.braze.Braze;
import com.braze.Constants;
import com.braze.enums.NotificationSubscriptionType;
import com.braze.models.push.BrazeNotificationPayload;
import com.braze.IBrazeNotificationFactory;
import com.braze.configuration.BrazeConfigurationProvider;
import com.braze.push.BrazeNotificationActionUtils;
import com.braze.push.BrazeNotificationUtils;
import com.jalvator.JalvatorApp;
import com.jalvator.JalvatorAppVars;
import com.jalvator.R;
import com.jalvator.activity.MainActivity;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.analytics.feed.TrackingData;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.util.AppboyDeeplinkingHelper;
import com.jalvator.util.DeepLinkingHelper;
import com.jalvator.util.analytics.JalvatorEvent;

import java.util.HashMap;

import timber.log.Timber;

public class BrazeBroadcastReceiver extends BroadcastReceiver {
    /**
     * Runs on the main thread for each broadcast; actions that match no branch are only logged.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        Timber.d("onReceive: %s", intent.toString());
        intent.getExtras();
        String action = intent.getAction();
        // Received and deleted notifications are only logged; no tracking or state change happens
        // for them.
        if (Constants.BRAZE_PUSH_INTENT_NOTIFICATION_RECEIVED.equals(action)) {
            Timber.d("BRAZE_PUSH_INTENT_NOTIFICATION_RECEIVED");
        } else if(Constants.BRAZE_PUSH_INTENT_NOTIFICATION_DELETED.equals(action)){
            Timber.d("BRAZE_PUSH_INTENT_NOTIFICATION_DELETED");
        } else if(Constants.BRAZE_PUSH_INTENT_NOTIFICATION_OPENED.equals(action)){
            // Braze routes the opened intent only when its configuration hands push deep links to
            // it; otherwise the app's own tracking and deep link handling below open the screen.
            if (new BrazeConfigurationProvider(context).getDoesHandlePushDeepLinksAutomatically()) {
                BrazeNotificationUtils.routeUserWithNotificationOpenedIntent(context, intent);
            }
            // The Braze "extra" bundle may be absent, so each later read checks it for null first.
            Bundle bundle = intent.getBundleExtra(Constants.BRAZE_PUSH_EXTRAS_KEY);

            // Read once into a local so the MainActivity fallback below uses the same value; on a
            // cold start appStartTimeMillis is reset to the moment of this open.
            boolean isAppColdStart = JalvatorApp.isAppColdStart;
            if(isAppColdStart) {
                JalvatorApp.appStartTimeMillis = System.currentTimeMillis();
            }

            Intent contentIntent = null;

            // Without the "extra" bundle every tracked value is null except the eeid, which falls
            // back to the one already held in JalvatorAppVars.
            String campaignId = bundle != null ? DeepLinkingHelper.getBundleString(bundle, "abCampaignId") : null;
            String campaignName = bundle != null ? DeepLinkingHelper.getBundleString(bundle, "abCampaignName") : null;
            String cnid = bundle != null ? DeepLinkingHelper.getBundleString(bundle, "cnid") : null;
            String trackedEeid = bundle != null ? getEeidFromBundle(bundle) : JalvatorAppVars.getInstance().eeid;
            String pnid = bundle != null ? DeepLinkingHelper.getBundleString(bundle, "pnid") : null;

            // Only non-empty values become attributes, keyed by string resources, so an open
            // without extras tracks OPEN_PUSH with at most the stored eeid.
            HashMap trackingAttributes = new HashMap<>();
            if (!TextUtils.isEmpty(campaignId)) {
                trackingAttributes.put(TrackingHelper.getString(R.string.tracking_event_appboy_campaign_id_key), campaignId);
            }
            if (!TextUtils.isEmpty(campaignName)) {
                trackingAttributes.put(TrackingHelper.getString(R.string.tracking_event_appboy_campaign_name_key), campaignName);
            }
            if (!TextUtils.isEmpty(cnid)) {
                trackingAttributes.put(TrackingHelper.getString(R.string.tracking_event_push_notification_cnid_key), cnid);
            }
            if (!TextUtils.isEmpty(trackedEeid)) {
                trackingAttributes.put(TrackingHelper.getString(R.string.tracking_event_eeid_key), trackedEeid);
            }
            if (!TextUtils.isEmpty(pnid)) {
                trackingAttributes.put(TrackingHelper.getString(R.string.tracking_event_push_notification_pnid_key), pnid);
            }
            TrackingHelper.trackEvent(JalvatorEvent.OPEN_PUSH, trackingAttributes);

            // Without a context or bundle no content intent is built here, leaving only the
            // cold-start fallback below.
            if (context != null && bundle != null) {
                //a "d_url" extra holds a deep link URL
                String deepLinkUrl = getDeepLinkUrlFromBundle(bundle);
                if (!TextUtils.isEmpty(deepLinkUrl)) {
                    // The URL becomes the data of an otherwise empty intent, from which
                    // DeepLinkingHelper builds the launch intent; a null result falls through to
                    // the fallback below.
                    Uri uri = Uri.parse(deepLinkUrl);
                    Intent deepLinkIntent = new Intent();
                    deepLinkIntent.setData(uri);

                    contentIntent = DeepLinkingHelper.getDeepLinkIntent(context, deepLinkIntent, true,
                            R.string.tracking_event_source_value_push_notification,
                            22475L, false);
                }

                //otherwise resolve the "d" destination
                else {
                    AppboyDeeplinkingHelper.Destination destination = null;
                    // A ClassCastException while reading "d" is logged and leaves destination
                    // null, which is still passed to createIntentForDestination.
                    try {
                        destination = AppboyDeeplinkingHelper.Destination.fromKey(getDestinationFromBundle(bundle));
                    } catch (ClassCastException ex) {
                        Timber.e(ex, "ClassCastException parsing KEY_DESTINATION[d]");
                    }
                    contentIntent = AppboyDeeplinkingHelper.createIntentForDestination(context,
                            destination, bundle, null, R.string.tracking_event_source_value_push_notification, 22475L);
                }
            }

            // Only a cold start falls back to MainActivity; on a warm start with no resolved
            // intent nothing is launched.
            if (contentIntent == null && isAppColdStart) {
                Timber.d("*** Bad intent.");
                contentIntent = new Intent(context, MainActivity.class);
            }

            if (contentIntent != null) {
                // Remember the eeid from the push extras.
                if (bundle != null) {
                    // Only a non-empty eeid replaces the stored one, and only when an activity is
                    // about to be launched.
                    String eeId = getEeidFromBundle(bundle);
                    if (!TextUtils.isEmpty(eeId)) {
                        JalvatorAppVars.getInstance().eeid = eeId;
                    }
                }

                // The "source" extra holds the string resource id as an int, not the resolved
                // text.
                contentIntent.putExtra("source", R.string.tracking_event_source_value_push_notification);
                TrackingData trackingData = new TrackingData(0, R.string.tracking_event_source_value_push_notification, 22475L);
                contentIntent.putExtra("tracking_data", trackingData);
                // NEW_TASK is required because the activity is started from a receiver's context
                // rather than an Activity; setFlags also replaces any flags the helpers set on the
                // intent.
                contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(contentIntent);
            }
        } else if("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            // Legacy c2dm registration results are handled only when Braze's configuration has
            // Firebase Cloud Messaging registration enabled; otherwise the intent is ignored.
            BrazeConfigurationProvider brazeConfigurationProvider = new BrazeConfigurationProvider(context);
            if (brazeConfigurationProvider.isFirebaseCloudMessagingRegistrationEnabled()) {
                String error = intent.getStringExtra("error");
                String registrationId = intent.getStringExtra("registration_id");
                // An "error" extra takes precedence: the code is logged and the registration id is
                // not used.
                if (error != null) {
                    if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                        Timber.e("Unable to connect to the " +
                                "GCM registration server. Try again later.");
                    } else if ("ACCOUNT_MISSING".equals(error)) {
                        Timber.e("No Google account found on the phone. " +
                                "For pre-3.0 devices, a Google account is required on the device.");
                    } else if ("AUTHENTICATION_FAILED".equals(error)) {
                        Timber.e("Unable to authenticate Google account. " +
                                "For Android versions <4.0.4, a valid Google Play account is required for " +
                                "Google Cloud Messaging to function. " +
                                "This phone will be unable to receive Google Cloud Messages until " +
                                "the user logs in with a valid Google Play account or upgrades " +
                                "the operating system on this device.");
                    } else if ("INVALID_SENDER".equals(error)) {
                        Timber.e("One or multiple of the sender IDs provided are invalid.");
                    } else if ("PHONE_REGISTRATION_ERROR".equals(error)) {
                        Timber.e("Device does not support GCM.");
                    } else if ("INVALID_PARAMETERS".equals(error)) {
                        Timber.e("The request sent by the device does not " +
                                "contain the expected parameters. This phone does not currently " +
                                "support GCM.");
                    } else {
                        Timber.w("Received an unrecognised GCM " +
                                "registration error type. Ignoring. Error: %s", error);
                    }
                } else {
                    // A registration id is sent to Braze as the push token; an "unregistered"
                    // extra instead marks the current user UNSUBSCRIBED.
                    if (registrationId != null) {
                        Braze.getInstance(context).setRegisteredPushToken(registrationId);
                    } else if (intent.hasExtra("unregistered")) {
                        Braze.getInstance(context).getCurrentUser().setPushNotificationSubscriptionType(NotificationSubscriptionType.UNSUBSCRIBED);
                    } else {
                        Timber.w("The GCM registration message is missing error information," +
                                " registration id, and unregistration confirmation. Ignoring.");
                    }
                }
            }
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            // Non-Braze c2dm messages are dropped without a log; for Braze ones, constructing the
            // task also starts it.
            if (BrazeNotificationUtils.isBrazePushMessage(intent)) {
                new HandleAppboyGcmMessageTask(context, intent);
            }
        } else if("com.appboy.action.CANCEL_NOTIFICATION".equals(action)) {
            // These three actions are delegated unchanged to the Braze utilities.
            BrazeNotificationUtils.handleCancelNotificationAction(context, intent);
        } else if("com.appboy.action.APPBOY_ACTION_CLICKED".equals(action)) {
            BrazeNotificationActionUtils.handleNotificationActionClicked(context, intent);
        } else if("com.appboy.action.APPBOY_PUSH_CLICKED".equals(action)) {
            BrazeNotificationUtils.handleNotificationOpened(context, intent);
        } else {
            Timber.w("The GCM receiver received a " +
                    "message not sent from Appboy. Ignoring the message.");
        }
    }

    /**
     * Each helper reads one key of the "extra" bundle; "eeid" and "d" go through
     * DeepLinkingHelper.getBundleString, while "d_url" is read with Bundle.getString directly.
     */
    private String getEeidFromBundle(Bundle bundle) {
        return DeepLinkingHelper.getBundleString(bundle, "eeid");
    }

    private String getDestinationFromBundle(Bundle bundle) {
        return DeepLinkingHelper.getBundleString(bundle, "d");
    }

    private String getDeepLinkUrlFromBundle(Bundle bundle) {
        return bundle.getString("d_url");
    }


    /**
     * Non-static inner class, so it can name the enclosing receiver's class for the duration
     * alarm; it keeps the broadcast's context and intent for the background run.
     */
    public class HandleAppboyGcmMessageTask extends AsyncTask<Void, Void, Void> {
        public final Context context;
        public final Intent intent;

        /**
         * Calling execute here means each construction starts exactly one execution, with no
         * separate start call.
         */
        public HandleAppboyGcmMessageTask(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
            this.execute();
        }

        @Override
        public final Void doInBackground(Void... params) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // A "deleted_messages" message carries only a count, and no notification is posted for
            // it; -1 is the default returned when "total_deleted" is missing.
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                int totalDeleted = intent.getIntExtra("total_deleted", -1);
                if (totalDeleted == -1) {
                    Timber.e("Unable to parse GCM message. Intent: %s", intent.toString());
                } else {
                    Timber.i("GCM deleted %d messages. Fetch them from Braze.", totalDeleted);
                }
            } else {
                // Braze's own extras are pulled from the raw extras and put back under
                // BRAZE_PUSH_EXTRAS_KEY, so the bundle sent with the received broadcast carries
                // them under that key.
                Bundle extras = intent.getExtras();
                Bundle appboyExtras = BrazeNotificationPayload.getAttachedBrazeExtras(extras);
                extras.putBundle(Constants.BRAZE_PUSH_EXTRAS_KEY, appboyExtras);
                if (BrazeNotificationUtils.isNotificationMessage(intent)) {
                    BrazeConfigurationProvider configurationProvider = new BrazeConfigurationProvider(context);
                    BrazeNotificationPayload payload = new BrazeNotificationPayload(extras, appboyExtras, context, configurationProvider);
                    // The id is computed once and reused for the posted notification, the extras
                    // and the duration alarm, so all three refer to the same notification.
                    int notificationId = BrazeNotificationUtils.getNotificationId(payload);
                    extras.putInt(Constants.BRAZE_PUSH_NOTIFICATION_ID, notificationId);
                    IBrazeNotificationFactory notificationFactory = BrazeNotificationUtils.getActiveNotificationFactory();
                    Notification notification;
                    try {
                        // A null notification or a factory exception ends the task: nothing is
                        // posted and no received broadcast is sent.
                        notification = notificationFactory.createNotification(payload);
                        if (notification == null) {
                            return null;
                        }
                    } catch (Exception e) {
                        Timber.e("Failed to create notification. %s", e.getMessage());
                        return null;
                    }
                    // These values are applied after the factory builds the notification. Color
                    // and LED settings overwrite the factory's, and sound and vibration are added
                    // to its defaults. The notification alerts only once, is dismissed when
                    // tapped, and its LED blinks 100 ms on and 100 ms off.
                    LegacyColorsConfig colorsConfig = LegacyColorsConfig.INSTANCE;
                    notification.color = colorsConfig.getBrandColor();
                    notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                    notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
                    notification.ledARGB = colorsConfig.getBrandColor();
                    notification.ledOnMS = 100;
                    notification.ledOffMS = 100;
                    // Posted under the tag "appboy_notification", so cancelling it needs both this
                    // tag and the id.
                    notificationManager.notify("appboy_notification", notificationId, notification);
                    BrazeNotificationUtils.sendPushMessageReceivedBroadcast(context, extras, payload);
                    BrazeNotificationUtils.wakeScreenIfAppropriate(context, configurationProvider, extras);
                    // "nd" holds how long the notification stays shown
                    if (extras.containsKey(Constants.BRAZE_PUSH_NOTIFICATION_DURATION_KEY)) {
                        // The duration arrives as a string and is parsed to an int before the
                        // alarm is set for this notification id and the receiver's class.
                        int duration = Integer.parseInt(extras.getString(Constants.BRAZE_PUSH_NOTIFICATION_DURATION_KEY));
                        BrazeNotificationUtils.setNotificationDurationAlarm(context,
                                BrazeBroadcastReceiver.this.getClass(), notificationId, duration);
                    }
                } else {
                    // A message that is not a notification is only rebroadcast; this payload
                    // constructor takes no configuration provider.
                    BrazeNotificationUtils.sendPushMessageReceivedBroadcast(context, extras, new BrazeNotificationPayload(extras, appboyExtras, context));
                }
            }
            return null;
        }
    }
}
