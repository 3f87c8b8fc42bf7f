package com.jalvator.enums;

import com.jalvator.R;
import com.jalvator.util.StringHelper;

/**
 * The rows of the settings screen: the member's alert and newsletter switches, each kept in the preferences under
 * its subscription's name (the name the member API gives it), and the help rows, which open a page or act.
 */
public enum SettingsItem {
    NOTIFICATION_DEALS(R.string.settings_item_deals, R.string.settings_item_deals_description, "dealAlerts"),
    NOTIFICATION_CASH_BACK(R.string.settings_item_cash_back, R.string.settings_item_cash_back_description, "cashBackAlerts"),
    NOTIFICATION_PAYMENT(R.string.settings_item_payment, R.string.settings_item_payment_description, "jalvatorAlerts"),
    EMAIL_SUBSCRIPTIONS(R.string.settings_item_email, R.string.settings_item_email_description, "emailNewsLetterSubscription"),
    HELP_GETTING_STARTED(R.string.settings_item_getting_started, 0, null),
    HELP_CONTACT_US(R.string.settings_item_contact_us, 0, null),
    HELP_RATE_THE_APP(R.string.settings_item_rate_the_app, 0, null),
    HELP_ACKNOWLEDGEMENTS(R.string.settings_item_acknowledgements, 0, null),
    HELP_ABOUT(R.string.settings_item_about, 0, null),
    HELP_LOG_OUT(R.string.settings_item_log_out, 0, null),
    HELP_VERSION(R.string.settings_item_version, 0, null);

    private final int titleResId;
    private final int descriptionResId;
    private final String preferenceKey;

    SettingsItem(int titleResId, int descriptionResId, String preferenceKey) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.preferenceKey = preferenceKey;
    }

    public String getTitle() {
        return StringHelper.getString(titleResId);
    }

    /** The line under the title, or null. */
    public String getDescription() {
        return descriptionResId != 0 ? StringHelper.getString(descriptionResId) : null;
    }

    /** The preference that holds the row's switch, or null for a row without a switch. */
    public String getPreferenceKey() {
        return preferenceKey;
    }

    /** The colour of the title, or 0 to keep the row's colour. */
    public int getTitleColor() {
        return 0;
    }
}
