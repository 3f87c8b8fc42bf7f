package com.jalvator.util;

import android.text.TextUtils;
import android.util.Base64;

import com.jalvator.api.EndpointManager;
import com.jalvator.api.TenantManager;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.data.UserAccount;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public final class SecurityHelper {

    /**
     * Builds the HMAC signature for a request.
     *
     * @param method HTTP method of the request
     * @param url request url
     * @param body request body
     * @param useAltMacAlgorithm disables the HMAC header authentication
     * @return the signature, or null if it could not be computed
     */
    public static String signRequest(String method, URL url, String body,
        boolean useAltMacAlgorithm) {
        StringBuilder builder = new StringBuilder();
        String path = url.getPath();
        boolean useProductionKeys = EndpointManager.getInstance().useHmacProductionKeys();
        // Header mode requires a POST, an exact path in the tenant's list, and useAltMacAlgorithm
        // false.
        boolean shouldUseHmacHeader = shouldUseHmacHeader(method, path, useAltMacAlgorithm);
        String mUserAccountToken = TenantManager.getInstance().supportsV3Api() ?
            UserAccount.getInstance().getV3AuthToken() : UserAccount.getInstance().getAuthToken();
        String clientApiKey = null;
        // The client API key starts the message in header mode or when no user token exists.
        // Otherwise the sanitized token does.
        if (shouldUseHmacHeader || TextUtils.isEmpty(mUserAccountToken)) {
            clientApiKey = useProductionKeys
                ? "orq10sp4npo09756p20n8posr66r87715o9p84035p013o5pp0spp0rrn4399376"
                : "65p3073r27r1463q85004q71r3p2onp149p266p4070613p12279sp4oo1s21p1o";
            // The constants are stored ROT13-encoded and turned back before use.
            clientApiKey = SecureUtils.rot13(clientApiKey);
            builder.append(clientApiKey);
        } else {
            builder.append(StringHelper.sanitize(mUserAccountToken));
        }
        if (shouldUseHmacHeader) {
            String memberDetails = MemberDetailsCacheManager.getInstance().getMemberDetails();
            if (!TextUtils.isEmpty(memberDetails)) {
                builder.append(memberDetails);
            }
        }
        // The message is key or token, member details, method, path (no query), body and time
        // window. Changing any part or the order changes the signature. A null body appends
        // "null".
        builder.append(method).append(url.getPath()).append(body).append(getTimestampWindow());
        try {
            String macKey = useProductionKeys
                ? "62qrqr84orso6rs2n22qo8qp41o2o2oqo1o7r76rqq4qp4378qq50q07r44sr96q"
                : "5np5313o1r8r50676958n599psr19o71q6n983qq6797rqnq5oonn9935993sp37";
            macKey = SecureUtils.rot13(macKey);
            return hmacSha256(macKey, builder.toString());
        } catch (Exception e) {
            Timber.e(e.toString());
            return null;
        }
    }

    /**
     * Creates a secure hash based on {@code message} and {@code secret} and then gets the base64 encoded string.
     *
     * @param secret  secret/private key
     * @param message value to hash
     * @return the base64 encoded HMAC-SHA256 of {@code message} with {@code secret}
     */
    private static String hmacSha256(String secret, String message) throws NoSuchAlgorithmException,
        UnsupportedEncodingException, InvalidKeyException {
        Mac sha256Hmac = Mac.getInstance("HmacSHA256");
        SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
        sha256Hmac.init(secretKey);
        byte[] digest = sha256Hmac.doFinal(message.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 output on one line with no trailing newline.
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }

    private static boolean shouldUseHmacHeader(String method, String path, boolean useAltMacAlgorithm) {
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(path)) {
            return false;
        }
        Set<String> urls = TenantManager.getInstance().getHmacHeaderAuthenticationUrls();
        // The path must match exactly, and "POST" is compared case-sensitively.
        return urls != null && urls.contains(path) && method.equals("POST") && !useAltMacAlgorithm;
    }

    private static String getTimestampWindow() {
        final long currentTime = System.currentTimeMillis() / 1000L;
        // Rounds epoch seconds down to a multiple of 100, e.g. 1234567 becomes 1234500. A
        // signature stays the same for at most 100 seconds.
        final long timestampWindow = currentTime - (currentTime % 100);
        return Long.toString(timestampWindow);
    }
}
