package com.jalvator.usc.enums;

import android.text.TextUtils;

/**
 * Enum for the possible card types: American Express, Discover, Mastercard and Visa
 */
public enum UscType {
    AMERICAN_EXPRESS("AMEX"),
    DISCOVER("DISCOVER"),
    MASTERCARD("MASTER"),
    VISA("VISA"),
    UNKNOWN("");

    String value;

    UscType(String value) {
        this.value = value;
    }

    /**
     * Returns a {@link UscType} from a String.
     * @param value - The value used to determine which type to return.
     * @return The {@link UscType}.
     */
    public static UscType fromValue(String value) {
        // Null or empty input skips the loop. It returns UNKNOWN, as any unmatched string does.
        if(!TextUtils.isEmpty(value)) {
            UscType[] types = values();
            for (UscType type : types) {
                // The match is exact and case-sensitive. For example, "MASTER" gives MASTERCARD,
                // but "Visa" gives UNKNOWN.
                if (value.equals(type.getValue())) {
                    return type;
                }
            }
        }

        return UNKNOWN;
    }

    public String getValue() {
        return value;
    }
}
