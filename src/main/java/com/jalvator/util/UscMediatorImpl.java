/*
 * Connects the wallet module's mediator hooks to the app's own tasks, caches and tracking. When
 * the tenant supports the V3 API, authentication and card deletion go through the app's tasks;
 * otherwise the callback gets an UNKNOWN error at once. Eligible cards come from the cache when it
 * is enabled, and otherwise from a fetch task that reports to the same callback. The session and
 * screen hooks only forward to tracking calls, and the host URL depends on the endpoint
 * environment.
 */
package com.jalvator.util;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.R;
import com.jalvator.api.EndpointManager;
import com.jalvator.api.TenantManager;
import com.jalvator.cache.EligibleCardsCacheManager;
import com.jalvator.enums.ScreenName;
import com.jalvator.task.FetchEligibleCardsTask;
import com.jalvator.task.UscAuthenticateTask;
import com.jalvator.task.V3UscDeleteCreditCardTask;
import com.jalvator.usc.callback.OnEligibleCardsFetchedCallback;
import com.jalvator.usc.callback.UscBaseCallback;
import com.jalvator.usc.data.UscError;
import com.jalvator.usc.data.UscErrorType;
import com.jalvator.usc.util.UscMediator;

public class UscMediatorImpl extends UscMediator
{


    @Override
    public void authenticateMember(AppCompatActivity activity, UscBaseCallback callback)
    {
        if (TenantManager.getInstance().supportsV3Api() == true)
        {
            UscAuthenticateTask authenticateTask = new UscAuthenticateTask(true, activity, callback);
            authenticateTask.execute();
        }
        else
        {
            // Without V3 support no task runs, and the callback hears of the failure before this
            // method returns.
            callback.onError(new UscError(UscErrorType.UNKNOWN));
        }
    }

    @Override
    public void deleteCreditCard(AppCompatActivity activity, long creditCardId, UscBaseCallback callback)
    {
        if (TenantManager.getInstance().supportsV3Api() == true)
        {
            V3UscDeleteCreditCardTask task = new V3UscDeleteCreditCardTask(true, activity, creditCardId, callback);
            task.execute();
        } 
        else
        {
            // Same rule as authentication: no V3 support means the caller gets an immediate
            // UNKNOWN error and no delete request is made.
            callback.onError(new UscError(UscErrorType.UNKNOWN));
        }
    }


    @Override
    public void clearSession()
    {
        TrackingHelper.trackAddCreditCardStart(ScreenName.Companion.getLabelForResourceId(R.string.add_credit_card_screen_name));
    }

    @Override
    public void trackScreen(String screenId)
    {
        TrackingHelper.trackAddCreditCardComplete(screenId);
    }


    @Override
    public void fetchEligibleCards(AppCompatActivity activity, OnEligibleCardsFetchedCallback callback)
    {
        if (EligibleCardsCacheManager.getInstance().isEnabled() == true)
        {
            // The cached path calls back synchronously, so callers must not rely on the callback
            // coming after this method returns; the task path answers when the task finishes.
            callback.onCardsFetched(EligibleCardsCacheManager.getInstance().getActiveCards());
        }
        else
        {
            FetchEligibleCardsTask task = new FetchEligibleCardsTask(callback);
            task.execute();
        }
    }

    /** On the custom environment the wallet's APIs go to the app's own secure API host. */
    @Override
    public String getHostUrl()
    {
        // Outside the custom environment this returns null, so callers must cope with a null host.
        return EndpointManager.getInstance().isCustomEnvironment() ? EndpointManager.getInstance().getJalvatorSecureApi() : null;
    }
}
