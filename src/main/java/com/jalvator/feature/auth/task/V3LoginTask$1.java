package com.jalvator.feature.auth.task;

import com.jalvator.api.responses.V3AuthCallBack;
import com.jalvator.api.responses.V3MemberResponse;

import retrofit2.Call;
import retrofit2.Response;

class V3LoginTask$1 extends V3AuthCallBack<V3MemberResponse>
{

    public final V3LoginTask loginTask;

    public V3LoginTask$1(V3LoginTask loginTask)
    {
        this.loginTask = loginTask;
    }

    @Override
    public final void onCallBackSuccess(Call<V3MemberResponse> call, Response<V3MemberResponse> response)
    {
        // OkHttp returns null for a missing header, so the token may be set to null.
        String ebToken = response.headers().get("ebtoken");
        V3MemberResponse authResponse = response.body();
        if(authResponse != null)
        {
            authResponse.setEbtoken(ebToken);

            if(authResponse.isValid())
            {
                // email auth type
                authResponse.setAuthType(1);
                loginTask.handleLoginSuccess(authResponse);
            }
            else
            {
                loginTask.postLoginFailure(response, null, loginTask.email, error);
            }
        }
        else
        {
            // A missing body counts as failure, with the response but no throwable.
            loginTask.postLoginFailure(response, null, loginTask.email, error);
        }
    }

    @Override
    public final void onCallBackFailure(Call<V3MemberResponse> call, Response<V3MemberResponse> response, Throwable throwable)
    {
        // error is inherited from V3AuthCallBack.
        loginTask.postLoginFailure(response, throwable, loginTask.email, error);
    }
}
