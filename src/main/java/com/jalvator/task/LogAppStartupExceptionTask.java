/*
 * Reports an app startup exception to Loggly and tells an optional callback when the attempt ends.
 * It replaces the inherited execute with its own body: a V3 or FEC payload chosen by tenant with
 * the fixed code "-900", plus country code, stack trace and API version code. It then enqueues the
 * post with an environment-dependent token. onLogSent fires on every completion path, successful
 * or not, so a caller waiting on startup can continue either way.
 */
package com.jalvator.task;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.EndpointManager;
import com.jalvator.api.TenantManager;
import com.jalvator.api.params.LogglyErrorFECParams;
import com.jalvator.api.params.LogglyErrorParams;
import com.jalvator.api.params.LogglyErrorV3Params;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.api.responses.LogglyApiResponse;
import com.jalvator.data.UserAccount;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Task to send information about an exception during app startup to Loggly and notify a callback
 * once the request has finished.
 */
public class LogAppStartupExceptionTask extends LogAPIErrorTask
{
    /**
     * May be null; both completion paths check it before calling.
     */
    private LogAppStartupExceptionTaskCallback callback;

    public interface LogAppStartupExceptionTaskCallback
    {
        void onLogSent();
    }

    public LogAppStartupExceptionTask(LogAppStartupExceptionTaskCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void execute(Object... params)
    {
        // Params must be exception message, stack trace, and the API version code as an Integer,
        // in that order.
        String exceptionMessage = (String) params[0];
        String stackTrace = (String) params[1];
        int apiVersionCode = (Integer) params[2];

        String currTs = String.valueOf((System.currentTimeMillis() / 1000L));
        String customerId = String.valueOf(UserAccount.getInstance().getCustomerId());
        String accountId = UserAccount.getInstance().getAccountId();

        LogglyErrorParams requestBody;

        if (TenantManager.getInstance().supportsV3Api())
        {
            requestBody = new LogglyErrorV3Params(currTs, exceptionMessage, "-900", accountId, JalvatorUpdatedApis.getUserAgent());
        }
        else
        {
            requestBody = new LogglyErrorFECParams(currTs, exceptionMessage, "-900", customerId, JalvatorUpdatedApis.getUserAgent());
        }

        // Uses the three-argument setExtraParams overload, unlike the four-argument one used by
        // LogAPIErrorTask.
        requestBody.setExtraParams(TenantManager.getInstance().getCountryCode(), stackTrace, apiVersionCode);

        call = JalvatorUpdatedApis.getLogglyApi().postErrorLogs(requestBody, EndpointManager.getInstance().isProductionEnvironment() ? "YOUR_LOGGLY_PRODUCTION_TOKEN" : "YOUR_LOGGLY_DEVELOPMENT_TOKEN");
        call.enqueue(new BaseCallBack<LogglyApiResponse>()
        {
            @Override
            public void onCallBackSuccess(Call<LogglyApiResponse> call, Response<LogglyApiResponse> response)
            {
                if (response.body() != null)
                {
                    Timber.d("*** App startup error log is SUCCESSFUL!");
                }
                else
                {
                    Timber.d("*** App startup error log failed!" + response.message());
                }

                // Notified even when the body was null, so the callback means the request
                // finished, not that it was accepted.
                if(callback != null)
                {
                    callback.onLogSent();
                }
            }

            @Override
            public void onCallBackFailure(Call<LogglyApiResponse> call, Response<LogglyApiResponse> response, Throwable error)
            {
                // Prefers the HTTP status message; otherwise it logs the throwable's cause, which
                // can print "null". With neither, nothing is logged, but the callback still runs.
                if (response != null)
                {
                    Timber.d("*** App startup error log failed!" + response.message());
                }
                else if (error != null)
                {
                    Timber.d("*** App startup error log failed!" + error.getCause());
                }

                if(callback != null)
                {
                    callback.onLogSent();
                }
            }
        });
    }

}
