/*
 * Sends API error reports to Loggly asynchronously. Both entry points build a body through
 * newRequestBody, which picks the V3 or FEC payload from the tenant. They add request details with
 * any line mentioning "pin" removed by filterPinLines, then hand the body to post. post enqueues
 * the call with a production or development token chosen from the current endpoint environment,
 * and the response only produces debug logging.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.EndpointManager;
import com.jalvator.api.TenantManager;
import com.jalvator.api.params.LogglyErrorFECParams;
import com.jalvator.api.params.LogglyErrorParams;
import com.jalvator.api.params.LogglyErrorV3Params;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.api.responses.LogglyApiResponse;
import com.jalvator.data.UserAccount;
import com.jalvator.service.BaseService;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Task to send information about an api error to Loggly
 */
public class LogAPIErrorTask extends BaseService<LogglyApiResponse>
{
    /**
     * Expects params in a fixed order: request method, stack trace, URL, and response code as an
     * Integer. A shorter array or other types fail at the casts. Only the URL is filtered; the
     * stack trace is sent as is.
     */
    @Override
    public void execute(Object... params)
    {
        String requestMethod = (String) params[0];
        String stackTrace = (String) params[1];
        String url = (String) params[2];
        int responseCode = (Integer) params[3];

        LogglyErrorParams requestBody = newRequestBody(stackTrace);

        requestBody.setExtraParams(requestMethod, TenantManager.getInstance().getCountryCode(), filterPinLines(url), responseCode);
        post(requestBody);
    }

    /**
     * Logs an error answer of the API: the request path, the server or tenant the error message
     * names, the message and the HTTP status.
     */
    public void logError(String path, String tenant, String errorMessage, int statusCode)
    {
        // The filtered message serves both as the error name and, again, in the extra params.
        LogglyErrorParams requestBody = newRequestBody(filterPinLines(errorMessage));
        requestBody.setExtraParams(path, tenant, filterPinLines(errorMessage), statusCode);
        post(requestBody);
    }

    private static LogglyErrorParams newRequestBody(String errorName)
    {
        // Unix time in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
        String currTs = Long.toString(System.currentTimeMillis() / 1000L);
        String customerId = Long.toString(UserAccount.getInstance().getCustomerId());
        String accountId = UserAccount.getInstance().getAccountId();

        // V3 tenants are identified by account id, others by the numeric customer id turned into a
        // string; both share the fixed code "-999" and the user agent.
        if (TenantManager.getInstance().supportsV3Api())
        {
            return new LogglyErrorV3Params(currTs, errorName, "-999", accountId, JalvatorUpdatedApis.getUserAgent());
        }
        return new LogglyErrorFECParams(currTs, errorName, "-999", customerId, JalvatorUpdatedApis.getUserAgent());
    }

    private void post(LogglyErrorParams requestBody)
    {
        // The call is kept in the inherited call field before being enqueued.
        call = JalvatorUpdatedApis.getLogglyApi().postErrorLogs(requestBody, EndpointManager.getInstance().isProductionEnvironment() ? "YOUR_LOGGLY_PRODUCTION_TOKEN" : "YOUR_LOGGLY_DEVELOPMENT_TOKEN");
        call.enqueue(new BaseCallBack<LogglyApiResponse>()
        {

            @Override
            public void onCallBackSuccess(Call<LogglyApiResponse> call, Response<LogglyApiResponse> response)
            {
                // A successful exchange with an empty body is only logged, not retried.
                if (response.body() != null)
                {
                    Timber.d("*** Response is SUCCESSFUL!");
                }
                else
                {
                    Timber.d("*** Response is NULL!");
                }
            }

            @Override
            public void onCallBackFailure(Call<LogglyApiResponse> call, Response<LogglyApiResponse> response, Throwable error)
            {
            }

        });
    }

    /**
     * Drops every line containing "pin" (case-insensitive) and joins the remaining lines.
     */
    private String filterPinLines(String url)
    {
        StringBuilder sb = new StringBuilder();
        // Null or empty input yields an empty string.
        if(!TextUtils.isEmpty(url))
        {
            // Kept lines are joined with no separator, so "GET /a\nPIN=12\n/b" becomes "GET /a/b".
            // Each line is lowercased for the check, so "Pin" and "PIN" are dropped too.
            String[] lines = url.split("\n");
            for (int i = 0; i < lines.length; i++)
            {
                if (!lines[i].toLowerCase().contains("pin"))
                {
                    sb.append(lines[i]);
                }
            }
        }
        return sb.toString();
    }
}
