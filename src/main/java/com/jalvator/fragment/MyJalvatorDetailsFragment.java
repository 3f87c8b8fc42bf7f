/*
 * Shows a few cash-back figures for the signed-in member, chosen by the mode stored in the
 * arguments. getMode reads that mode and falls back to PENDING. The mode's titleResId also
 * supplies the title through getActionBarTitleResId. onViewCreated reads the figures from the
 * UserAccount singleton, formats the amounts in the account's currency and adds one labelled row
 * per figure. The empty view shows when no member is signed in.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvator.R;
import com.jalvator.data.UserAccount;
import com.jalvator.util.DateFormatterFeatureConfig;
import com.jalvator.util.StringHelper;

/**
 * The details of the member's cash back that My Account opens: what is pending, what was paid, or (tracking) the balance
 * beside what is pending; no trip list. The argument "keyMode" (a {@link JalvatorDetailsMode}) chooses which; PENDING when absent.
 */
public class MyJalvatorDetailsFragment extends BaseFragment {

    public static final String KEY_MODE = "keyMode";

    /**
     * Each mode carries its title's string resource, and the switch in onViewCreated decides which
     * rows it gets.
     */
    public enum JalvatorDetailsMode {
        PENDING(R.string.my_jalvator_details_pending_title),
        HISTORY(R.string.my_jalvator_details_history_title),
        TRACKING(R.string.my_jalvator_details_tracking_title);

        public final int titleResId;

        JalvatorDetailsMode(int titleResId) {
            this.titleResId = titleResId;
        }
    }

    @NonNull
    public JalvatorDetailsMode getMode() {
        Bundle args = getArguments();
        Object mode = args != null ? args.getSerializable(KEY_MODE) : null;
        // Anything that is not a JalvatorDetailsMode, including an absent Bundle or key, gives
        // PENDING, so the result is never null.
        return mode instanceof JalvatorDetailsMode ? (JalvatorDetailsMode) mode : JalvatorDetailsMode.PENDING;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_my_jalvator_details;
    }

    @Override
    protected int getActionBarTitleResId() {
        return getMode().titleResId;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout rows = view.findViewById(R.id.my_jalvator_details_rows);
        TextView empty = view.findViewById(R.id.my_jalvator_details_empty);
        UserAccount account = UserAccount.getInstance();
        // Without a signed-in account, only the empty view shows; the return also skips the final
        // visibility update.
        if (account == null || !account.isLoggedIn()) {
            empty.setVisibility(View.VISIBLE);
            return;
        }
        String currency = account.getBalanceCurrencyCode();
        switch (getMode()) {
            case PENDING:
                addRow(rows, R.string.my_jalvator_details_pending, StringHelper.formatCurrency(account.getPendingCashBack(), currency));
                String pendingDate = account.getPendingDate(DateFormatterFeatureConfig.getDatePattern());
                // PENDING shows the next-payment row only for a non-empty date, so it has 1 or 2
                // rows; HISTORY and TRACKING always add 2.
                if (!TextUtils.isEmpty(pendingDate)) {
                    addRow(rows, R.string.my_jalvator_details_next_payment, pendingDate);
                }
                break;
            case HISTORY:
                addRow(rows, R.string.my_jalvator_details_paid, StringHelper.formatCurrency(account.getPaidCashBack(), currency));
                addRow(rows, R.string.my_jalvator_details_lifetime, StringHelper.formatCurrency(account.getLifetimeCashback(), currency));
                break;
            case TRACKING:
                addRow(rows, R.string.my_jalvator_details_balance, StringHelper.formatCurrency(account.getCashBackBalance(), currency));
                addRow(rows, R.string.my_jalvator_details_pending, StringHelper.formatCurrency(account.getPendingCashBack(), currency));
                break;
        }
        // Each case of the switch adds at least one row, so for a signed-in member this always
        // hides the empty view.
        empty.setVisibility(rows.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void addRow(LinearLayout rows, int labelResId, String value) {
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_my_jalvator_details_row, rows, false);
        // Label and value share one TextView, joined by two spaces. For example, a label "Paid"
        // with a value "5.00" shows "Paid  5.00".
        row.setText(getString(labelResId) + "  " + value);
        rows.addView(row);
    }
}
