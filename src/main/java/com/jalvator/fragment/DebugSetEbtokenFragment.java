/*
 * Debug screen for viewing and replacing the ebtoken held by the UserAccount singleton.
 * setupWidgets binds the views, wires every click handler and fills the screen from UserAccount
 * and shared preferences. Each handler then either copies a token to the clipboard or passes a
 * token to saveEbtoken. saveEbtoken writes the token to UserAccount, resets the auth mode to NONE
 * and refreshes the current-token view. setupWidgets must run before any handler, since the
 * handlers and saveEbtoken read views that only it assigns.
 */
package com.jalvator.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.data.UserAccount;
import com.jalvator.util.AuthenticationManager;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.ViewUtils;
import com.valvilio.core.auth.data.enums.AuthMode;

public class DebugSetEbtokenFragment extends BaseDebugFragment {
    public static final int ebtokenTextColor;
    /**
     * Text typed here takes priority over the radio buttons in onApplyEbtokenClicked whenever it
     * is non-empty.
     */
    public EditText ebtokenEditText;
    public TextView highAuthEbtokenTextView;
    public RadioButton highAuthRadioButton;
    public TextView lowAuthEbtokenTextView;
    public RadioButton lowAuthRadioButton;
    public TextView mediumAuthEbtokenTextView;
    public RadioButton mediumAuthRadioButton;
    /**
     * Stays null until setupWidgets assigns it, and saveEbtoken and the copy handler dereference
     * it, so neither may run before setupWidgets.
     */
    public TextView currentEbtokenTextView = null;
    public TextView currentEbtokenLabel = null;

    static {
        ebtokenTextColor = 0;
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.fragment_debug_set_ebtoken;
    }

    @Override
    public final int getActionBarTitleResId() {
        return R.string.debug_set_ebtoken;
    }

    @Override
    public final void setupWidgets(View v) {
        View jalvatorLowAuthContainer = v.findViewById(R.id.lowAuthEbtokenJalvator);
        View jalvatorMediumAuthContainer = v.findViewById(R.id.mediumAuthEbtokenJalvator);
        this.ebtokenEditText = (EditText) v.findViewById(R.id.ebtokenEditText);
        this.highAuthRadioButton = (RadioButton) v.findViewById(R.id.highAuthEbtokenRadioButton);
        this.mediumAuthRadioButton = (RadioButton) v.findViewById(R.id.mediumAuthEbtokenRadioButton);
        this.lowAuthRadioButton = (RadioButton) v.findViewById(R.id.lowAuthEbtokenRadioButton);
        this.currentEbtokenTextView = (TextView) v.findViewById(R.id.currentEbtokenTextView);
        this.currentEbtokenLabel = (TextView) v.findViewById(R.id.currentEbtokenLabel);
        TextView memberGuidTextView = (TextView) v.findViewById(R.id.memberGuid);
        TextView deviceGuidTextView = (TextView) v.findViewById(R.id.deviceGuid);
        TextView deviceIdTextView = (TextView) v.findViewById(R.id.deviceId);
        this.highAuthEbtokenTextView = (TextView) v.findViewById(R.id.highAuthEbtokenTextView);
        this.mediumAuthEbtokenTextView = (TextView) v.findViewById(R.id.mediumAuthEbtokenTextView);
        this.lowAuthEbtokenTextView = (TextView) v.findViewById(R.id.lowAuthEbtokenTextView);
        TextView ebtokenModTextView = (TextView) v.findViewById(R.id.ebtokenModView);
        Button applyEbtokenButton = (Button) v.findViewById(R.id.saveEbtokenButton);
        applyEbtokenButton.setOnClickListener(this::onApplyEbtokenClicked);
        jalvatorLowAuthContainer.setOnClickListener(this::onJalvatorLowAuthClicked);
        jalvatorMediumAuthContainer.setOnClickListener(this::onJalvatorMediumAuthClicked);
        this.currentEbtokenTextView.setOnClickListener(this::onCurrentEbtokenClicked);
        this.highAuthEbtokenTextView.setOnClickListener(this::onHighAuthEbtokenClicked);
        this.mediumAuthEbtokenTextView.setOnClickListener(this::onMediumAuthEbtokenClicked);
        this.lowAuthEbtokenTextView.setOnClickListener(this::onLowAuthEbtokenClicked);
        ebtokenModTextView.setOnClickListener(this::onEbtokenModClicked);
        // The two Jalvator shortcut containers are VISIBLE only when an account is logged in and
        // its email equals one fixed address, ignoring case; otherwise they are GONE.
        boolean showAuthenticationOptions = false;
        UserAccount user = UserAccount.getInstance().getLoggedInAccount();
        if (user != null && "qa-account@mail.example".equalsIgnoreCase(user.getEmail())) {
            showAuthenticationOptions = true;
        }
        ViewUtils.setVisibility(showAuthenticationOptions ? View.VISIBLE : View.GONE, jalvatorLowAuthContainer);
        ViewUtils.setVisibility(showAuthenticationOptions ? View.VISIBLE : View.GONE, jalvatorMediumAuthContainer);
        String currentEbtoken = UserAccount.getInstance().getEbtoken();
        this.currentEbtokenTextView.setText(currentEbtoken);
        // The label starts as the high-auth label and is overwritten below only when the current
        // token matches a stored medium or low token. The low check runs last, so if both stored
        // tokens equal the current one (say both "abc" while the current token is "ABC"), the
        // label ends as low auth.
        this.currentEbtokenLabel.setText(getString(R.string.debug_current_ebtoken_label) + " " + getString(R.string.debug_high_auth_ebtoken_label));
        // A stored token that is missing reads as an empty string, and an empty value leaves the
        // matching view untouched and skips its label check.
        String debugMediumAuthEbToken = SharedPreferencesHelper.getPreferences().getString("KEY_DEBUG_MEDIUM_AUTH_EB_TOKEN", "");
        if (!TextUtils.isEmpty(debugMediumAuthEbToken)) {
            this.mediumAuthEbtokenTextView.setVisibility(View.VISIBLE);
            this.mediumAuthEbtokenTextView.setText(debugMediumAuthEbToken);
            if (currentEbtoken.equalsIgnoreCase(debugMediumAuthEbToken)) {
                this.currentEbtokenLabel.setText(getString(R.string.debug_current_ebtoken_label) + " " + getString(R.string.debug_medium_auth_ebtoken_label));
            }
        }
        String debugLowAuthEbToken = SharedPreferencesHelper.getPreferences().getString("KEY_DEBUG_LOW_AUTH_EB_TOKEN", "");
        if (!TextUtils.isEmpty(SharedPreferencesHelper.getPreferences().getString("KEY_DEBUG_LOW_AUTH_EB_TOKEN", ""))) {
            this.lowAuthEbtokenTextView.setVisibility(View.VISIBLE);
            this.lowAuthEbtokenTextView.setText(debugLowAuthEbToken);
            if (currentEbtoken.equalsIgnoreCase(debugLowAuthEbToken)) {
                this.currentEbtokenLabel.setText(getString(R.string.debug_current_ebtoken_label) + " " + getString(R.string.debug_low_auth_ebtoken_label));
            }
        }
        // These identifiers are shown with fixed text prefixes for reference; nothing on this
        // screen reads them back.
        memberGuidTextView.setText("Member GUID: " + UserAccount.getInstance().getMemberGuid());
        deviceGuidTextView.setText("Device GUID: " + SharedPreferencesHelper.getDeviceGuid());
        deviceIdTextView.setText("Device ID: " + AuthenticationManager.getDeviceId());
    }

