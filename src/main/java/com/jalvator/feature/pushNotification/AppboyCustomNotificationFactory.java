/*
 * Builds the Android Notification for a Braze push payload. The payload-based createNotification
 * first picks a channel: the one named in the extras under "ab_nc", else the default Braze
 * channel, which it creates if absent. It then fills a NotificationCompat builder through Braze's
 * helper utilities and finally writes the notification color from LegacyColorsConfig onto the
 * result. The other overload, which takes a configuration provider, context and two bundles,
 * returns null without reading its arguments.
 */
package com.jalvator.feature.pushNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.braze.models.push.BrazeNotificationPayload;
import com.braze.IBrazeNotificationFactory;
import com.braze.configuration.BrazeConfigurationProvider;
import com.braze.push.BrazeNotificationActionUtils;
import com.braze.push.BrazeNotificationStyleFactory;
import com.braze.push.BrazeNotificationUtils;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;

public class AppboyCustomNotificationFactory implements IBrazeNotificationFactory {

    public Notification createNotification(BrazeConfigurationProvider appboyConfigurationProvider, Context context, Bundle notificationExtras, Bundle brazeExtras) {
        return null;
    }

    @Override
    public Notification createNotification(BrazeNotificationPayload payload) {
        // Stays null unless the builder path below runs, and is returned as is when the payload
        // carries no notification extras.
        Notification notification = null;
        BrazeConfigurationProvider configurationProvider = payload.getConfigurationProvider();
        Context context = payload.getContext();
        // Both values are needed. The context reaches NotificationManager and feeds the builder,
        // and the provider supplies the channel name, description and small icon. Without either
        // one, the method returns null with no side effects.
        if (context != null && configurationProvider != null) {
            // Created only when notification extras exist, so a null builder later means nothing
            // is built.
            NotificationCompat.Builder builder = null;
            Bundle notificationExtras = payload.getNotificationExtras();
            if (notificationExtras != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Optional channel id carried in the push extras; a missing key reads as null,
                // which TextUtils.isEmpty treats the same as an empty value, so the lookup is
                // skipped.
                String pushStoryPageChannelId = notificationExtras.getString("ab_nc", null);
                // Starts as the default channel id, so when the default channel has to be created
                // below, the builder still targets the right id.
                String channelId = "com_appboy_default_notification_channel";
                NotificationChannel existingNotificationChannel = null;
                if (!TextUtils.isEmpty(pushStoryPageChannelId)) {
                    existingNotificationChannel = notificationManager.getNotificationChannel(pushStoryPageChannelId);
                }
                // Fall back to the default channel when the payload names none or an unknown one
                if (existingNotificationChannel == null) {
                    existingNotificationChannel = notificationManager.getNotificationChannel("com_appboy_default_notification_channel");
                }
                // Uses the id of whichever channel was found, either the requested one or the
                // existing default.
                if (existingNotificationChannel != null) {
                    channelId = existingNotificationChannel.getId();
                } else {
                    // No channel was found at all, so the default one is registered with the
                    // provider's name and description at default importance; channelId already
                    // holds its id.
                    String defaultNotificationChannelName = configurationProvider.getDefaultNotificationChannelName();
                    NotificationChannel newNotificationChannel = new NotificationChannel("com_appboy_default_notification_channel", defaultNotificationChannelName, NotificationManager.IMPORTANCE_DEFAULT);
                    newNotificationChannel.setDescription(configurationProvider.getDefaultNotificationChannelDescription());
                    notificationManager.createNotificationChannel(newNotificationChannel);
                }
                // Example: extras whose ab_nc names a channel the app never registered miss the
                // first lookup, fall through to the default lookup, and so the builder is created
                // on the default channel id.
                builder = new NotificationCompat.Builder(context, channelId);
                // Auto-cancel makes the notification go away once the user taps it.
                builder.setAutoCancel(true);
                // A second payload is built from the same extras, Braze extras, context and
                // provider, and most setters below read from it; the content intent instead takes
                // the raw extras bundle.
                BrazeNotificationPayload brazeNotificationPayload = new BrazeNotificationPayload(notificationExtras, payload.getBrazeExtras(), context, configurationProvider);
                // The setters run in a fixed sequence on one builder: title, text, ticker, tap
                // intent, sound, summary, style, actions, accent color, category, visibility,
                // public version, icons and badge.
                BrazeNotificationUtils.setTitleIfPresent(builder, brazeNotificationPayload);
                BrazeNotificationUtils.setContentIfPresent(builder, brazeNotificationPayload);
                BrazeNotificationUtils.setTickerIfPresent(builder, brazeNotificationPayload);
                BrazeNotificationUtils.setContentIntentIfPresent(context, builder, notificationExtras);
                BrazeNotificationUtils.setSoundIfPresentAndSupported(builder, brazeNotificationPayload);
                BrazeNotificationUtils.setSummaryTextIfPresentAndSupported(builder, brazeNotificationPayload);
                BrazeNotificationStyleFactory.setStyleIfSupported(builder, brazeNotificationPayload);
                BrazeNotificationActionUtils.addNotificationActions(builder, brazeNotificationPayload);
                BrazeNotificationUtils.setAccentColorIfPresentAndSupported(builder, brazeNotificationPayload);
                BrazeNotificationUtils.setCategoryIfPresentAndSupported(builder, brazeNotificationPayload);
                BrazeNotificationUtils.setVisibilityIfPresentAndSupported(builder, brazeNotificationPayload);
                BrazeNotificationUtils.setPublicVersionIfPresentAndSupported(builder, brazeNotificationPayload);
                // The small icon comes from the configuration provider alone; this call is not
                // given the payload.
                BrazeNotificationUtils.setSmallIcon(configurationProvider, builder);
                BrazeNotificationUtils.setLargeIconIfPresentAndSupported(builder, brazeNotificationPayload);
                BrazeNotificationUtils.setNotificationBadgeNumberIfPresent(builder, brazeNotificationPayload);
            }
            // builder is null exactly when the payload had no notification extras.
            if (builder != null) {
                notification = builder.build();
            }
            // The color is written straight onto the built Notification, so it replaces any accent
            // color the payload set through the builder.
            if (notification != null) {
                notification.color = LegacyColorsConfig.INSTANCE.getNotificationColor();
            }
            return notification;
        }
        // Reached when the payload lacks a context or a configuration provider.
        return null;
    }
}
