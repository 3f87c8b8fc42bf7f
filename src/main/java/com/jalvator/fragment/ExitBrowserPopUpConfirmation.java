/*
 * Asks for confirmation in a dialog built on ConfirmationDialogFragment, with the store's name as
 * its title and a message given through setBody. newInstance packs the store id, eligibility,
 * name, reward, coupon id and request code into the arguments, but this class reads only the name.
 * postResult first does the base class's work; a confirmation then also posts a
 * RequestedCloseFragmentEvent on the bus.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvator.R;
import com.jalvator.api.responses.Reward;
import com.jalvator.event.RequestedCloseFragmentEvent;
import com.twotoasters.servos.util.otto.BusProvider;

/**
 * Asks before the shopping browser closes while a shopping trip is in progress: "leave" closes the
 * browser, "cancel" keeps the member on the store's site.
 */
public class ExitBrowserPopUpConfirmation extends ConfirmationDialogFragment {

    public static final String ARG_STORE_ID = "store_id";
    public static final String ARG_STORE_ELIGIBLE = "store_eligible";
    public static final String ARG_STORE_NAME = "store_name";
    public static final String ARG_REWARD = "reward";
    public static final String ARG_COUPON_ID = "coupon_id";
    public static final String ARG_REQUEST_CODE = "requestCode";

    /**
     * Set through setBody and kept outside the arguments; while it is null, the message view keeps
     * whatever the layout gave it.
     */
    private String body;

    /**
     * putSerializable requires Reward to be Serializable, and storing everything in the arguments
     * lets the values survive when the fragment is recreated.
     */
    public static ExitBrowserPopUpConfirmation newInstance(long storeId, boolean eligible, String storeName,
                                                           Reward reward, long couponId, int requestCode) {
        ExitBrowserPopUpConfirmation fragment = new ExitBrowserPopUpConfirmation();
        Bundle args = new Bundle();
        args.putLong(ARG_STORE_ID, storeId);
        args.putBoolean(ARG_STORE_ELIGIBLE, eligible);
        args.putString(ARG_STORE_NAME, storeName);
        args.putSerializable(ARG_REWARD, reward);
        args.putLong(ARG_COUPON_ID, couponId);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    /** The message under the title (the store's name is the title). */
    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = view.findViewById(R.id.text_dialog_title);
        TextView messageView = view.findViewById(R.id.text_dialog_message);
        Bundle args = getArguments();
        // Both checks are needed: a layout without the title id, or an instance made without
        // arguments, leaves the title untouched and hidden as the layout has it.
        if (titleView != null && args != null) {
            titleView.setText(args.getString(ARG_STORE_NAME));
            titleView.setVisibility(View.VISIBLE);
        }
        if (messageView != null && body != null) {
            messageView.setText(body);
        }
    }

    @Override
    public void postResult(boolean confirmed) {
        super.postResult(confirmed);
        // Only the confirming choice posts the close request; a cancel just passes its result to
        // the base class.
        if (confirmed) {
            BusProvider.post(new RequestedCloseFragmentEvent());
        }
    }
}
