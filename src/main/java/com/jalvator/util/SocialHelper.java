package com.jalvator.util;

import android.text.TextUtils;

import com.jalvator.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 * The message that a failed social sign-in shows: the server's own message from the error body, else the
 * generic API error.
 */
public final class SocialHelper {

    private SocialHelper() {}

    /**
     * Reads the first message of the error body (a v3 "errors" list, an "error" object or a top-level
     * "message"). Without a body, or with one that carries no message, the generic API error is returned.
     * The email is the one the member signed in with; it is only logged with a failure.
     */
    public static String getErrorMessage(ResponseBody errorBody, String email) {
        String message = null;
        if (errorBody != null) {
            try {
                message = readMessage(new JSONObject(errorBody.string()));
            } catch (IOException | JSONException e) {
                Timber.d(e, "Social sign-in error body unreadable (%s)", email);
            }
        }
        return TextUtils.isEmpty(message) ? StringHelper.getString(R.string.api_error) : message;
    }

    private static String readMessage(JSONObject body) {
        JSONArray errors = body.optJSONArray("errors");
        if (errors != null) {
            for (int i = 0; i < errors.length(); i++) {
                JSONObject error = errors.optJSONObject(i);
                if (error != null && !TextUtils.isEmpty(error.optString("message"))) {
                    return error.optString("message");
                }
            }
        }
        JSONObject error = body.optJSONObject("error");
        if (error != null && !TextUtils.isEmpty(error.optString("message"))) {
            return error.optString("message");
        }
        return body.optString("message", null);
    }
}
