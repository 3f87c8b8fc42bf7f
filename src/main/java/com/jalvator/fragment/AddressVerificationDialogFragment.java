/*
 * Dialog that lets the user confirm an address after verification. showDialog packs a state, a
 * method and the original and suggested addresses into arguments, and onCreateView reads them and
 * builds one of two layouts. In state 0 both addresses can be shown and tapped, and
 * updateSelection keeps the borders, check marks and selectedAddress in step. In state 1 only the
 * original is shown, fixed as the selection. The positive button posts an AddressVerifiedEvent
 * carrying selectedAddress on the default EventBus, then dismisses.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.api.model.AddressModel;
import com.jalvator.enums.ModalName;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.util.StringHelper;

import org.greenrobot.eventbus.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AddressVerificationDialogFragment extends JalvatorDialogFragment
{

    /**
     * Source-only marker for the int state; onCreateView handles 0 and 1, and any other value
     * skips both branches, leaving title, addresses and selection as laid out.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AddressState {}

    public ImageView originalCheckMark, suggestedCheckMark;
    public View originalBorderLayout, suggestedBorderLayout;
    public AddressModel originalAddress;
    public AddressModel suggestedAddress;
    /**
     * The address the positive button posts; null until a branch sets it.
     */
    public AddressModel selectedAddress;

    public static void showDialog(@AddressVerificationDialogFragment.AddressState int addressState, String method, AddressModel address, AddressModel address1)
    {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_METHOD", method);
        // Stored as a boxed Integer; onCreateView reads it back with getInt under the same key.
        bundle.putSerializable("ValidationState", addressState);
        bundle.putSerializable("OriginalAddress", address);
        bundle.putSerializable("SuggestedAddress", address1);
        com.jalvator.FragmentLauncher.launch(R.string.tracking_event_source_value_my_account_payment_settings,
                bundle, AddressVerificationDialogFragment.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_dialog_address_verification, container, false);

        // Used only when there are no arguments; with arguments but no ValidationState key, getInt
        // yields 0, the verified state.
        int addressState = 1; //default is not verified state

        Bundle arguments = getArguments();
        if (arguments != null)
        {
            addressState = arguments.getInt("ValidationState");
            arguments.getString("EXTRA_METHOD", "Check");

            originalAddress = (AddressModel) arguments.getSerializable("OriginalAddress");
            // Either cast gives null when its key is absent.
            suggestedAddress = (AddressModel) arguments.getSerializable("SuggestedAddress");
        }

        final Button primaryButton = (Button) rootView.findViewById(R.id.positiveButton);
        primaryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reads selectedAddress at click time, so it carries whatever the last selection
                // set, or null if no branch set it.
                EventBus.getDefault().post(new AddressVerifiedEvent(selectedAddress));
                // Both buttons call this before dismissing.
                fireDialogCanceledOnTouchOutsideEvent();
                AddressVerificationDialogFragment.this.dismiss();
            }
        });

        TextView cancelButton = (TextView) rootView.findViewById(R.id.negativeButton);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                fireDialogCanceledOnTouchOutsideEvent();
                AddressVerificationDialogFragment.this.dismiss();
            }
        });

        TextView titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
        TextView descriptionTextView = (TextView) rootView.findViewById(R.id.descriptionTextView);

        TextView originalAddressTitleTextView = (TextView) rootView.findViewById(R.id.originalAddressTitleTextView);
        TextView suggestedAddressTitleTextView = (TextView) rootView.findViewById(R.id.suggestedAddressTitleTextView);

        View suggestedAddressView = rootView.findViewById(R.id.suggestedAddressView);
        View originalAddressView = rootView.findViewById(R.id.originalAddressView);

        // Both address views contain views with the same borderLayout and checkMark ids, so each
        // lookup is scoped to its own container.
        originalBorderLayout = originalAddressView.findViewById(R.id.borderLayout);
        suggestedBorderLayout = suggestedAddressView.findViewById(R.id.borderLayout);

        originalCheckMark = (ImageView) originalAddressView.findViewById(R.id.checkMark);
        LegacyColorsConfig.applyTint(originalCheckMark);

        suggestedCheckMark = (ImageView) suggestedAddressView.findViewById(R.id.checkMark);
        LegacyColorsConfig.applyTint(suggestedCheckMark);

        // Verified-state label by default; the not-verified branch replaces it.
        primaryButton.setText(StringHelper.getString(R.string.payment_settings_address_verification_dialog_verified_state_positive_button_text));

        // verified state
        if (addressState == 0)
        {
            titleTextView.setText(StringHelper.getString(R.string.payment_settings_address_verification_dialog_verified_state_title_text));
            descriptionTextView.setVisibility(View.GONE);

            if (originalAddress != null)
            {
                bindAddress(originalAddressView, originalAddress);
                // Selecting the original first means that, with no suggestion, it remains the
                // selection.
                updateSelection(true);
            }
            else
            {
                originalAddressTitleTextView.setVisibility(View.GONE);
                originalAddressView.setVisibility(View.GONE);
            }

            if (suggestedAddress != null)
            {
                if (originalAddress != null)
                {
                    // Copies the names onto the suggested address object so both cards show the
                    // same person; the suggested model itself is changed.
                    suggestedAddress.setFirstName(originalAddress.getFirstName());
                    suggestedAddress.setLastName(originalAddress.getLastName());
                }
                bindAddress(suggestedAddressView, suggestedAddress);
                // Runs after the original's selection, so when both addresses exist the suggestion
                // ends up selected: updateSelection(true) then updateSelection(false) leaves
                // selectedAddress pointing at suggestedAddress.
                updateSelection(false);
            }
            else
            {
                suggestedAddressTitleTextView.setVisibility(View.GONE);
                suggestedAddressView.setVisibility(View.GONE);
            }

            // Tapping a card only switches the selection; listeners are set even on cards hidden
            // above.
            originalAddressView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    updateSelection(true);
                }
            });

            suggestedAddressView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    updateSelection(false);
                }
            });
        }
        // not verified state
        else if (addressState == 1)
        {
            titleTextView.setText(StringHelper.getString(R.string.payment_settings_address_verification_dialog_not_verified_state_title_text));

            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(StringHelper.getString(R.string.payment_settings_address_verification_dialog_not_verified_state_description_text));

            originalAddressTitleTextView.setVisibility(View.GONE);
            suggestedAddressTitleTextView.setVisibility(View.GONE);
            suggestedAddressView.setVisibility(View.GONE);

            primaryButton.setText(StringHelper.getString(R.string.payment_settings_address_verification_dialog_not_verified_state_positive_button_text));


            // Requires originalAddress to be non-null, since bindAddress reads its fields
            // directly.
            bindAddress(originalAddressView, originalAddress);

            // The original is shown with a disabled border and no check mark and has no click
            // listener, so nothing can change the selection in this state.
            originalBorderLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.card_view_border_disabled));
            originalCheckMark.setVisibility(View.GONE);

            selectedAddress = originalAddress;
        }

        // Logged each time the view is created.
        TrackingHelper.getInstance().trackModalShown(ModalName.Companion.fromResourceId(R.string.tracking_event_address_confirmation_modal_type_source_key));
        if (getDialog() != null)
        {
            // getDialog is null when the fragment is not shown as a dialog, so the outside-touch
            // setting is applied only when one exists.
            getDialog().setCanceledOnTouchOutside(true);
        }
        return rootView;
    }

    /**
     * Sets the chosen card's border to enabled and shows its check mark, does the reverse for the
     * other card, and points selectedAddress at the matching model; it needs the views found in
     * onCreateView.
     */
    public final void updateSelection(boolean isOriginalSelected)
    {
        if (isOriginalSelected)
        {
            originalBorderLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.card_view_border_enabled));
            originalCheckMark.setVisibility(View.VISIBLE);

            suggestedBorderLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.card_view_border_disabled));
            suggestedCheckMark.setVisibility(View.GONE);

            selectedAddress = originalAddress;
        }
        else
        {
            originalBorderLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.card_view_border_disabled));
            originalCheckMark.setVisibility(View.GONE);

            suggestedBorderLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.card_view_border_enabled));
            suggestedCheckMark.setVisibility(View.VISIBLE);

            selectedAddress = suggestedAddress;
        }
    }

    @Override
    public final boolean isDismissible()
    {
        return true;
    }

    /**
     * Fills a card's name and two address lines; the address must be non-null.
     */
    public static void bindAddress(View view, AddressModel address)
    {
        TextView tvName = (TextView) view.findViewById(R.id.nameTextView);
        TextView tvAddress1 = (TextView) view.findViewById(R.id.address1TextView);
        TextView tvAddress2 = (TextView) view.findViewById(R.id.address2TextView);

        StringBuilder name = new StringBuilder();

        if (!TextUtils.isEmpty(address.getFirstName()))
        {
            name.append(address.getFirstName());
        }

        if (!TextUtils.isEmpty(address.getLastName()))
        {
            // The space goes in only when both parts exist: first X with an empty last gives "X",
            // an empty first with last Y gives "Y", and both give "X Y".
            if (!TextUtils.isEmpty(address.getFirstName()))
            {
                name.append(" ");
            }
            name.append(address.getLastName());
        }

        if (!TextUtils.isEmpty(name.toString()))
        {
            tvName.setText(name.toString());
        }
        else
        {
            // An empty name hides the name line instead of showing blank text.
            tvName.setVisibility(View.GONE);
        }

        String address1 = address.getAddress1();
        String address2 = address.getAddress2();

        if (!TextUtils.isEmpty(address2))
        {
            // Address lines one and two share one text line, e.g. "L1" and "L2" give "L1, L2"; an
            // empty line two leaves "L1" alone.
            address1 = address1 + ", " + address2;
        }

        tvAddress1.setText(address1);
        // The second line is city, state and zip, e.g. "C, S Z"; it is set even when the parts are
        // empty.
        tvAddress2.setText(address.getCity() + ", " + address.getState() + " " + address.getZip());
    }

    /**
     * Payload posted to the default EventBus by the positive button; address is whatever was
     * selected and may be null.
     */
    public static class AddressVerifiedEvent
    {
        public final AddressModel address;

        public AddressVerifiedEvent(AddressModel address)
        {
            this.address = address;
        }
    }

}
