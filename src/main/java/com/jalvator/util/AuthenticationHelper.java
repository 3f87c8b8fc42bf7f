package com.jalvator.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import com.jalvator.R;
import com.jalvator.api.responses.V3Error;
import com.jalvator.data.UserAccount;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The rules of the sign-in and sign-up forms and of their results: what an email and a password must
 * look like, how credentials go into the Authorization header, which result codes mean a member signed
 * in, and the message a member sees when the server refuses.
 */
public final class AuthenticationHelper {

    /** Passwords shorter than this are refused by the form. */
    public static final int MIN_PASSWORD_LENGTH = 8;
    /** Passwords longer than this are refused by the form. */
    public static final int MAX_PASSWORD_LENGTH = 128;

    /** Result codes of the sign-in screens: 200 sign-in, 201 sign-up, 202..210 social sign-in or sign-up. */
    public static final int RESULT_LOGIN = 200;
    public static final int RESULT_SIGNUP = 201;
    public static final int RESULT_LAST_AUTH = 210;

    private AuthenticationHelper() {}

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.toString().trim()).matches();
    }

    /** 8 to 128 characters, not all spaces. */
    public static boolean isValidPassword(CharSequence password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH && password.length() <= MAX_PASSWORD_LENGTH
                && password.toString().trim().length() > 0;
    }

    // Credentials ----------------------------------------------------------------------------------

    /** "email:password" in Base64, without line breaks. */
    public static String encodeCredentials(String email, String password) {
        String credentials = (email == null ? "" : email.trim()) + ":" + (password == null ? "" : password);
        return Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The value of a Basic Authorization header for the credentials. */
    public static String createBasicAuthHeader(String email, String password) {
        return "Basic " + encodeCredentials(email, password);
    }

    public static String createAuthHeader(String email, String password) {
        return createBasicAuthHeader(email, password);
    }

    // Result codes -----------------------------------------------------------------------------------

    /** A member signed in or joined (any of the codes 200..210). */
    public static boolean isAuthenticated(int resultCode) {
        return resultCode >= RESULT_LOGIN && resultCode <= RESULT_LAST_AUTH;
    }

    public static boolean isSuccessfulResult(int resultCode) {
        return isAuthenticated(resultCode);
    }

    /** A new member joined: sign-up, or a social sign-in that created the account (odd codes 203..210 of new members). */
    public static boolean isSignUp(int resultCode) {
        return resultCode == RESULT_SIGNUP || resultCode == 203 || resultCode == 205 || resultCode == 208 || resultCode == 210;
    }

    /** The account of the answer is the member signed in on the device (same member id, else same email). */
    public static boolean isSameUser(UserAccount account) {
        UserAccount current = UserAccount.getInstance();
        if (account == null || current == null) {
            return false;
        }
        if (!TextUtils.isEmpty(account.getMemberId()) && !TextUtils.isEmpty(current.getMemberId())) {
            return account.getMemberId().equals(current.getMemberId());
        }
        return !TextUtils.isEmpty(account.getEmail()) && account.getEmail().equalsIgnoreCase(current.getEmail());
    }

    /** Google refuses its sign-in page inside web views, so the browser hands these pages on. */
    public static boolean isGoogleAuthUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals("accounts.google.com") || host.endsWith(".accounts.google.com"));
    }

    // Error messages ---------------------------------------------------------------------------------

    /** The error says the device guid is missing or unknown: the device must register again. */
    public static boolean isTokenError(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            return false;
        }
        String message = errorMessage.toLowerCase(Locale.US);
        return message.contains("d_guid") || message.contains("dguid") || message.contains("device guid")
                || message.contains("device token");
    }

    /** The server's message with the member's email taken out, for analytics. */
    public static String getTrackErrorMessage(String errorMessage, String email) {
        if (errorMessage == null) {
            return null;
        }
        if (TextUtils.isEmpty(email)) {
            return errorMessage;
        }
        return errorMessage.replace(email, "[email]");
    }

    /** The message a member sees when sign-in fails with this HTTP status and server message. */
    public static String getLoginErrorMessage(int statusCode, String serverMessage, String email) {
        if (statusCode == 401 || statusCode == 403) {
            return StringHelper.getString(R.string.util_login_failed_invalid_credentials);
        }
        if (statusCode >= 500 || TextUtils.isEmpty(serverMessage)) {
            return StringHelper.getString(R.string.util_auth_failed_generic);
        }
        return serverMessage;
    }

    /** The same, with the error code of a V3 error: authentication failures read as bad credentials. */
    public static String getLoginErrorMessage(int statusCode, String serverMessage, Object errorCode, String email) {
        if (String.valueOf(V3Error.AUTHENTICATION_FAILED).equals(String.valueOf(errorCode))) {
            return StringHelper.getString(R.string.util_login_failed_invalid_credentials);
        }
        return getLoginErrorMessage(statusCode, serverMessage, email);
    }

    public static String getLoginErrorMessage(String serverMessage, int statusCode, Object errorCode, String email) {
        return getLoginErrorMessage(statusCode, serverMessage, errorCode, email);
    }

    /** The message a member sees when sign-up fails: an existing account is named, else the server's words. */
    public static String getSignupErrorMessage(String errorMessage, String email) {
        if (!TextUtils.isEmpty(errorMessage) && errorMessage.toLowerCase(Locale.US).contains("exist")) {
            return StringHelper.getString(R.string.util_signup_failed_already_exists, email == null ? "" : email);
        }
        return TextUtils.isEmpty(errorMessage) ? StringHelper.getString(R.string.util_auth_failed_generic) : errorMessage;
    }
}
