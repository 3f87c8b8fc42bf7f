package com.jalvator.usc.api;

import android.text.TextUtils;

import com.jalvator.usc.Usc;
import com.jalvator.usc.util.BuildHelper;
import com.jalvator.usc.util.DateUtils;
import com.jalvator.usc.util.UscLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedOutput;

/**
 * For all USC API calls this class Creates and Adds API Signing headers required for authentication
 */
public class SigningClient implements Client {

    private static final String TAG = "SigningClient";

    // headers
    private static final String HEADER_API_KEY = "JalvaTor-APIKey";
    private static final String HEADER_DATE = "JalvaTor-Date";
    private static final String HEADER_SIGNATURE = "JalvaTor-Signature";
    private static final String HEADER_VERSION = "JalvaTor-Version";

    @SuppressWarnings("SpellCheckingInspection")
    private static final String SIGNING_ALGORITHM = "SHA-256";

    private static final String USC_VERSION = "1.0.0";
    private String apiBaseUrl;
    private Client wrappedClient;

    public SigningClient(Client wrappedClient, String apiBaseUrl) {
        super();
        this.wrappedClient = wrappedClient;
        setApiBaseUrl(apiBaseUrl);
    }

    @Override
    public Response execute(Request request) throws IOException {
        // modify request, adding signing headers
        Request signedRequest = sign(request);

        // wrapped client executes request
        return wrappedClient.execute(signedRequest);
    }

    /**
     * Signing headers go first and the request's own headers are appended after them, so a header
     * with the same name is sent twice rather than replaced. If SHA-256 is unavailable, only the
     * API key header is added.
     */
    private Request sign(Request request) {
        // create signing headers
        List<Header> allHeaders = new ArrayList<>();

        try {

            allHeaders.add(new Header(HEADER_API_KEY, Usc.getInstance().getApiKey()));
            allHeaders.add(new Header(HEADER_SIGNATURE, getSignature(request)));
            allHeaders.add(new Header(HEADER_VERSION, USC_VERSION));
            allHeaders.add(new Header(HEADER_DATE, DateUtils.getCurrentDateString()));

        } catch (NoSuchAlgorithmException ignored) {
        }

        logSigningHeaders(allHeaders);

        // add original headers from request
        allHeaders.addAll(request.getHeaders());

        // create modified request with signing headers
        return new Request(request.getMethod(), request.getUrl(), allHeaders, request.getBody());
    }

    private void logSigningHeaders(List<Header> allHeaders) {
        if (BuildHelper.isDebugBuild() && allHeaders != null) {
            for (Header h : allHeaders) {
                if (h != null) {
                    UscLog.debug(TAG, h.getName() + ": " + h.getValue());
                }
            }
        }
    }
    /*
    The signature sent as JalvaTor-Signature is a digest of the string below:
        The USC API secret
        A space character
        The request method
        A space character
        The endpoint URL relative to the API base URL
        A space character
        The request body, rendered to a byte array and then to string
    The digest is rendered as upper-case hex.
    */

    @SuppressWarnings("SpellCheckingInspection")
    private String getSignature(Request request) throws NoSuchAlgorithmException {
        String stringToBeSigned = getStringToBeSigned(request);

        MessageDigest md = MessageDigest.getInstance(SIGNING_ALGORITHM);
        // The string is turned into bytes with the platform default charset.
        md.update(stringToBeSigned.getBytes());

        byte[] digest = md.digest();
        BigInteger bigInt = new BigInteger(1, digest);
        // Pads to two hex digits per byte, so SHA-256's 32 bytes always give 64 upper-case
        // characters and keep the leading zeros BigInteger would drop.
        return String.format("%0" + (digest.length << 1) + "X", bigInt);
    }

    private String getStringToBeSigned(Request request) {

        // With no body the string still ends in a space, e.g. "GET /cards " for a GET to the base
        // URL plus /cards.
        String requestPart = request.getMethod() + " " +
                getRelativeUrl(request.getUrl()) + " " +
                getBody(request);
        String stringToBeSigned = Usc.getInstance().getApiSecret() + " " + requestPart;

        if (BuildHelper.isDebugBuild()) {
            // the API secret is kept out of the log
            UscLog.debug(TAG, "USC request string to be signed: " + requestPart);
        }
        return stringToBeSigned;
    }

    private String getRelativeUrl(String url) {
        return url.substring(Math.max(apiBaseUrl.length(), 0));
    }

    /**
     * A trailing slash is dropped so the relative part keeps its leading slash. An empty or null
     * base means the full URL is signed.
     */
    private void setApiBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            apiBaseUrl = "";

        } else if (baseUrl.endsWith("/")) {
            apiBaseUrl = baseUrl.substring(0, baseUrl.length() - 1);

        } else {
            apiBaseUrl = baseUrl;
        }
    }

    private String getBody(Request request) {
        TypedOutput body = request.getBody();

        // A body that fails part way contributes whatever bytes were written before the failure. A
        // null or empty body gives an empty string.
        if (body != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            try {
                body.writeTo(out);
            } catch (IOException ignored) {
            }

            byte[] bodyAsBytes = out.toByteArray();
            if (bodyAsBytes != null && bodyAsBytes.length > 0) {
                return new String(bodyAsBytes);
            }
        }
        return "";
    }

}
