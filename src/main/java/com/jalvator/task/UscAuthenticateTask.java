/*
 * Re-validates the member's session with the V3 auth endpoint before a USC call and reports to a
 * UscBaseCallback. The base class runs proceed once a device GUID is available. proceed checks for
 * an ebToken and a USC client id, then posts the auth call. A valid body yields onResult with the
 * re-authentication flag, auth errors go through the activity-aware handleAuthResult, and the
 * other outcomes become an UNKNOWN error.
 */
package com.jalvator.task;

import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.params.V3LoginParams;
import com.jalvator.api.responses.V3BaseCallBack;
import com.jalvator.api.responses.V3MemberResponse;
import com.jalvator.data.UserAccount;
import com.jalvator.usc.Usc;
import com.jalvator.usc.callback.UscBaseCallback;
import com.jalvator.usc.data.UscError;
import com.jalvator.usc.data.UscErrorType;
import com.jalvator.util.AuthenticationManager;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Auth task to use before any USC invocation.
 *
 */
public class UscAuthenticateTask extends V3BaseActivityServiceTask
{
    /**
     * Called without null checks on every path, so it must not be null.
     */
    private final UscBaseCallback callback;

    public UscAuthenticateTask(boolean authRequired, AppCompatActivity activity, UscBaseCallback callback)
    {
        super(authRequired, activity);
        this.callback = callback;
    }

    @Override
    protected void proceed()
    {
        String ebToken = UserAccount.getInstance().getEbToken();
        // Missing either value fails fast with MEMBER_AUTH_MISSING_PARAMETERS and sends no
        // request.
        if (TextUtils.isEmpty(ebToken) || TextUtils.isEmpty(Usc.getInstance().getClientId()))
        {
            callback.onError(new UscError(UscErrorType.MEMBER_AUTH_MISSING_PARAMETERS));
            return;
        }

        V3LoginParams params = new V3LoginParams();
        JalvatorUpdatedApis.getSecureV3Api().auth(AuthenticationManager.getAuthHeader(), ebToken, params).enqueue(new V3BaseCallBack<V3MemberResponse>()
        {
            @Override
            public void onCallBackSuccess(Call<V3MemberResponse> call, Response<V3MemberResponse> response)
            {
                Headers headers = response.headers();
                // Null when the header or the headers are absent; it is attached to the body
                // before isValid is checked.
                String newEbToken = headers != null ? headers.get("ebtoken") : null;
                V3MemberResponse body = response.body();
                if (body != null)
                {
                    body.setEbtoken(newEbToken);

                    if (body.isValid())
                    {
                        // True only after setReAuthenticated(true), telling the caller a
                        // re-authentication happened during this task.
                        callback.onResult(isReAuthenticated());
                        return;
                    }
                }

                callback.onError(new UscError(UscErrorType.UNKNOWN));
            }

            @Override
            public void onCallBackFailure(Call<V3MemberResponse> call, Response<V3MemberResponse> response, Throwable error)
            {
                callback.onError(new UscError(UscErrorType.UNKNOWN));

            }

            @Override
            public void onCallBackAuthenticationError(int httpResponseCode)
            {
                // Error code 1 re-registers the device once, which runs proceed again. Otherwise
                // it re-authenticates through the activity if that is allowed, not yet done and
                // the activity is still alive; otherwise it fails.
                handleAuthResult(httpResponseCode);
            }
        });


    }

    @Override
    public void fail()
    {
        // Reached when the tenant lacks V3 support, the device GUID cannot be retrieved, or
        // handleAuthResult runs out of options.
        callback.onError(new UscError(UscErrorType.UNKNOWN));
    }
}
