/*
 * Asks the user, ahead of the system prompt, whether to grant fine location access. show posts a
 * launch event with no arguments. The yes button records acceptance, closes the dialog and
 * requests the permission through the host activity; the no button only closes it.
 */
package com.jalvator.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvator.R;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.util.JalvatorEvents;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.TrackingHelper;
import com.jalvator.widget.HollowTenantButton;
import com.jalvator.widget.SolidTenantButton;

public class LocationPermissionDialogFragment extends JalvatorDialogFragment {

    public static void show()
    {
        LaunchFragmentEvent event = new LaunchFragmentEvent(LocationPermissionDialogFragment.class, R.string.instore_cash_back_screen_name);
        RxEventBus.post(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_dialog_location_permission, container, false);

        SolidTenantButton yesButton = (SolidTenantButton) view.findViewById(R.id.raf_success_positive_button);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackSimpleEvent(JalvatorEvents.JalvatorEvent.APP_PERMISSIONS_PROMPT_ACCEPTED);
                dismiss();
                // The outcome goes to the host activity's onRequestPermissionsResult with request
                // code 255, not to this dialog.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        255);
            }
        });

        HollowTenantButton noButton = (HollowTenantButton) view.findViewById(R.id.raf_success_negative_button);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Guarded because getDialog() is null when the fragment is not shown as a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
        }

        return view;
    }

    /**
     * Left empty, so cancelling by back press or outside touch adds no handling and the superclass
     * onCancel is not invoked.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {

    }

    @Override
    protected boolean shouldDismissOnTouchOutside() {
        return true;
    }
}
