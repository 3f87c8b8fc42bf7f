// Stand-in for the autofill SDK's (com.quatalor, not served) AddressUtility: the address row's helper; address lookup is not rebuilt, so it always hands the row to
// manual entry.
package com.quatalor.profile;

import android.app.Activity;

import com.quatalor.core.FillrBaseUIEventListener;

import net.oneformapp.ProfileStore;
import net.oneformapp.schema.Element;

public class AddressUtility {

    private Element addressElement;
    private FillrBaseUIEventListener listener;

    public AddressUtility(Activity activity, ProfileStore profileStore) {
    }

    public void setAddressElement(Element addressElement) {
        this.addressElement = addressElement;
    }

    public void setFillrBaseUIEventListener(FillrBaseUIEventListener listener) {
        this.listener = listener;
    }

    public void onManualEntry() {
        if (listener != null) {
            listener.onManualEntry(addressElement);
        }
    }
}
