package com.jalvator.adapter;

import android.view.View;

import com.jalvator.presenter.MyJalvatorPresenter;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * The taps on My Account's header views, told apart by the number the view gives: 26 the settings entry of the
 * toolbar, 27 the survey banner's dismiss button, 28 the payment settings banner. Each posts its event to the screen.
 */
public class HeaderClickListener implements View.OnClickListener {

    public static final int SETTINGS_MENU = 26;
    public static final int NPS_SURVEY_DISMISS = 27;
    public static final int PAYMENT_SETTINGS = 28;

    private final int header;

    public HeaderClickListener(int header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        switch (header) {
            case SETTINGS_MENU:
                RxEventBus.post(new MyJalvatorPresenter.SettingsMenuClickedEvent());
                break;
            case NPS_SURVEY_DISMISS:
                RxEventBus.post(new MyJalvatorPresenter.NPSSurveyDismissHeaderClickedEvent());
                break;
            case PAYMENT_SETTINGS:
                RxEventBus.post(new MyJalvatorPresenter.PaymentSettingsHeaderClickedEvent());
                break;
            default:
                break;
        }
    }
}