    /**
     * Checks run in this order. Non-empty typed text is saved as is. Otherwise the high-auth radio
     * re-saves the token currently shown, and the medium radio copies the stored medium token to
     * the clipboard. In every other case, including no radio checked, the low-auth token is
     * copied. The two copy branches leave UserAccount unchanged.
     */
    private void onApplyEbtokenClicked(View v) {
        String ebtoken = this.ebtokenEditText.getText().toString();
        if (!TextUtils.isEmpty(ebtoken)) {
            saveEbtoken(ebtoken);
        } else if (this.highAuthRadioButton.isChecked()) {
            saveEbtoken(this.currentEbtokenTextView.getText().toString());
        } else if (this.mediumAuthRadioButton.isChecked()) {
            ViewUtils.copyToClipboard(this.mediumAuthEbtokenTextView.getText().toString());
            showToast("medium auth ebtoken has been copied to the clipboard. You must clear app data before pasting it high auth ebtoken");
        } else {
            ViewUtils.copyToClipboard(this.lowAuthEbtokenTextView.getText().toString());
            showToast("low auth ebtoken has been copied to the clipboard. You must clear app data before pasting it high auth ebtoken");
        }
    }

    /**
     * Saves a fixed literal as the token through the same path as any other token, so the auth
     * mode is also reset.
     */
    private void onJalvatorLowAuthClicked(View v) {
        saveEbtoken("LOW_AUTH_EBTOKEN_PLACEHOLDER");
    }

    private void onJalvatorMediumAuthClicked(View v) {
        saveEbtoken("MEDIUM_AUTH_EBTOKEN_PLACEHOLDER");
    }

    /**
     * Copies the token without saving it, so the account keeps its current token and auth mode.
     */
    private void onCurrentEbtokenClicked(View v) {
        ViewUtils.copyToClipboard(this.currentEbtokenTextView.getText().toString());
        showToast("high auth ebtoken has been copied to the clipboard");
    }

    /**
     * Saves whatever text this view currently holds, through saveEbtoken.
     */
    private void onHighAuthEbtokenClicked(View v) {
        saveEbtoken(this.highAuthEbtokenTextView.getText().toString());
    }

    private void onMediumAuthEbtokenClicked(View v) {
        saveEbtoken(this.mediumAuthEbtokenTextView.getText().toString());
    }

    private void onLowAuthEbtokenClicked(View v) {
        saveEbtoken(this.lowAuthEbtokenTextView.getText().toString());
    }

    /**
     * Stores the four-character string "null", not a null reference.
     */
    private void onEbtokenModClicked(View v) {
        saveEbtoken("null");
    }

    /**
     * ebtoken must not be null, because replace is called on it. Only line feeds are removed, so a
     * pasted "ab\ncd" is stored as "abcd", while carriage returns and spaces remain. Every save
     * resets the auth mode to NONE. currentEbtokenLabel is not recomputed here, so it can disagree
     * with the new token until setupWidgets runs again.
     */
    public final void saveEbtoken(String ebtoken) {
        String sanitizedEbtoken = ebtoken.replace("\n", "");
        UserAccount.getInstance().setEbtoken(sanitizedEbtoken);
        UserAccount.getInstance().setAuthMode(AuthMode.NONE);
        this.currentEbtokenTextView.setText(sanitizedEbtoken);
    }
}
