package com.jalvator.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A bonus the member can earn, from the V3 bonus list: the amount, what to do for it, the stores it
 * is limited to (none: every store), its expiry and whether the member has activated it.
 */
public class V3MemberBonus implements Serializable {

    private static final String TYPE_IN_STORE = "instore";

    @SerializedName("bonusId")
    private long bonusId;
    @SerializedName("amount")
    private String bonusAmount;
    @SerializedName("description")
    private String bonusDescription;
    @SerializedName("storeIds")
    private long[] storeIds;
    /** Milliseconds; 0 when the bonus does not expire. */
    @SerializedName("expirationDate")
    private long expirationDate;
    @SerializedName("active")
    private boolean bonusActive;
    @SerializedName("activatable")
    private boolean activatable;
    @SerializedName("type")
    private String type;

    public long getBonusId() {
        return bonusId;
    }

    public String getBonusAmount() {
        return bonusAmount;
    }

    public String getBonusDescription() {
        return bonusDescription;
    }

    public long[] getStoreIds() {
        return storeIds;
    }

    public boolean hasStoreIds() {
        return storeIds != null && storeIds.length > 0;
    }

    public boolean hasMultipleStores() {
        return storeIds != null && storeIds.length > 1;
    }

    public boolean hasStoreId(long storeId) {
        if (storeIds != null) {
            for (long id : storeIds) {
                if (id == storeId) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getExpirationText() {
        return expirationDate > 0 ? new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(new Date(expirationDate)) : "";
    }

    /** An amount the app can show and an expiry that has not passed. */
    public boolean isValid() {
        return !TextUtils.isEmpty(bonusAmount) && (expirationDate == 0 || expirationDate > System.currentTimeMillis());
    }

    /** The member can still activate it: the server offers activation and it is not active yet. */
    public boolean isActivatable() {
        return activatable && !bonusActive;
    }

    public boolean isBonusActive() {
        return bonusActive;
    }

    public void setBonusActive(boolean bonusActive) {
        this.bonusActive = bonusActive;
    }

    public boolean isInStoreMemberBonus() {
        return TYPE_IN_STORE.equalsIgnoreCase(type);
    }
}
