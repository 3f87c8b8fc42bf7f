/*
 * Binds the referral dialog's layout. inflate builds the view tree, and the constructor looks up
 * one button, four share icons and four text views once. It keeps them in public fields for the
 * dialog code to fill and wire.
 */
package com.jalvator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvator.R;

/**
 * View binding of fragment_dialog_in_app_bfc (the big-fat-check referral dialog), written by hand
 * as no binding generator runs in this build.
 */
public final class FragmentDialogInAppBfcBinding implements ViewBinding {

    private final View rootView;
    public final Button negativeButton;
    public final ImageView rafCopyImageView;
    public final ImageView rafSMSImageView;
    public final ImageView rafFacebookImageView;
    public final ImageView rafEmailImageView;
    public final TextView bonusTermsText;
    public final TextView descriptionText;
    public final TextView bfcReferralModeOfPaymentText;
    public final TextView paymentAmountText;

    private FragmentDialogInAppBfcBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id the layout lacks, so any of these fields can be null
        // if the layout drops that view.
        negativeButton = rootView.findViewById(R.id.negative_button);
        rafCopyImageView = rootView.findViewById(R.id.raf_copy_image_view);
        rafSMSImageView = rootView.findViewById(R.id.raf_sms_image_view);
        rafFacebookImageView = rootView.findViewById(R.id.raf_facebook_image_view);
        rafEmailImageView = rootView.findViewById(R.id.raf_email_image_view);
        bonusTermsText = rootView.findViewById(R.id.bonus_terms_text);
        descriptionText = rootView.findViewById(R.id.description_text);
        bfcReferralModeOfPaymentText = rootView.findViewById(R.id.bfc_referral_mode_of_payment_text);
        paymentAmountText = rootView.findViewById(R.id.payment_amount_text);
    }

    public static FragmentDialogInAppBfcBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout root itself rather than the
        // parent, and a non-null parent still supplies its layout params. The root is then
        // attached by hand, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_dialog_in_app_bfc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentDialogInAppBfcBinding(root);
    }

    @Override
    public View getRoot() {
        // This is the inflated root, whether or not it was attached to the parent.
        return rootView;
    }
}
