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
                SettingsPresenter settings = (SettingsPresenter) presenter;
                if (event instanceof SettingsModel.UpdateSubscriptionsFailedEvent) {
                    settings.onUpdateSubscriptionsFailed((SettingsModel.UpdateSubscriptionsFailedEvent) event);
                } else if (event instanceof SettingsModel.FetchSubscriptionsEvent) {
                    // The server's answer to a saved switch: the switches show the stored values and are enabled again.
                    if (settings.getView().getAdapter() != null) {
                        settings.getView().getAdapter().notifyDataSetChanged();
                    }
                } else if (event instanceof com.jalvator.adapter.SettingsAdapter.SettingsItemClickedEvent) {
                    settings.onSettingsItemClicked((com.jalvator.adapter.SettingsAdapter.SettingsItemClickedEvent) event);
                }
                break;
            default:
                break;
        }
    }
}
