package com.jalvator.fragment;

import com.jalvator.model.SettingsModel;
import com.jalvator.presenter.MyJalvatorPresenter;
import com.jalvator.presenter.SettingsPresenter;

import rx.functions.Action1;

/**
 * Hands the events of the bus to a presenter's handler; the number says which presenter's handler
 * (7: My Account, 10: Settings).
 */
public final class PresenterSubscriber implements Action1<Object> {

    public static final int MY_ACCOUNT = 7;
    public static final int SETTINGS = 10;

    private final Object presenter;
    private final int handler;

    public PresenterSubscriber(Object presenter, int handler) {
        this.presenter = presenter;
        this.handler = handler;
    }

    @Override
    public void call(Object event) {
        switch (handler) {
            case MY_ACCOUNT:
                MyJalvatorPresenter.handleEvent((MyJalvatorPresenter) presenter, event);
                break;
            case SETTINGS:
                if (event instanceof SettingsModel.UpdateSubscriptionsFailedEvent) {
                    ((SettingsPresenter) presenter).onUpdateSubscriptionsFailed((SettingsModel.UpdateSubscriptionsFailedEvent) event);
                }
                break;
            default:
                break;
        }
    }
}
