/*
 * Builds the onboarding sign-up screen inside the given activity. bindViews styles the toolbar,
 * status bar and skip button, lets a subclass insert a header, shows the social sign-up buttons
 * the tenant supports, and wires the email/password form. Taps and edits are not handled here:
 * they become events posted on BusProvider or RxEventBus, and the public setters let the receiver
 * of those events update the screen. The choice layout and the form layout take turns being
 * visible through showChoices and showForm. Subclasses supply the toolbar color and the header,
 * and may change titleColorRes before the skip button is styled.
 */
package com.jalvator.view;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.enums.ScreenName;
import com.jalvator.event.DisplayAuthenticationEvent;
import com.jalvator.event.FinishActivityRequestedEvent;
import com.jalvator.event.ValidateEmailEvent;
import com.jalvator.util.KeyboardHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.TrackingHelper;
import com.jalvator.util.ViewUtils;
import com.twotoasters.servos.util.otto.BusProvider;

import java.lang.ref.WeakReference;

public abstract class OnboardingDeeplinkView extends OnboardingActivityView {

    /**
     * Holds the email/password form; showForm makes it visible and hides choiceLayout, showChoices
     * does the reverse.
     */
    private LinearLayout formLayout;
    /**
     * Holds the sign-up option buttons shown before the user picks email.
     */
    private LinearLayout choiceLayout;
    /**
     * Its selected state is the only state carried across recreation, through saveState and
     * restoreState.
     */
    private Button signUpButton;
    private EditText emailField;
    private EditText passwordField;
    private TextView passwordStrengthView;
    /**
     * Fixed at construction; when false, passwordStrengthView is never looked up and stays null.
     */
    private boolean showPasswordStrength;

    /**
     * Set by the subclass in addHeaderView.
     */
    protected View headerView;
    /**
     * Color resource applied to the skip button text; bindViews resets it to a default before the
     * subclass runs, and 0 leaves the button's own color untouched.
     */
    protected int titleColorRes;

    public OnboardingDeeplinkView(AppCompatActivity activity, boolean showPasswordStrength) {
        super(activity);
        this.showPasswordStrength = showPasswordStrength;
    }

    /**
     * Does nothing without an attached activity. Order matters: titleColorRes is reset first,
     * setupToolbar calls the subclass's getToolbarColor, and setupSkipButton runs last so it sees
     * any titleColorRes change made by the subclass.
     */
    @Override
    public void bindViews() {

        final AppCompatActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Default title color
        titleColorRes = R.color.rakuten_dark_blue;

        // Setup toolbar
        setupToolbar(activity);

        // Status bar color
        int statusBarColor = TenantManager.getInstance().getStatusBarColor();
        setStatusBarColor(statusBarColor);

        // Form and choice layouts
        formLayout = (LinearLayout) activity.findViewById(R.id.form_layout);
        choiceLayout = (LinearLayout) activity.findViewById(R.id.choice_layout);

        // Customize header and opt-in text layouts based on the onboarding style
        addHeaderView(activity);

        // Setup social buttons
        setupSocialButtons(activity);

        // Setup email form field
        setupEmailForm(activity);

        // Setup skip button
        setupSkipButton(activity);
    }

    /**
     * Writes nothing if the form was never bound, so restoreState then reads false.
     */
    public void saveState(Bundle outState) {
        if (null != signUpButton) {
            outState.putBoolean("EXTRA_AUTH_BUTTON_SELECTED", signUpButton.isSelected());
        }
    }

