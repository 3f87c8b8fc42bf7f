/*
 * Configures the Adjust attribution SDK for production, forwards activity resume and pause to it,
 * and sends tracked events with optional callback parameters. initializeAdjust builds the config,
 * starts an asynchronous lookup that registers the Firebase instance-id token as Adjust's push
 * token, and finishes by calling Adjust.onCreate. Because the token lookup runs on an IO thread,
 * it may complete before or after onCreate.
 */
package com.jalvator.util;

import android.content.Context;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.valvilio.corebase.utils.SecureUtils;
import com.jalvator.constants.AdjustEvents;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public final class AdjustHelper
{
    public static void resumeAdjust()
    {
        Adjust.onResume();
    }

    public static void pauseAdjust()
    {
        Adjust.onPause();
    }

    public static void initializeAdjust()
    {
        // The app token is obtained at runtime by passing an encoded string through
        // SecureUtils.decode.
        String appToken = SecureUtils.decode("ale2cgnwho2t");
        final AdjustConfig config = new AdjustConfig(JalvatorApp.getInstance(), appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);

        // Fire and forget: the subscription is not kept. Errors are logged and turned into
        // completion, so a failed token lookup never breaks initialization.
        createPushTokenCompletable()
                .subscribeOn(Schedulers.io())
                .onErrorComplete(new Func1<Throwable, Boolean>()
                {
                    @Override
                    public Boolean call(Throwable throwable)
                    {
                        Timber.e(throwable, "There was an error setting the Adjust push token");
                        return true;
                    }
                })
                .subscribe();

        // Placeholder app secret values
        config.setAppSecret(1L, 0L, 0L, 0L, 0L);

        config.setLogLevel(LogLevel.WARN);
        // Events are batched by Adjust rather than sent one by one.
        config.setEventBufferingEnabled(true);
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener()
        {
            @Override
            public boolean launchReceivedDeeplink(Uri uri)
            {
                // Returning true tells Adjust to open any deferred deeplink it receives.
                return true;
            }
        });
        Adjust.onCreate(config);
    }

    private static Completable createPushTokenCompletable()
    {
        final Context context = JalvatorApp.getInstance();
        return Completable.fromCallable(new Callable<Boolean>()
        {
            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public Boolean call() throws Exception
            {
                // getToken is a blocking call, which is why the Completable is subscribed on the
                // IO scheduler.
                String authorizedEntity = context.getResources().getString(R.string.gcm_default_sender_id);
                String scope = context.getResources().getString(R.string.googleInstanceIdScope);
                Adjust.setPushToken(FirebaseInstanceId.getInstance().getToken(authorizedEntity, scope), context);
                return true;
            }
        });
    }

    public static void trackEvent(AdjustEvents valueObject, HashMap<String, String> callbackParams)
    {
        Timber.d("trackAdjustEvent: " + valueObject.name() + " | " + valueObject.getEventToken());
        AdjustEvent adjustEvent = new AdjustEvent(valueObject.getEventToken());
        // A null or empty map sends the event with no callback parameters; otherwise each key is
        // added with its value.
        if (callbackParams != null && !callbackParams.isEmpty())
        {
            for (String each : callbackParams.keySet())
            {
                adjustEvent.addCallbackParameter(each, callbackParams.get(each));
            }

        }
        Adjust.trackEvent(adjustEvent);
    }
}
