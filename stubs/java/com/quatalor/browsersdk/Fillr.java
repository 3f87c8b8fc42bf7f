// Stand-in for the autofill SDK's (com.quatalor, not served) Fillr: the SDK's entry point. The browser's plug-in hands
// it each page (start, finish, SSL errors); the page's web view is the one it fills. Its toolbar view registers here
// and gets its manager. A tap on the toolbar asks the page for its form fields (a script evaluated in the web view),
// maps each field to a path of the member's profile by its autocomplete token, else by its name or id (the SDK's
// mapping server can't be had; this local map takes its place) and fills the fields that the opened profile has a
// value for. A profile that no PIN has opened (in the profile screens, or kept by the member) fills nothing.
package com.quatalor.browsersdk;

import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.quatalor.browsersdk.analytics.FillrAnalyticsEvents;
import com.quatalor.browsersdk.model.FillrBrowserProperties;

import net.oneformapp.ProfileStore;
import net.oneformapp.ProfileStore_;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class Fillr {

    public enum ToolbarViewVisibility { VISIBLE, INVISIBLE }

    public enum FillMode { HEADFUL, HEADLESS }

    private static final String TAG = "FillrSDK";

    /** Lists the page's form fields: id, name, autocomplete token and type of each input, select and text area. */
    static final String FIELDS_SCRIPT = "(function(){var r=[];var es=document.querySelectorAll('input,select,textarea');"
            + "for(var i=0;i<es.length;i++){var e=es[i];if(e.type==='hidden'||e.type==='submit'||e.type==='button')continue;"
            + "r.push({id:e.id||'',name:e.name||'',autocomplete:e.getAttribute('autocomplete')||'',type:e.type||''});}"
            + "return r;})()";

    /** Profile paths by autocomplete token (the HTML standard's names). */
    private static final String[][] BY_TOKEN = {
            {"email", "PersonalDetails.Email"}, {"given-name", "PersonalDetails.FirstName"},
            {"family-name", "PersonalDetails.LastName"}, {"tel", "PersonalDetails.Phone"},
            {"street-address", "AddressDetails.PostalAddress.Street"}, {"address-line1", "AddressDetails.PostalAddress.Street"},
            {"address-level2", "AddressDetails.PostalAddress.City"}, {"postal-code", "AddressDetails.PostalAddress.PostalCode"},
            {"country", "AddressDetails.PostalAddress.Country"}, {"country-name", "AddressDetails.PostalAddress.Country"}};

    /** Profile paths by a word in the field's name or id, tried in this order. */
    private static final String[][] BY_NAME = {
            {"email", "PersonalDetails.Email"}, {"first", "PersonalDetails.FirstName"}, {"given", "PersonalDetails.FirstName"},
            {"last", "PersonalDetails.LastName"}, {"surname", "PersonalDetails.LastName"}, {"phone", "PersonalDetails.Phone"},
            {"tel", "PersonalDetails.Phone"}, {"city", "AddressDetails.PostalAddress.City"},
            {"zip", "AddressDetails.PostalAddress.PostalCode"}, {"postal", "AddressDetails.PostalAddress.PostalCode"},
            {"country", "AddressDetails.PostalAddress.Country"}, {"street", "AddressDetails.PostalAddress.Street"},
            {"address", "AddressDetails.PostalAddress.Street"}};

    private static final Fillr INSTANCE = new Fillr();
    private FillrBrowserProperties browserProps;
    private WeakReference<WebView> webView = new WeakReference<>(null);
    /** Held weakly, as the page's web view: the toolbar view keeps its manager (its click and layout listener). */
    private WeakReference<FillrToolbarManager> toolbarManager = new WeakReference<>(null);
    private boolean toolbarDismissed = false;

    private Fillr() {
    }

    public static Fillr getInstance() {
        return INSTANCE;
    }

    public FillrBrowserProperties getBrowserProps() {
        return browserProps;
    }

    public void setBrowserProps(FillrBrowserProperties browserProps) {
        this.browserProps = browserProps;
    }

    public EmbeddedBrowser getEmbeddedBrowser() {
        return EmbeddedBrowser.GENERIC;
    }

    public FillMode getFillMode() {
        return FillMode.HEADFUL;
    }

    /** A toolbar view in the browser's layout: it gets a manager that shows it over the keyboard. */
    void setToolbarView(FillrActionView view) {
        FillrToolbarManager manager = new FillrToolbarManager(((android.view.View) view).getContext(), browserProps);
        manager.setActionView(view);
        toolbarManager = new WeakReference<>(manager);
    }

    public boolean isEnabled() {
        WebView view = webView.get();
        return view != null && FillrAuthenticationStore.isEnabled(view.getContext());
    }

    public boolean hasValidWebViewInstance() {
        return webView.get() != null;
    }

    public boolean isToolbarDismissed() {
        return toolbarDismissed;
    }

    public void notifyToolbarVisibilityChanged(ToolbarViewVisibility visibility) {
        // no listener of the integrating app is registered here
    }

    public boolean shouldShowAutofillPrompt() {
        return true;
    }

    public void trackEvent(FillrAnalyticsEvents event) {
        Log.d(TAG, event.getCategory() + ": " + event.getAction());
    }

    public void onPageStarted(WebView view, String url) {
        webView = new WeakReference<>(view);
        FillrToolbarManager manager = toolbarManager.get();
        if (manager != null) {
            manager.urlChanged(url);
        }
    }

    public void onPageFinished(WebView view) {
        webView = new WeakReference<>(view);
    }

    /** A page with a certificate error is not loaded: forms are filled on trusted pages only. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    /** The toolbar's tap: the page's fields are asked for, then filled from the profile. */
    public void onToolbarClicked() {
        final WebView view = webView.get();
        if (view == null) {
            return;
        }
        view.evaluateJavascript(FIELDS_SCRIPT, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String fields) {
                startProcess(fields, view);
            }
        });
    }

    /** Fills the page's fields (as FIELDS_SCRIPT lists them) from the opened profile; returns how many it filled. */
    int startProcess(String fields, WebView view) {
        ProfileStore profile = ProfileStore_.getInstance_(view.getContext());
        if (!profile.isValidPasscode && !profile.loadStoredPin()) {
            Log.d(TAG, "profile locked: nothing filled");
            return 0;
        }
        JSONArray list;
        try {
            list = new JSONArray(fields);
        } catch (JSONException | NullPointerException e) {
            return 0;
        }
        StringBuilder script = new StringBuilder("(function(){function f(id,n,v){var e=id?document.getElementById(id):null;"
                + "if(!e&&n)e=document.getElementsByName(n)[0];if(!e)return;e.value=v;"
                + "e.dispatchEvent(new Event('input',{bubbles:true}));e.dispatchEvent(new Event('change',{bubbles:true}));}");
        int filled = 0;
        for (int i = 0; i < list.length(); i++) {
            JSONObject field = list.optJSONObject(i);
            String path = field != null ? pathOf(field) : null;
            String value = path != null ? profile.getData(path) : null;
            if (value != null) {
                script.append("f(").append(JSONObject.quote(field.optString("id"))).append(',')
                        .append(JSONObject.quote(field.optString("name"))).append(',')
                        .append(JSONObject.quote(value)).append(");");
                filled++;
            }
        }
        if (filled > 0) {
            view.evaluateJavascript(script.append("})()").toString(), null);
        }
        trackEvent(FillrAnalyticsEvents.FillrFillResult);
        return filled;
    }

    /** The profile path a page field stands for, or null. */
    static String pathOf(JSONObject field) {
        String token = field.optString("autocomplete").toLowerCase(Locale.ROOT).trim();
        for (String[] entry : BY_TOKEN) {
            if (token.endsWith(entry[0])) {
                return entry[1];
            }
        }
        if ("email".equals(field.optString("type"))) {
            return "PersonalDetails.Email";
        }
        String words = (field.optString("name") + " " + field.optString("id")).toLowerCase(Locale.ROOT);
        for (String[] entry : BY_NAME) {
            if (words.contains(entry[0])) {
                return entry[1];
            }
        }
        return null;
    }
}
