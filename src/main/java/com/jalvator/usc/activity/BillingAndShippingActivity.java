/*
 * Runs a fragment-based billing and shipping flow in a secure window, pairing a presenter with a
 * model built from the launch extras and with a view that wraps this activity. Fragments and the
 * presenter talk to it through an event bus. The nested event classes carry requests in: launch a
 * fragment, start the card scanner, store result values. Produced events carry state out: the
 * collected fragment results and the last scanned card. Bus registration and presenter start
 * happen in onResume and are undone in onPause, so subscribers and producers are live only while
 * the activity is in the foreground.
 */
package com.jalvator.usc.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.WindowManager;

import com.jalvator.usc.R;
import com.jalvator.usc.api.response.CreditCard;
import com.jalvator.usc.model.BSModel;
import com.jalvator.usc.presenter.BSPresenter;
import com.jalvator.usc.util.BusProvider;
import com.jalvator.usc.util.Preconditions;
import com.jalvator.usc.util.UscLog;
import com.jalvator.usc.util.UscUtils;
import com.jalvator.usc.view.BSView;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import io.card.payment.CardIOActivity;

public class BillingAndShippingActivity extends UscActivity {

    private static final String logTag = BillingAndShippingActivity.class.getSimpleName();

    /**
     * Card from the most recent scan. It is held from onActivityResult until produceScanResults
     * hands it out once and clears it.
     */
    private CreditCard scannedCard;
    private BSPresenter presenter;
    /**
     * Collects values from RequestSetFragmentResultEvent posts; a later post overwrites an earlier
     * value stored under the same key.
     */
    private final Bundle fragmentResults = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window settings are applied before super.onCreate inflates the content view.
        // FLAG_SECURE keeps the window contents out of screenshots and off non-secure displays.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Throws AssertionError before the presenter exists, so a bad launch fails here rather
        // than inside BSModel.
        validateExtras(extras);
        presenter = new BSPresenter(new BSModel(extras), new BSView(this));
        // savedInstanceState is null on a first launch and is passed through unchanged.
        presenter.restoreState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 32004 is the request code that UscLauncher.launchCardScanner uses. Any other result,
        // including a cancelled scan, leaves scannedCard as it was.
        if (32004 == requestCode && CardIOActivity.RESULT_CARD_INFO == resultCode) {
            // Raw CreditCard object from cardIO
            io.card.payment.CreditCard rawCard = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            scannedCard = new CreditCard(rawCard);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a card scanned while the activity was paused
        // is already stored when registration triggers the producers.
        BusProvider.register(this);
        presenter.start();
    }

    @Override
    protected void onPause() {
        // Unregistering first means bus events stop arriving before the presenter stops.
        BusProvider.unregister(this);
        presenter.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // presenter is only assigned at the end of onCreate, which is why this null check is
        // needed.
        if (presenter != null) {
            presenter.refresh();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Cancels only when the launch state is 1, 3 or 4 and at most one fragment is on the back
        // stack. An add-card launch has no "state" extra, so getInt yields 0 and back falls
        // through to UscActivity's pop-or-finish. Example: with state 4, two entries pop one,
        // while one entry posts UscCancelledEvent.
        if (clearFragmentStack() && isOnRootFragment()) {
            BusProvider.post(new UscCancelledEvent());
        } else {
            super.onBackPressed();
        }
    }

    @Produce
    public FragmentResultEvent produceFragmentResult() {
        // Hands out the fragmentResults bundle itself rather than a copy, so receivers see later
        // additions.
        return new FragmentResultEvent(fragmentResults);
    }

    @Produce
    public ScanResultEvent produceScanResults() {
        ScanResultEvent creditCardResultEvent = new ScanResultEvent(scannedCard);
        // Cleared so the card is delivered only once; later producer calls yield an event whose
        // getCard() is null.
        scannedCard = null;
        return creditCardResultEvent;
    }

    @Subscribe
    public void onFragmentResult(RequestSetFragmentResultEvent e) {
        fragmentResults.putAll(e.bundle);
    }

    @Subscribe
    public void startCreditCardScannerForResult(StartCreditCardScannerEvent e) {
        UscLauncher.launchCardScanner(this, null);
    }

    @Subscribe
    public void launchFragment(LaunchUscFragmentEvent e) {
        Fragment fragment = newFragment(e.getFragmentClass());
        // State is saved even when newFragment returned null; in that case showFragment does
        // nothing.
        presenter.saveState(e.getArguments());
        // Passing false keeps the previous fragment on the back stack, so back returns to it.
        showFragment(fragment, e.getArguments(), false);
    }

    private void validateExtras(Bundle extras) {
        if (extras == null) {
            throw new AssertionError(getString(R.string.usc_error_requires_extras, logTag));
        }
        Preconditions.checkState(UscUtils.hasMediator(extras), new AssertionError(getString(R.string.usc_error_requires_mediator, logTag)));
        // getBoolean defaults to false, so "state" is required unless the add-card flag is
        // explicitly true.
        if (!extras.getBoolean("isAddCardFragment")) {
            Preconditions.checkState(extras.containsKey("state"), new AssertionError("BillingAndShipping requires a state. " +
                    "States determine what fragments are added and can be found in BSModel."));
        }
    }

    // Whether the launch state allows backing out of the flow as a cancellation
    private boolean clearFragmentStack() {
        // Unrelated to UscActivity's private method of the same name. This one only reads the
        // launch state and changes no fragments.
        int state = getIntent().getExtras().getInt("state");
        return state == 1
                || state == 3
                || state == 4;
    }

    private boolean isOnRootFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null)
            return true;
        // Runs queued commits so the count includes fragments that were just shown.
        fragmentManager.executePendingTransactions();
        // A single entry is the first fragment, because launchFragment adds every fragment to the
        // back stack.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            return false;
        }
        return true;
    }


    private Fragment newFragment(Class<? extends Fragment> fragmentClass) {
        try {
            // Needs an accessible no-argument constructor; on failure the error is logged and null
            // is returned.
            return fragmentClass.newInstance();
        } catch (InstantiationException e) {
            UscLog.error(false, logTag, "Some how you gave " + logTag + " the wrong type of fragment class.");
        } catch (IllegalAccessException e) {
            UscLog.error(false, logTag, "Some how you gave " + logTag + " the wrong type of fragment class.");
        }
        return null;
    }

    public static class UscCancelledEvent {
        public UscCancelledEvent() {
        }
    }

    public static class FragmentResultEvent {
        private Bundle bundle;

        public FragmentResultEvent(Bundle bundle) {
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    public static class RequestSetFragmentResultEvent {
        private Bundle bundle;

        public RequestSetFragmentResultEvent(Bundle bundle) {
            this.bundle = bundle;
        }
    }

    public static class LaunchUscFragmentEvent {
        private Class<? extends Fragment> fragmentClass;
        private Bundle arguments;

        public LaunchUscFragmentEvent(Class<? extends Fragment> fragmentClass, Bundle arguments) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }

        public Bundle getArguments() {
            return arguments;
        }
    }

    public static class StartCreditCardScannerEvent {
    }

    /**
     * card may be null when no scan result is pending.
     */
    public static class ScanResultEvent {

        private final CreditCard card;

        public ScanResultEvent(CreditCard card) {
            this.card = card;
        }

        public CreditCard getCard() {
            return card;
        }
    }

}
