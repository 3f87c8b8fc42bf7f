// Plain stand-in for the Button SDK (com.usebutton is not served by the registry): the purchase-path service can't
// be reached. Configuring succeeds locally; every purchase-path request completes with an error.
package com.usebutton.sdk;

import android.content.Context;

import com.usebutton.sdk.purchasepath.PurchasePathListener;
import com.usebutton.sdk.purchasepath.PurchasePathRequest;

/**
 * Calls the configure listener at once, on the calling thread, with no error; keeps the user's
 * identifier and autofill flag only in memory, and clearAllData resets both.
 */
public final class Button {

    private static final User USER = new User();
    private static final PurchasePathExtension PURCHASE_PATH = new PurchasePathExtension();

    private Button() {
    }

    public interface OnConfigureListener {
        void onComplete(Throwable error);
    }

    public static void configure(Context context, String applicationId, OnConfigureListener listener) {
        listener.onComplete(null);
    }

    public static User user() {
        return USER;
    }

    public static PurchasePathExtension purchasePath() {
        return PURCHASE_PATH;
    }

    public static void clearAllData() {
        USER.setIdentifier(null);
        USER.setAutofillEnabled(false);
    }

    public static final class User {
        private String identifier;
        private boolean autofillEnabled;

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public void setAutofillEnabled(boolean enabled) {
            this.autofillEnabled = enabled;
        }
    }

    public static final class PurchasePathExtension {
        public void fetch(PurchasePathRequest request, PurchasePathListener listener) {
            listener.onComplete(null, new IllegalStateException("No purchase path for " + request.getUrl()
                    + ": the Button service is not available"));
        }
    }
}
