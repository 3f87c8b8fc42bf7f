/*
 * Extracts error details from failed Retrofit responses by reading the raw error body. getV3Error
 * parses the body with Gson into V3ErrorResponse, getErrorMessage reads a message with org.json,
 * and classifyErrorMessage maps message text to a short category. OkHttp response bodies can be
 * consumed only once, so only the first reader called on a response sees its content.
 */
package com.jalvator.util;

import android.text.TextUtils;

import com.jalvator.api.responses.V3Error;
import com.jalvator.api.responses.V3ErrorResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import timber.log.Timber;

public final class ResponseHelper {

    /**
     * This method grabs the first error that has a message.
     */
    public static V3Error getV3Error(Response response) {
        // Stays null when the response, body or any non-empty message is missing, or when reading
        // or parsing fails.
        V3Error v3Error = null;
        if (response != null) {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                try {
                    byte[] bytes = errorBody.bytes();
                    if (bytes != null) {
                        // new String(bytes) decodes with the platform default charset.
                        String responseBody = new String(bytes);
                        Gson gson = new GsonBuilder().create();
                        try {
                            V3ErrorResponse errorResponse =
                                gson.fromJson(responseBody, V3ErrorResponse.class);
                            if (errorResponse != null) {
                                List<V3Error> errors = errorResponse.getErrors();
                                if (!ArrayHelper.isEmpty(errors)) {
                                    for (V3Error error : errors) {
                                        // Errors with empty messages are skipped; for example,
                                        // [{message:""},{message:"Bad email"}] yields the second
                                        // error.
                                        if (!TextUtils.isEmpty(error.getMessage())) {
                                            v3Error = error;
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (JsonParseException jpe) {
                            // Malformed JSON is logged at debug level and yields null rather than
                            // throwing.
                            Timber.d(jpe, "JsonParseException parsing signup error.");
                            Timber.d("Unable to get the response body from request: %s %s", ApiHelper.getResponseUrl(response), response.message());
                        }
                    }
                } catch (IOException e) {
                    Timber.d(e, "IOException parsing signup error.");
                }
            }
        }
        return v3Error;
    }

    /**
     * Checks for error.message first, then a top-level message, and returns null otherwise. For
     * example, {"error":{"message":"x"}} gives "x".
     */
    public static String getErrorMessage(Response response) {
        String error = null;
        if (response != null) {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                try {
                    byte[] bytes = errorBody.bytes();
                    if (bytes != null) {
                        String responseBody = new String(bytes);
                        JSONObject obj = new JSONObject(responseBody);
                        if (obj.has("error")) {
                            JSONObject errorObj = obj.getJSONObject("error");
                            // Throws JSONException if error is not an object or has no message.
                            // That exception is caught below, and null is returned.
                            error = errorObj.getString("message");
                        } else if (obj.has("message")) {
                            error = obj.getString("message");
                        }
                    }
                } catch (IOException e) {
                    Timber.e(e, "Unable to read Buffer reader");
                } catch (JSONException e) {
                    Timber.e(e, "Unable convert response string to JSON Object");
                }
            }
        }
        return error;
    }

    /**
     * Matches substrings case-insensitively, and the first match wins. Null, empty or unmatched
     * text returns null.
     */
    public static String classifyErrorMessage(String error) {
        String classification = null;
        if (!TextUtils.isEmpty(error)) {
            if (error.toLowerCase().contains("certificate pinning failure")) {
                classification = "ssl-pinning";
            } else if (error.toLowerCase().contains("hmac values are missmatched")) {
                classification = "hmac";
            }
        }
        return classification;
    }
}
