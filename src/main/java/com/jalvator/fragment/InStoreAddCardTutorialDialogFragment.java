/*
 * Shows a modal that invites the user to add a card for in-store use. showTutorial posts a launch
 * event. onCreateView inflates the layout, binds the buttons, tints the dismiss button with the
 * tenant colour and records that the modal was presented. Pressing add records the add-card start
 * and the modal conversion, posts an authenticated card-verification launch event and closes the
 * dialog; the other button only closes it.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.enums.ModalName;
import com.jalvator.enums.ScreenName;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.LaunchVerifiedCreditCardActivityEvent;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.TrackingHelper;

public class InStoreAddCardTutorialDialogFragment extends JalvatorDialogFragment {

    Button addCardButton;
    Button negativeButton;

    public static void showTutorial()
    {
        // An empty Bundle is passed rather than none; the trailing screen resource id is the same
        // one onClickAddButton uses for its tracking label.
        LaunchFragmentEvent event = new LaunchFragmentEvent(InStoreAddCardTutorialDialogFragment.class, new Bundle(), 2131756487);
        RxEventBus.post(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_in_store_add_card_tutorial, container, false);
        // Must run before the tint below, because negativeButton stays null until the views are
        // bound.
        ButterKnife.inject(this, view);
        getDialog().setCanceledOnTouchOutside(true);

        TextViewHelper.applyTenantColor(negativeButton, TenantManager.getInstance().getPrimaryColor());

        TrackingHelper.getInstance().trackPresentModal(ModalName.Companion.getLabelForResourceId(2131756361));

        return view;
    }

    public void onClickAddButton()
    {
        String screenName = ScreenName.Companion.getLabelForResourceId(2131756487);
        // Both tracking calls run before the launch event is posted and the dialog is dismissed.
        TrackingHelper.trackAddCreditCardStart(screenName);

        TrackingHelper.getInstance().trackConvertOnModal(ModalName.Companion.getLabelForResourceId(2131756361));

        AuthenticatedWrapperEvent event = new AuthenticatedWrapperEvent(new LaunchVerifiedCreditCardActivityEvent(true), 2131756487);
        RxEventBus.post(event);
        getDialog().dismiss();
    }

    public void onClickMaybeLater()
    {
        getDialog().dismiss();
    }

    @Override
    protected boolean shouldDismissOnTouchOutside() {
        return true;
    }
}
