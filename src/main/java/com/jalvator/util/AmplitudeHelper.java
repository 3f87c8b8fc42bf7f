/*
 * Initializes Amplitude analytics with the current tenant's API key and foreground tracking, and
 * reads or sets its session, device and user ids.
 */
package com.jalvator.util;

import android.content.Context;
import android.text.TextUtils;

import com.amplitude.api.Amplitude;
import com.jalvator.JalvatorApp;
import com.jalvator.api.TenantManager;
import com.jalvator.data.UserAccount;

public final class AmplitudeHelper
{
    public static void initializeAmplitude(Context context)
    {
        // Session events are switched on before initialize is called.
        Amplitude.getInstance().trackSessionEvents(true);
        String apiKey = TenantManager.getInstance().getAmplitudeApiKey();
        Amplitude.getInstance().initialize(context, apiKey).enableForegroundTracking(JalvatorApp.getInstance());
    }

    public static String getSessionId()
    {
        // The numeric session id is returned in decimal string form.
        return Long.toString(Amplitude.getInstance().getSessionId());
    }

    public static String getDeviceId()
    {
        return Amplitude.getInstance().getDeviceId();
    }

    public static void setUserId()
    {
        Amplitude.getInstance().setUserId(UserAccount.getInstance().getUserId());
    }

    public static void setSegmentDeviceId()
    {
        String deviceId = SegmentManager.INSTANCE.getAnonymousId();
        // A null or empty Segment anonymous id leaves Amplitude's existing device id unchanged.
        if (!TextUtils.isEmpty(deviceId))
        {
            Amplitude.getInstance().setDeviceId(deviceId);
        }
    }
}
