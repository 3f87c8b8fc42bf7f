/*
 * Shows the location-permission dialog from its layout, with a positive and a negative button.
 * Each button's click goes to a DelegatingListener built with this fragment and an index: 0 for
 * positive and 1 for negative. Touching outside cancels the dialog, and cancelling runs no action
 * of its own.
 */
package com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.location;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvator.R;
import com.jalvator.fragment.JalvatorDialogFragment;
import com.jalvator.widget.HollowTenantButton;
import com.jalvator.widget.SolidTenantButton;

import v3.DelegatingListener;

public class LocationPermissionDialogFragment extends JalvatorDialogFragment {

    public int getLayoutResourceId() {
        return R.layout.fragment_dialog_location_permission;
    }

    @Override
    public final boolean isTouchOutsideCancelable() {
        return true;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceId(), container, false);

        SolidTenantButton btnOne = view.findViewById(R.id.positiveButton);
        btnOne.setOnClickListener(new DelegatingListener(this, 0));

        HollowTenantButton btnTwo = view.findViewById(R.id.negativeButton);
        btnTwo.setOnClickListener(new DelegatingListener(this, 1));

        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, such as when it is
        // embedded in a layout.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
        }

        return view;
    }
}
