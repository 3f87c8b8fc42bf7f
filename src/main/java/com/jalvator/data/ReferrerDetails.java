package com.jalvator.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalvator.R;
import com.jalvator.api.model.Referrer;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;

/**
 * The member who referred this device's visitor (from the referral link): names and referral code,
 * fetched once and kept in the app preferences so the dash and onboarding greet the visitor by the
 * friend's name.
 */
public class ReferrerDetails {

    static final String KEY_REFERRER_DETAILS = "KEY_REFERRER_DETAILS";
    private static final Gson GSON = new Gson();
    private static ReferrerDetails instance;

    private String firstName;
    private String lastName;
    private String referralCode;

    public ReferrerDetails() {
    }

    public ReferrerDetails(Referrer referrer) {
        if (referrer != null) {
            firstName = referrer.getFirstName();
            lastName = referrer.getLastName();
            referralCode = referrer.getReferralCode();
        }
    }

    /** The saved referrer, or an empty one when none was fetched. */
    public static synchronized ReferrerDetails getInstance() {
        if (instance == null) {
            String json = SharedPreferencesHelper.getPreferences().getString(KEY_REFERRER_DETAILS, null);
            try {
                instance = json == null ? null : GSON.fromJson(json, ReferrerDetails.class);
            } catch (RuntimeException e) {
                instance = null;
            }
            if (instance == null) {
                instance = new ReferrerDetails();
            }
        }
        return instance;
    }

    /** Makes these details the saved referrer. */
    public void save() {
        synchronized (ReferrerDetails.class) {
            instance = this;
        }
        SharedPreferencesHelper.getPreferences().edit().putString(KEY_REFERRER_DETAILS, GSON.toJson(this)).apply();
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getReferralCode() {
        return referralCode;
    }

    /** The referrer as shown: the first name and the initial of the last name ("Ann B."). */
    public String getReferrerName() {
        String name = firstName == null ? "" : firstName.trim();
        if (!TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(lastName.trim())) {
            name = (name + " " + lastName.trim().charAt(0) + ".").trim();
        }
        return name;
    }

    /** The dash's greeting for the referred visitor; empty without a referrer name. */
    public String getPersonalizedRafText() {
        String name = getReferrerName();
        return TextUtils.isEmpty(name) ? "" : StringHelper.getString(R.string.personalized_raf_header, name);
    }
}
