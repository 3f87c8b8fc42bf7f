/*
 * Static helpers that start the library's activities and the card.io scanner for a result, each
 * with a fixed request code and a slide-left transition. Billing and shipping launches carry the
 * mediator in the intent. The plain launch sets state 4, while the add-card launch sets only the
 * add-card flag, which BillingAndShippingActivity accepts without a state.
 */
package com.jalvator.usc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;

import com.jalvator.usc.R;
import com.jalvator.usc.util.UscMediator;
import com.jalvator.usc.util.UscUtils;

import io.card.payment.CardIOActivity;

public final class UscLauncher {

    public static void launchBillingAndShipping(Activity activity, UscMediator mediator) {
        Intent bsIntent = new Intent(activity, BillingAndShippingActivity.class)
                .putExtra("state", 4);
        UscUtils.putMediatorIntoIntent(bsIntent, mediator);
        startForResult(activity, bsIntent, 32006);
    }

    public static void launchAddCard(Activity activity, UscMediator mediator) {
        Intent bsIntent = new Intent(activity, BillingAndShippingActivity.class)
                .putExtra("isAddCardFragment", true);
        UscUtils.putMediatorIntoIntent(bsIntent, mediator);
        // The caller's onActivityResult can tell this launch from launchBillingAndShipping by
        // request code: 32005 here, 32006 there.
        startForResult(activity, bsIntent, 32005);
    }

    public static void launchCardScanner(Activity activity, Bundle bundle) {
        // The scanner asks only for the card number; CVV and expiry are not required.
        Intent intent = new Intent(activity, CardIOActivity.class)
                .putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false)
                .putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false)
                .putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true)
                .putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true);
        // 32004 is the code BillingAndShippingActivity checks in onActivityResult. The bundle is
        // passed as activity options and may be null.
        startForResultWithOptions(activity, intent, 32004, bundle);
    }

    private static void startForResult(Activity activity, Intent intent, int requestCode) {
        startForResultWithOptions(activity, intent, requestCode, null);
    }

    private static void startForResultWithOptions(Activity activity, Intent intent, int requestCode, Bundle bundle) {
        ActivityCompat.startActivityForResult(activity, intent, requestCode, bundle);
        // Must come right after the start call to replace that launch's transition.
        activity.overridePendingTransition(R.anim.usc_push_left_in, R.anim.usc_push_left_out);
    }

}
