package com.jalvator.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.activity.VerificationActivity;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.params.V3LoginParams;
import com.jalvator.api.responses.V3MemberResponse;
import com.jalvator.data.UserAccount;
import com.jalvator.task.V3BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Renews the member's session when a V3 call comes back with an invalid session: the session token
 * is sent to the auth endpoint, and the token it answers with replaces it. The task then runs once
 * more; it fails when the session can't be renewed (signed out, or the server refuses the token).
 */
public final class ReAuthManager {

    private static final ReAuthManager INSTANCE = new ReAuthManager();

    /** True while a renewal or a verification runs; the verification screen clears it when the member leaves it. */
    public boolean authenticationPending;

    private ReAuthManager() {
    }

    public static ReAuthManager getInstance() {
        return INSTANCE;
    }

    public void reAuthenticate(V3BaseService<?> task, boolean authRequired) {
        task.setReAuthenticated(true);
        String ebToken = UserAccount.getInstance().getLoggedInEbtoken();
        if (TextUtils.isEmpty(ebToken)) {
            // Without a session there is nothing to renew: a call that needs the member fails,
            // one that only needs the device runs again as a guest.
            if (authRequired) {
                task.fail();
            } else {
                task.execute();
            }
            return;
        }
        authenticationPending = true;
        JalvatorUpdatedApis.getSecureV3Api()
                .auth(SharedPreferencesHelper.getDeviceGuid(), ebToken, new V3LoginParams())
                .enqueue(new Callback<V3MemberResponse>() {
                    @Override
                    public void onResponse(Call<V3MemberResponse> call, Response<V3MemberResponse> response) {
                        authenticationPending = false;
                        String renewed = response.headers().get("ebtoken");
                        if (response.isSuccessful() && !TextUtils.isEmpty(renewed)) {
                            UserAccount.getInstance().setEbToken(renewed);
                            task.execute();
                        } else {
                            task.fail();
                        }
                    }

                    @Override
                    public void onFailure(Call<V3MemberResponse> call, Throwable t) {
                        authenticationPending = false;
                        task.fail();
                    }
                });
    }

    /**
     * A task started from a screen asks the member to confirm who they are: the verification screen opens over
     * it, and the task runs again once the member is verified; it fails when the member leaves the screen.
     */
    public void reAuthenticateFromActivity(V3BaseService<?> task, boolean authRequired, AppCompatActivity activity) {
        task.setReAuthenticated(true);
        authenticationPending = true;
        final List<ActivityResultLauncher<Intent>> launcher = new ArrayList<>(1);
        launcher.add(activity.getActivityResultRegistry().register("re-auth-" + System.identityHashCode(task),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher.get(0).unregister();
                    authenticationPending = false;
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        task.execute();
                    } else {
                        task.fail();
                    }
                }));
        launcher.get(0).launch(new Intent(activity, VerificationActivity.class));
    }
}
