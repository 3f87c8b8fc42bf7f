package com.jalvator.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvator.FragmentLauncher;
import com.jalvator.R;
import com.jalvator.util.PaypalHelper;

/**
 * How the member gets paid: by a cheque sent to a postal address, or to a PayPal account. Each choice opens its own
 * screen: the address form for the cheque, PayPal's sign-in page for PayPal.
 */
public class MyPaymentSettingsFragment extends BaseFragment {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_my_payment_settings;
    }

    @Override
    protected int getActionBarTitleResId() {
        return R.string.payment_settings_how_to_get_paid;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.payment_settings_check).setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putString("EXTRA_METHOD", "Check");
            FragmentLauncher.launch(R.string.tracking_event_source_value_my_jalvator, args, AddAddressFragment.class);
        });
        view.findViewById(R.id.payment_settings_paypal).setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putString("paypal_oauth_url", PaypalHelper.INSTANCE.getAuthorizeUrl());
            FragmentLauncher.launch(R.string.tracking_event_source_value_my_jalvator, args, PaypalAuthFragment.class);
        });
    }
}
