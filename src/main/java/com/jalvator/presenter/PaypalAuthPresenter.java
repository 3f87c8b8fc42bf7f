/*
 * Watches page loads in the PayPal auth web view for a URL carrying a code query parameter. When
 * one arrives it submits the code to the payment backend and asks for the fragment to close; page
 * loads without a code change nothing.
 */
package com.jalvator.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.jalvator.event.RequestedCloseFragmentEvent;
import com.jalvator.task.V3AddElectronicAddressTask;
import com.jalvator.task.V3PaymentMethodChangeTask;
import com.jalvator.util.PaymentSettingsManager;
import com.jalvator.util.PaypalHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.view.BaseView;
import com.jalvator.widget.PayPalAuthWebViewClient;

import rx.functions.Action1;

public class PaypalAuthPresenter extends BasePresenter
{
    public PaypalAuthPresenter(BaseView view)
    {
        super(view);
    }

    @Override
    protected void subscribeEvents()
    {
        super.subscribeEvents();
        subscriptions.add(RxEventBus.observe().subscribe(new Action1<Object>()
        {
            @Override
            public void call(Object event)
            {
                if (event instanceof PayPalAuthWebViewClient.PayPalPageStartedEvent)
                {
                    onPayPalPageStarted((PayPalAuthWebViewClient.PayPalPageStartedEvent) event);
                }
            }
        }));
    }

    private void onPayPalPageStarted(PayPalAuthWebViewClient.PayPalPageStartedEvent event)
    {
        String url = event.getUrl();
        if (!TextUtils.isEmpty(url))
        {
            String authCode = Uri.parse(url).getQueryParameter("code");

            if (!TextUtils.isEmpty(authCode))
            {
                // Adds an electronic address only when none is stored and PayPal is not already
                // enabled. In every other case the code is sent as a change of payment method to
                // "Paypal".
                if (!PaymentSettingsManager.getInstance().hasElectronicAddress() && !PaypalHelper.INSTANCE.isPaypalEnabled())
                {
                    new V3AddElectronicAddressTask(true, authCode, PaymentSettingsManager.getInstance().getAddress()).execute();
                }
                else
                {
                    new V3PaymentMethodChangeTask(true, authCode, "Paypal").execute();
                }

                // The close request goes out only after a code has been found and submitted.
                RxEventBus.post(new RequestedCloseFragmentEvent());
            }
        }
    }
}