    /**
     * Bundle.getBoolean returns false when the key is absent, so a missing entry deselects the
     * button.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (null != signUpButton) {
            signUpButton.setSelected(savedInstanceState.getBoolean("EXTRA_AUTH_BUTTON_SELECTED"));
        }
    }

    @Override
    protected void setupSkipButton(AppCompatActivity activity) {
        super.setupSkipButton(activity);

        TextView skipButton = (TextView) activity.findViewById(R.id.skip_button);
        if (skipButton != null) {
            Toolbar.LayoutParams params = (Toolbar.LayoutParams) skipButton.getLayoutParams();
            params.gravity = Gravity.START;

            if (titleColorRes != 0) {
                // Resources.getColor(int) resolves the color without a theme.
                skipButton.setTextColor(activity.getResources().getColor(titleColorRes));
            }
        }
    }

    /**
     * The title is cleared so only the tenant logo set below shows in the toolbar.
     */
    private void setupToolbar(AppCompatActivity activity) {

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.action_bar);
        if (toolbar != null) {

            // No title text, just the icon
            toolbar.setTitle("");

            // Set the background color
            toolbar.setBackgroundColor(getToolbarColor(activity));

            // Setup support action bar
            activity.setSupportActionBar(toolbar);
        }

        ImageView toolbarIcon = (ImageView) activity.findViewById(R.id.action_bar_logo);
        toolbarIcon.setImageDrawable(ContextCompat.getDrawable(JalvatorApp.getAppContext(),
                TenantManager.getInstance().getLogoDrawableRes()));
    }

    /**
     * All three providers follow one rule: a missing layout is skipped, an unsupported provider is
     * set to GONE, and a supported one is shown and posts DisplayAuthenticationEvent with its own
     * sign-up mode and getIconRes. Unlike Facebook and Naver, the Google layout gets no tenant
     * background here.
     */
    private void setupSocialButtons(AppCompatActivity activity) {

        //Set up the facebook button
        View facebookButtonLayout = activity.findViewById(R.id.facebook_button_layout);
        if (null != facebookButtonLayout) {

            if (TenantManager.getInstance().supportsFacebookAuthentication()) {

                // Display, style and tap listener
                facebookButtonLayout.setVisibility(View.VISIBLE);
                facebookButtonLayout.setBackground(ContextCompat.getDrawable(getActivity(),
                        TenantManager.getInstance().getFacebookSignUpButtonDrawableRes()));

                facebookButtonLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BusProvider.post(
                                new DisplayAuthenticationEvent(AuthActivity.AuthMode.FACEBOOK_SIGNUP,
                                        getIconRes()));
                    }
                });

                // Text size
                TextView facebookButton = (TextView) findView(R.id.tv_facebook_button_text);
                if (null != facebookButton) {
                    facebookButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                            .getDimension(R.dimen.account_button_text_size));
                    facebookButton.setText(R.string.user_auth_fb_signup_button);
                }

            } else {
                facebookButtonLayout.setVisibility(View.GONE);
            }
        }

        //Set up the google button
        View googleButtonLayout = activity.findViewById(R.id.google_button_layout);
        if (null != googleButtonLayout) {

            if (TenantManager.getInstance().supportsGoogleAuthentication()) {

                // Display, style and tap listener
                googleButtonLayout.setVisibility(View.VISIBLE);
                googleButtonLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BusProvider.post(
                                new DisplayAuthenticationEvent(AuthActivity.AuthMode.GOOGLE_SIGNUP,
                                        getIconRes()));
                    }
                });

                // Text size
                TextView googleButton = (TextView) findView(R.id.tv_google_button_text);
                if (null != googleButton) {
                    googleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                            .getDimension(R.dimen.account_button_text_size));
                    googleButton.setText(R.string.user_auth_google_signup_button);
                }

            } else {
                googleButtonLayout.setVisibility(View.GONE);
            }
        }

        //Set up the naver button
        View naverButtonLayout = activity.findViewById(R.id.naver_button_layout);
        if (null != naverButtonLayout) {

            if (TenantManager.getInstance().supportsNaverAuthentication()) {

                // Display, style and tap listener
                naverButtonLayout.setVisibility(View.VISIBLE);
                naverButtonLayout.setBackground(ContextCompat.getDrawable(getActivity(),
                        TenantManager.getInstance().getNaverSignUpButtonDrawableRes()));

                naverButtonLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BusProvider.post(
                                new DisplayAuthenticationEvent(AuthActivity.AuthMode.NAVER_SIGNUP,
                                        getIconRes()));
                    }
                });

                // Text size
                TextView naverButton = (TextView) findView(R.id.tv_naver_button_text);
                if (null != naverButton) {
                    naverButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                            .getDimension(R.dimen.account_button_text_size));
                    naverButton.setText(R.string.user_auth_naver_signup_button);
                }

            } else {
                naverButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The email choice button, sign-up button, already-member layout and both text fields are used
     * without null checks, so the layout must contain them.
     */
    private void setupEmailForm(AppCompatActivity activity) {

        // Set up the choice button to swap off the choice layout and onto the form
        View emailChoiceButton = activity.findViewById(R.id.email_button_layout);
        emailChoiceButton.setBackgroundResource(
                TenantManager.getInstance().getSolidButtonDrawable());
        emailChoiceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tracking label comes from the subclass's getIconRes, so each onboarding
                // variant reports under its own screen name.
                String screenName = ScreenName.Companion.getLabelForResourceId(getIconRes());
                TrackingHelper.trackSignUpStart(screenName);
                showForm();
            }
        });

        // Text size
        TextView emailButton = (TextView) findView(R.id.tv_email_button_text);
        if (null != emailButton) {
            emailButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                    .getDimension(R.dimen.account_button_text_size));
        }

        // Set up the sign up button
        signUpButton = (Button) activity.findViewById(R.id.signup_button);
        signUpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only posts the tap; reading and validating the fields happens in whoever
                // receives the event.
                BusProvider.post(new UserAuthView.SignupButtonTappedEvent());
            }
        });

        // Set up the sign in button
        activity.findViewById(R.id.already_member_button_layout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String screenName = ScreenName.Companion.getLabelForResourceId(getIconRes());
                        TrackingHelper.trackLogInStart(screenName);
                        BusProvider.post(new DisplayAuthenticationEvent(AuthActivity.AuthMode.LOGIN,
                                getIconRes()));
                    }
                });

        // set up email text field
        emailField = (EditText) activity.findViewById(R.id.signup_email_field);
        emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Hide the support text view when the email field gains focus
                if (hasFocus) {
                    // Focus gained hides the contact text; nothing here shows it again on focus
                    // loss.
                    setSupportViewVisible(false);
                }
            }
        });

        // set up password field
        passwordField = (EditText) activity.findViewById(R.id.signup_password_field);
        int minPassword = TenantManager.getInstance().getMinimumSignUpPasswordLength();
        passwordField.setHint(
                StringHelper.getString(R.string.user_auth_minimum_password_characters, minPassword));
        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Moving into the password field is taken as the user leaving the email field, so
                // the email is checked at that point; an empty address posts nothing.
                if (hasFocus) {
                    // Validate the entered email
                    final String emailAddress = getEmail();
                    if (!TextUtils.isEmpty(emailAddress)) {
                        RxEventBus.post(new ValidateEmailEvent(emailAddress));
                    }
                }
            }
        });
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // NO OP
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // NO OP
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit posts the full current password text, not just the changed range.
                if (s != null) {
                    RxEventBus.post(
                            new UserAuthView.PasswordTextChangeEvent(String.valueOf(s.toString())));
                }
            }
        });

        // The strength view gets a tap listener only when the flag set at construction is true.
        if (showPasswordStrength) {
            passwordStrengthView = (TextView) activity.findViewById(R.id.password_strength_view);
            passwordStrengthView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxEventBus.post(new UserAuthView.PasswordStrengthTappedEvent());
                }
            });
        }
    }

    /**
     * Null before setupEmailForm has run; otherwise the current text, which may be empty.
     */
    public String getEmail() {
        return null != emailField ? emailField.getText().toString() : null;
    }

    /**
     * Ignored when the activity is detached or the field is not yet bound.
     */
    public void setEmail(String email) {
        if (isActivityAttached()) {
            if (null != emailField) {
                emailField.setText(email);
            }
        }
    }

    /**
     * Null before setupEmailForm has run; otherwise the current text, which may be empty.
     */
    public String getPassword() {
        return null != passwordField ? passwordField.getText().toString() : null;
    }

    public void setPassword(String password) {
        if (isActivityAttached()) {
            if (null != passwordField) {
                passwordField.setText(password);
            }
        }
    }

    /**
     * When showPasswordStrength is false, passwordStrengthView is null and that null goes to
     * TextViewHelper.
     */
    public void setPasswordStrengthText(CharSequence str) {
        if (isActivityAttached()) {
            TextViewHelper.setText(passwordStrengthView, str, true);
        }
    }

    /**
     * Looks the contact view up on every call instead of keeping a field.
     */
    public void setSupportViewVisible(boolean visible) {
        // Show or hide the support text view
        AppCompatActivity activity = getActivity();
        if (activity != null) {
            ViewUtils.setVisibility((TextView) activity.findViewById(R.id.txt_contact_us),
                    visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Posting onto the field's message queue defers focus and keyboard until queued UI work, such
     * as layout, has run; the runnable holds the activity and field only weakly.
     */
    public void requestEmailFocus() {
        if (isActivityAttached()) {
            if (null != emailField) {
                emailField.post(new RequestFocusRunnable(getActivity(), emailField));
            }
        }
    }

    /** Shows an error of the sign-up form. */
    public void showError(String message) {
        FragmentView.showErrorMessage(message);
    }

    /** Marks the email field as holding an address the check accepted. */
    public void setEmailVerified(boolean verified) {
        if (null != emailField) {
            emailField.setSelected(verified);
        }
    }

    /**
     * False when detached or before bindViews found the form.
     */
    public boolean isFormVisible() {
        return isActivityAttached() && null != formLayout
                && formLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The keyboard is hidden even when detached, because that call is outside the attachment
     * check.
     */
    public void showChoices() {
        if (isActivityAttached()) {
            ViewUtils.setVisibility(formLayout, View.GONE);
            ViewUtils.setVisibility(choiceLayout, View.VISIBLE);
        }
        KeyboardHelper.hideKeyboard(getActivity());
    }

    /**
     * Besides swapping layouts, makes the keyboard's done action on the password field post the
     * same SignupButtonTappedEvent as tapping the sign-up button.
     */
    protected void showForm() {
        if (isActivityAttached()) {
            ViewUtils.setVisibility(choiceLayout, View.GONE);
            ViewUtils.setVisibility(formLayout, View.VISIBLE);
            BusProvider.post(new AuthActivityView.FocusFirstEditTextEvent());
            KeyboardHelper.setDoneEvent(passwordField, new UserAuthView.SignupButtonTappedEvent());
        }
    }

    /**
     * Back first pops the fragment back stack; popBackStackImmediate returns false when there was
     * nothing to pop, and only then is the activity asked to finish.
     */
    public void finishIfNoFragments() {
        if (isActivityAttached()) {
            FragmentManager fragMgr = getActivity().getSupportFragmentManager();
            if (null != fragMgr && !fragMgr.popBackStackImmediate()) {
                BusProvider.post(new FinishActivityRequestedEvent(0));
            }
        }
    }

    /**
     * Requests focus on an edit text and shows the soft keyboard.
     */
    private static final class RequestFocusRunnable implements Runnable {

        /**
         * Weak references let the activity and field be collected if they are gone before the
         * queued runnable runs; run then does nothing.
         */
        private WeakReference<EditText> editTextRef;
        private WeakReference<Context> contextRef;

        private RequestFocusRunnable(Context context, EditText editTextInput) {
            editTextRef = new WeakReference<>(editTextInput);
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            if (null != contextRef.get() && null != editTextRef.get()) {
                editTextRef.get().requestFocus();
                InputMethodManager inputMethodManager =
                        (InputMethodManager) contextRef.get().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                if (null != inputMethodManager) {
                    // SHOW_FORCED opens the keyboard even though the focus came from code rather
                    // than a user tap.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                            InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        }
    }

    //------------------------------------------
    // Abstract Methods
    //------------------------------------------

    protected abstract int getToolbarColor(AppCompatActivity activity);

    /**
     * Called from bindViews after the form and choice layouts are found and before any button is
     * wired; implementations should set headerView.
     */
    protected abstract void addHeaderView(AppCompatActivity activity);

    /**
     * Every subclass shares this layout, which the shown lookups rely on.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_onboarding_deeplink_social_redesign;
    }
}
