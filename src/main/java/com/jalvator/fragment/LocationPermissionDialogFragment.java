package com.jalvator.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.util.JalvatorEvents;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.TrackingHelper;
import com.jalvator.widget.HollowTenantButton;
import com.jalvator.widget.SolidTenantButton;

public class LocationPermissionDialogFragment extends JalvatorDialogFragment {

    public static void show()
    {
        LaunchFragmentEvent event = new LaunchFragmentEvent(LocationPermissionDialogFragment.class, 2131756483);
        RxEventBus.post(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(2131493016, container, false);

        SolidTenantButton yesButton = (SolidTenantButton) view.findViewById(2131297204);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks acceptance, dismisses, then shows the system prompt. Code 255 must match
                // the code checked where the permission result is handled.
                TrackingHelper.trackSimpleEvent(JalvatorEvents.JalvatorEvent.APP_PERMISSIONS_PROMPT_ACCEPTED);
                dismiss();
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        255);
            }
        });

        HollowTenantButton noButton = (HollowTenantButton) view.findViewById(2131297102);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
        }

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {

    }

    @Override
    protected boolean shouldDismissOnTouchOutside() {
        return true;
    }
}
