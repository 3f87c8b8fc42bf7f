/*
 * Shared base for the V3 signup and social auth bodies. The constructor fills in the device hash,
 * member source, referrer, flow and event info, and normalises the bonus id. Subclasses call super
 * first and then set emailAddress and their own fields.
 */
package com.jalvator.api.params;

import com.jalvator.R;
import com.jalvator.usc.util.UscSharedPreferencesHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

public abstract class V3BaseAuthParams {

    @SerializedName("deviceHash")
    protected String deviceHash;
    @SerializedName("emailAddress")
    protected String emailAddress;
    @SerializedName("memberSource")
    protected String memberSource;
    @SerializedName("referrer")
    protected String referrer;
    @SerializedName("bonusId")
    private String bonusId;
    @SerializedName("rakutenMode")
    private boolean rakutenMode;
    @SerializedName("flow")
    private String flow;
    @SerializedName("eventInfo")
    private EventingInfoParams eventingInfoParams;

    public V3BaseAuthParams(String flow, String bonusId) {
        deviceHash = UscSharedPreferencesHelper.getDeviceHash();
        this.bonusId = getSafeBonusId(bonusId);
        memberSource = StringHelper.getString(R.string.signup_user_source);
        referrer = SharedPreferencesHelper.getReferrer();
        // Always sent as true; no constructor argument changes it.
        rakutenMode = true;
        this.flow = flow;
        eventingInfoParams = new EventingInfoParams();
        // The same flow value goes both into the top-level "flow" field and into the event info.
        eventingInfoParams.setFlow(flow);
    }

    /**
     * Returns the given bonusId if it is a positive number, the stored referrer sign-up bonus id
     * if it is a non-positive number, and the given value unchanged otherwise
     */
    private String getSafeBonusId(String bonusId) {
        // For example, "5" gives "5", and "0" or "-3" gives the stored preference, or "0" when
        // none is stored. "abc" or "99999999999" makes parseInt throw, so the input comes back
        // unchanged after logging.
        try {
            if (!StringHelper.isEmpty(bonusId) && !bonusId.equals("NULL_IGNORE")) {
                if (Integer.parseInt(bonusId) > 0) {
                    return bonusId;
                }
                return String.valueOf(SharedPreferencesHelper.getPreferences().getInt("KEY_REFERRER_SIGN_UP_BONUS_ID", 0));
            }
        } catch (NumberFormatException e) {
            Timber.e("*** NumberFormatException in V3BaseAuthParams error msg: %s", e.toString());
        }
        return bonusId;
    }

}
