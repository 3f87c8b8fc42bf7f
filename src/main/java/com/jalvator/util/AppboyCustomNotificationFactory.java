/*
 * Builds push notifications for the Appboy SDK, filling a NotificationCompat builder through the
 * SDK's helper calls. Before building, it picks a notification channel: the channel named in the
 * payload if it exists, otherwise the SDK default channel, which is created on first use.
 * createNotification builds the notification and then sets its color to the tenant's primary
 * color. Below API 26, channels are skipped and an empty channel ID is used.
 */
package com.jalvator.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.appboy.IAppboyNotificationFactory;
import com.appboy.configuration.AppboyConfigurationProvider;
import com.appboy.push.AppboyNotificationActionUtils;
import com.appboy.push.AppboyNotificationUtils;
import com.jalvator.api.TenantManager;

/**
 * Implements IAppboyNotificationFactory, so the Appboy SDK calls createNotification for each
 * incoming push.
 */
public class AppboyCustomNotificationFactory implements IAppboyNotificationFactory
{

    /**
     * Generates a notification builder.
     * @param configurationProvider the application's configuration provider
     * @param context the application context
     * @param appboyExtras A bundle of Appboy-specific key-value pairs. This method returns null
     *                     if appboyExtras is null.
     * @param pushExtras A bundle of extras from the push Intent.
     * @return A NotificationCompat.Builder or null if appboyExtras is null.
     */
    public NotificationCompat.Builder buildNotificationBuilder(
            AppboyConfigurationProvider configurationProvider,
            Context context,
            Bundle appboyExtras,
            Bundle pushExtras)
    {
        // Without Appboy extras there is nothing to show, and createNotification passes this null
        // on.
        if (appboyExtras == null) return null;

        // Resolved before the builder is created, because the builder constructor takes the
        // channel ID.
        String channelId = ensureChannelId(configurationProvider, context, appboyExtras);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .c(true);

        // Each helper changes the builder only when its data is present in the extras or supported
        // by the OS version; the small icon is set unconditionally.
        AppboyNotificationUtils.setTitleIfPresent(configurationProvider, notificationBuilder, appboyExtras);
        AppboyNotificationUtils.setContentIfPresent(configurationProvider, notificationBuilder, appboyExtras);
        AppboyNotificationUtils.setTickerIfPresent(notificationBuilder, appboyExtras);
        AppboyNotificationUtils.setContentIntentIfPresent(context, notificationBuilder, appboyExtras);
        AppboyNotificationUtils.setSoundIfPresentAndSupported(notificationBuilder, appboyExtras);
        AppboyNotificationUtils.setSummaryTextIfPresentAndSupported(notificationBuilder, appboyExtras);
        AppboyNotificationUtils.setStyleIfSupported(context, notificationBuilder, appboyExtras, pushExtras);
        AppboyNotificationActionUtils.addNotificationActions(context, notificationBuilder, appboyExtras);
        AppboyNotificationUtils.setAccentColorIfPresentAndSupported(configurationProvider, notificationBuilder, appboyExtras);
        AppboyNotificationUtils.setCategoryIfPresentAndSupported(notificationBuilder, appboyExtras);
        AppboyNotificationUtils.setVisibilityIfPresentAndSupported(notificationBuilder, appboyExtras);
        AppboyNotificationUtils.setPublicVersionIfPresentAndSupported(context, configurationProvider, notificationBuilder, appboyExtras);
        AppboyNotificationUtils.setSmallIcon(configurationProvider, notificationBuilder);
        AppboyNotificationUtils.setLargeIconIfPresentAndSupported(context, configurationProvider, notificationBuilder, appboyExtras);
        AppboyNotificationUtils.setNotificationChannelIfSupported(context, configurationProvider, notificationBuilder, appboyExtras);
        AppboyNotificationUtils.setNotificationBadgeNumberIfPresent(notificationBuilder, appboyExtras);
        return notificationBuilder;
    }

    /**
     * Checks to see if an Appboy default notification channel exists and if not, tries to create it.
     */
    private String ensureChannelId(AppboyConfigurationProvider configurationProvider, Context
            context, Bundle appboyExtras) {
        // Notification Channels are not available until Api 26
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Older releases ignore the channel ID, so an empty string only satisfies the builder
            // constructor.
            return "";
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A non-null result means a usable channel already exists, so nothing is created.
        NotificationChannel notificationChannel = findNotificationChannel(notificationManager, appboyExtras);

        if (notificationChannel != null) {
            return notificationChannel.getId();
        }

        // Reached only when neither the payload channel nor the default channel exists, so the
        // default is registered once. Its name and description come from the configuration
        // provider, at default importance.
        NotificationChannel defaultChannel = new NotificationChannel("com_appboy_default_notification_channel",
                configurationProvider.getDefaultNotificationChannelName(), NotificationManager.IMPORTANCE_DEFAULT);
        defaultChannel.setDescription(configurationProvider.getDefaultNotificationChannelDescription());
        notificationManager.createNotificationChannel(defaultChannel);
        return "com_appboy_default_notification_channel";
    }

    /**
     * Attempts to retrieve notification channel by id specified in the Appboy extras payload.
     * If that fails, tries to retrieve the Appboy default notification channel.
     *
     * @return The retrieved notification channel or null.
     */
    @TargetApi(26)
    private static NotificationChannel findNotificationChannel(NotificationManager
                                                                       notificationManager, Bundle appboyExtras) {
        if (appboyExtras == null) {
            return null;
        }
        // The payload key "ab_nc" holds the channel ID. An ID for a channel that has not been
        // registered falls through to the default channel.
        String packageDefinedChannelId = appboyExtras.getString("ab_nc", null);
        if (!TextUtils.isEmpty(packageDefinedChannelId)) {
            NotificationChannel packageDefinedChannel = notificationManager.getNotificationChannel(packageDefinedChannelId);
            if (packageDefinedChannel != null) {
                return packageDefinedChannel;
            }
        }

        // Returns null when the default channel has not been created yet, which leads the caller
        // to create it.
        return notificationManager.getNotificationChannel("com_appboy_default_notification_channel");
    }

    @Override
    public Notification createNotification(
            AppboyConfigurationProvider appboyConfigurationProvider,
            Context context,
            Bundle extrasBundle,
            Bundle notificationExtras
    )
    {
        NotificationCompat.Builder builder = buildNotificationBuilder(appboyConfigurationProvider, context,
                extrasBundle, notificationExtras);
        // Null only when the extras bundle was null.
        if (builder == null) return null;
        Notification notification = builder.b();
        // Applied after building, so it replaces any accent color set through the builder.
        notification.color = TenantManager.getInstance().getPrimaryColor();
        return notification;
    }
}
