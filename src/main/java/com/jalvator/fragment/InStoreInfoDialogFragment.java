/*
 * Shows the details of one in-store offer that is passed serialized in the arguments. show packs
 * the offer into a launch event, and onCreate rejects any arguments without the offer key.
 * onCreateView fills the subtitle, expiration and description from the offer, hides parts that
 * have no data, and leaves a single OK button that dismisses the dialog.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvator.R;
import com.jalvator.api.model.StoreOffer;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;

/**
 * An In-Store information dialog fragment.
 */
public class InStoreInfoDialogFragment extends ConfirmationDialogFragment
{
    private static final String TAG = InStoreInfoDialogFragment.class.getCanonicalName();
    /**
     * Prefixing with the class's canonical name keeps the key distinct from other keys in the same
     * bundle.
     */
    private static final String KEY_STORE_OFFER = TAG + ".KEY_STORE_OFFER";

    TextView subtitleTextView;
    TextView expirationTextView;
    TextView descriptionTextView;
    Button buttonPositive;

    public static void show(StoreOffer offer) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_STORE_OFFER, offer);
        LaunchFragmentEvent launchFragmentEvent = new LaunchFragmentEvent(InStoreInfoDialogFragment.class, args, R.string.instore_cash_back_screen_name);
        RxEventBus.post(launchFragmentEvent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null || !args.containsKey(KEY_STORE_OFFER)) {
            // Thrown as an Error, so a missing offer stops the app instead of showing an empty
            // dialog. This check is why onCreateView can call getArguments() without a null test.
            throw new AssertionError("StoreOffer is required to display this dialog fragment!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_in_store_info, container, false);
        ButterKnife.inject(this, view);
        configureDialog(getDialog());

        // onCreate guarantees the key, but its value may still be null, which the else branch
        // handles.
        StoreOffer offer = (StoreOffer) getArguments().getSerializable(KEY_STORE_OFFER);

        if (offer != null) {
            // A missing reward gives an empty amount string. With a reward amount of 5, the first
            // format argument is "5", followed by the store name.
            String subtitle = getString(R.string.in_store_info_subtitle,
                    String.valueOf(offer.getReward() != null ? offer.getReward().getAmount() : ""), offer.getStoreName());
            subtitleTextView.setText(subtitle);
            expirationTextView.setText(offer.getExpirationText());

            String description = offer.getDescription();
            if (!TextUtils.isEmpty(description)) {
                descriptionTextView.setText(description);
                descriptionTextView.setVisibility(View.VISIBLE);
            } else {
                // if no description, remove the layout
                view.findViewById(R.id.description_layout).setVisibility(View.GONE);
                descriptionTextView.setVisibility(View.GONE);
            }
        } else {
            // if no StoreOffer sent in, just hide all info
            subtitleTextView.setVisibility(View.GONE);
            expirationTextView.setVisibility(View.GONE);
            descriptionTextView.setVisibility(View.GONE);
        }

        TextView titleTextView = (TextView) view.findViewById(R.id.in_store_info_title);
        titleTextView.setText(StringHelper.getString(R.string.in_store_info_title));

        // Hide the negative button to display a single positive button
        view.findViewById(R.id.button_dialog_negative).setVisibility(View.GONE);
        // The positive label is set whether or not an offer was found.
        buttonPositive.setText(StringHelper.getFormattedString(R.string.in_store_info_ok));

        return view;
    }

    public void onOkClicked() {
        dismiss();
    }
}
