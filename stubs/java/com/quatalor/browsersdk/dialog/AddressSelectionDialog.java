// Stand-in for the autofill SDK's (com.quatalor, not served) AddressSelectionDialog: the address lookup dialog. Lookup through Google Play services is not rebuilt; the
// SDK's screens only open it when those services are there (never, here).
package com.quatalor.browsersdk.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import net.oneformapp.schema.Element;

public class AddressSelectionDialog extends DialogFragment {

    public interface AddressSelectionDialogListener {
        void onAddressSelectionCanceled(boolean isAddressSelectionInProgress);

        void onAddressSelectionFinished();

        void onAddressListInvalidated();
    }

    private AddressSelectionDialogListener listener;

    public static AddressSelectionDialog newInstance(Element element) {
        AddressSelectionDialog dialog = new AddressSelectionDialog();
        Bundle args = new Bundle();
        args.putSerializable("element", element);
        dialog.setArguments(args);
        return dialog;
    }

    public void setAddressSelectionDialogListener(AddressSelectionDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onAddressSelectionCanceled(false);
        }
    }
}
