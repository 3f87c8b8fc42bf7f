/*
 * Shared base for the login and sign-up forms. bindViews does nothing while detached; otherwise it
 * builds each part in turn: header, fields, social buttons, tenant switch, footer links and
 * shortcut links. It then queues a focus request on the email field, and abstract hooks answered
 * by the subclass decide what each part shows. Validation, password text and strength taps are
 * posted to RxEventBus, while authentication, web pages and finishing go to BusProvider. Email and
 * password from the arguments prefill the fields once, and the getters then read the live field
 * text.
 */
package com.jalvator.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.event.DisplayAuthenticationEvent;
import com.jalvator.event.DisplayWebPageEvent;
import com.jalvator.event.FinishActivityRequestedEvent;
import com.jalvator.event.ValidateEmailEvent;
import com.jalvator.util.JalvatorHelpManager;
import com.jalvator.util.MobileWebHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TenantHelper;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.ViewUtils;
import com.twotoasters.servos.util.otto.BusProvider;

import java.lang.ref.WeakReference;

public abstract class UserAuthView extends BaseView implements View.OnClickListener
{
    protected String referrerActivityName;
    /**
     * Sent along with every authentication event posted from onClick; 0 when the arguments lack
     * it.
     */
    protected int authSourceId;
    /**
     * Only subclasses fill this; while it is null, social sign-in events report the newsletter as
     * unchecked.
     */
    protected AppCompatCheckBox newsletterCheckBox;

    private TextView headerText;
    /**
     * One-time prefill values. setupFields clears each one after copying it into its field, so a
     * later binding does not overwrite what the user typed.
     */
    private String email;
    private String password;
    /**
     * False when the argument is missing; passwordStrengthLabel is then never looked up and stays
     * null.
     */
    private boolean displayPasswordStrength;
    private EditText passwordField;
    private EditText emailField;
    private TextView passwordStrengthLabel;

    public UserAuthView(Fragment fragment, Bundle arguments)
    {
        super(fragment, arguments);
    }

    @Override
    public void restoreArguments(Bundle arguments)
    {
        // A null bundle leaves every field at its default; Bundle returns null, 0 or false for
        // missing keys.
        if (arguments != null)
        {
            referrerActivityName = arguments.getString("EXTRA_REFERRER_ACTIVITY_NAME");
            authSourceId = arguments.getInt("EXTRA_AUTH_SOURCE_ID");
            email = arguments.getString("EXTRA_EMAIL");
            password = arguments.getString("EXTRA_PASSWORD");
            displayPasswordStrength = arguments.getBoolean("EXTRA_DISPLAY_PASSWORD_STRENGTH");
        }
        super.restoreArguments(arguments);
    }

    @Override
    protected void bindViews()
    {
        // While detached nothing is bound, and getEmail and getPassword, which dereference the
        // fields, must not be called yet.
        if (!isAttached())
        {
            return;
        }
        setupHeader();
        setupFields();
        setupSocialButtons();
        setupTenantButton();
        setupFooterLinks();
        setupSignupLinks();
        // Runs after setupFields, because the focus request is only posted once emailField has
        // been found.
        requestEmailFocus();
    }

    private void setupHeader()
    {
        View header = findViewById(R.id.header);
        // isCheckboxVisible decides whether the header is shown at all. headerText is bound only
        // here, so setHeaderText does nothing while the header is hidden.
        if (isCheckboxVisible())
        {
            TenantHelper.applyBackground(header);
            ViewUtils.setVisibility(header, View.VISIBLE);
            headerText = (TextView) findViewById(R.id.header_text);
            // The cast requires header_text to sit in a FrameLayout. Start-aligned headers show
            // the logo and use the large start margin; centred ones hide the logo and use the xxl
            // margin.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headerText.getLayoutParams();
            if (isHeaderStartAligned())
            {
                ViewUtils.setVisibility(findViewById(R.id.eb_win_logo), View.VISIBLE);
                headerText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                layoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.margin_large));
            }
            else
            {
                ViewUtils.setVisibility(findViewById(R.id.eb_win_logo), View.GONE);
                headerText.setGravity(Gravity.CENTER);
                layoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.margin_xxl));
            }
        }
        else
        {
            ViewUtils.setVisibility(header, View.GONE);
        }
    }

    protected void setupFields()
    {
        emailField = (EditText) findViewById(R.id.et_email);
        // Focusing the email field hides the error label, but only for tenants that support email
        // validation.
        if (TenantManager.getInstance().supportsEmailValidation())
        {
            emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        setErrorVisible(false);
                    }
                }
            });
        }

        // Password
        passwordField = (EditText) findViewById(R.id.et_password);
        passwordField.setHint(getHintText());

        if (!TextUtils.isEmpty(email))
        {
            emailField.setText(email);
            email = null;
        }

        passwordField.setOnClickListener(this);
        // In sign-up mode, whenever the password field gains focus, the current email is posted
        // for validation; an empty email is not sent.
        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String currentEmail = getEmail();
                    if (isSignup() && !TextUtils.isEmpty(currentEmail)) {
                        RxEventBus.post(new ValidateEmailEvent(currentEmail));
                    }
                }
            }
        });

        // Only sign-up forms post the password text after each edit.
        if (isSignup()) {
            passwordField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        RxEventBus.post(new PasswordTextChangeEvent(s.toString()));
                    }
                }
            });
        }

        // Password strength
        if (displayPasswordStrength)
        {
            // Tapping the strength label posts an event; nothing is wired when the label is not
            // shown.
            passwordStrengthLabel = (TextView) findViewById(R.id.tv_password_strength);
            passwordStrengthLabel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    RxEventBus.post(new PasswordStrengthTappedEvent());
                }
            });
        }

        // The watcher above is already attached, so in sign-up mode this prefill also posts a
        // PasswordTextChangeEvent for the restored text.
        if (!TextUtils.isEmpty(password))
        {
            passwordField.setText(password);
            password = null;
        }

        View forgotPasswordButton = findViewById(R.id.forgot_password_button);
        // Forgot password is offered only when logging in. The layout may lack the button, hence
        // the null check before the listener.
        if (!isSignup())
        {
            ViewUtils.setVisibility(forgotPasswordButton, View.VISIBLE);
            if (forgotPasswordButton != null)
            {
                forgotPasswordButton.setOnClickListener(this);
            }
        }
        else
        {
            ViewUtils.setVisibility(forgotPasswordButton, View.GONE);
        }

        // The subclass decides which tapped event the keyboard's Done action posts.
        setupKeyboardAction(passwordField);

        Button button = (Button) findViewById(R.id.register_button);
        // The base onClick has no case for register_button, so each subclass catches it in its own
        // onClick.
        button.setText(getButtonTextRes());
        button.setOnClickListener(this);
    }

    abstract protected void setupKeyboardAction(EditText passwordEditText);

    private void setupSocialButtons()
    {
        // Check availability
        boolean facebookEnabled = TenantManager.getInstance().supportsFacebookAuthentication();
        boolean googleEnabled = TenantManager.getInstance().supportsGoogleAuthentication();
        boolean naverEnabled = TenantManager.getInstance().supportsNaverAuthentication();

        // Facebook
        View faceBookLoginButton = findViewById(R.id.fb_button);
        // The three provider buttons are used without null checks, so the layout must contain all
        // of them. Listeners are attached even when a button is hidden.
        ViewUtils.setVisibility(faceBookLoginButton, facebookEnabled ? View.VISIBLE :View.GONE);
        faceBookLoginButton.setBackground(ContextCompat.getDrawable(getActivity(),
                TenantManager.getInstance().getFacebookSignUpButtonDrawableRes()));
        faceBookLoginButton.setOnClickListener(this);

        // Google
        View googleLoginButton = findViewById(R.id.gp_button);
        ViewUtils.setVisibility(googleLoginButton, googleEnabled ? View.VISIBLE :View.GONE);
        googleLoginButton.setOnClickListener(this);

        // Naver
        View naverLoginButton = findViewById(R.id.naver_button);
        ViewUtils.setVisibility(naverLoginButton, naverEnabled ? View.VISIBLE :View.GONE);
        naverLoginButton.setBackground(ContextCompat.getDrawable(getActivity(),
                TenantManager.getInstance().getNaverSignUpButtonDrawableRes()));
        naverLoginButton.setOnClickListener(this);

        View socialButtonContainer = findViewById(R.id.ll_social_buttons_container);
        // The container is hidden only when it exists and no provider is enabled; otherwise the
        // divider follows showsSocialDivider.
        if (socialButtonContainer == null || facebookEnabled || googleEnabled || naverEnabled)
        {
            // Social buttons divider
            ViewUtils.setVisibility(findViewById(R.id.social_container_divider), showsSocialDivider() ? View.VISIBLE : View.GONE);
        }
        else
        {
            socialButtonContainer.setVisibility(View.GONE);
        }

        View socialButtonsDescriptionContainer = findViewById(R.id.ll_social_buttons_description_container);
        if (socialButtonsDescriptionContainer != null)
        {
            // The description shows only when the tenant wants it and at least one provider is
            // enabled; its text comes from the subclass.
            if (TenantManager.getInstance().shouldDisplaySocialLoginDescriptionView()
                    && (facebookEnabled || googleEnabled || naverEnabled))
            {
                socialButtonsDescriptionContainer.setVisibility(View.VISIBLE);
                TextView socialButtonsDescription = (TextView) findViewById(R.id.tv_social_buttons_description);
                if (socialButtonsDescription != null)
                {
                    socialButtonsDescription.setText(getDescriptionRes());
                }
            }
            else
            {
                socialButtonsDescriptionContainer.setVisibility(View.GONE);
            }
        }
    }

    abstract protected boolean showsSocialDivider();

    abstract protected int getDescriptionRes();


    private void setupTenantButton()
    {
        Button tenantButton = (Button) findViewById(R.id.tenantSwitchButton);
        // Optional in the layout; when present, it is labelled with the current tenant's localized
        // name.
        if (tenantButton != null)
        {
            tenantButton.setText(TenantManager.getInstance().getCurrentTenant().getLocalizedName());
            tenantButton.setOnClickListener(this);
        }
    }

    private void setupFooterLinks()
    {
        View footerContainer = findViewById(R.id.footer_container);
        TextView footerText = (TextView) findViewById(R.id.footer_text_view);
        TextView footerTermsPrivacyLink = (TextView) findViewById(R.id.footer_terms_privacy_link);
        TextView footerTermsLink = (TextView) findViewById(R.id.footer_terms_link);

        // The text view and both links are dereferenced only in this branch, so they must exist
        // whenever footer links are shown. The message is parsed as HTML.
        if (showsFooterLinks())
        {
            ViewUtils.setVisibility(footerContainer, View.VISIBLE);
            ViewUtils.setVisibility(footerText, View.VISIBLE);
            ViewUtils.setVisibility(footerTermsPrivacyLink, View.VISIBLE);
            ViewUtils.setVisibility(footerTermsLink, View.VISIBLE);

            footerText.setText(Html.fromHtml(StringHelper.getString(R.string.terms_privacy_link_message)));
            TenantHelper.setPrimaryTextColor(footerTermsPrivacyLink);
            footerTermsPrivacyLink.setOnClickListener(this);

            TenantHelper.setPrimaryTextColor(footerTermsLink);
            footerTermsLink.setOnClickListener(this);
        }
        else
        {
            ViewUtils.setVisibility(footerContainer, View.GONE);
            ViewUtils.setVisibility(footerText, View.GONE);
            ViewUtils.setVisibility(footerTermsPrivacyLink, View.GONE);
            ViewUtils.setVisibility(footerTermsLink, View.GONE);
        }
    }
    abstract protected boolean showsFooterLinks();

    private void setupSignupLinks()
    {
        // When shown, the layout must contain the sign-up and continue-as-guest buttons, which are
        // used without null checks.
        if (showsShortcut())
        {
            ViewUtils.setVisibility(findViewById(R.id.shortcut_view), View.VISIBLE);
            TextView signUpButton = (TextView) findViewById(R.id.sign_up_button);
            signUpButton.setOnClickListener(this);

            TextView continueAsGuestButton = (TextView) findViewById(R.id.continue_as_guest_button);
            continueAsGuestButton.setOnClickListener(this);
        }
        else
        {
            ViewUtils.setVisibility(findViewById(R.id.shortcut_view), View.GONE);
        }
    }
    abstract protected boolean showsShortcut();


    public String getEmail()
    {
        // Reads the live text. emailField stays null until setupFields has run, so call this only
        // after binding; getPassword has the same precondition.
        return emailField.getText().toString();
    }

    public void setEmail(String email)
    {
        // Ignored while detached or before binding; setPassword behaves the same way.
        if (isAttached() && emailField != null)
        {
            emailField.setText(email);
        }
    }

    public String getPassword()
    {
        return passwordField.getText().toString();
    }

    public void setPassword(String password)
    {
        if (isAttached() && passwordField != null)
        {
            passwordField.setText(password);
        }
    }

    public void setPasswordStrengthText(CharSequence text)
    {
        if (isAttached())
        {
            TextViewHelper.setText(passwordStrengthLabel, text, true);
        }
    }

    public void requestEmailFocus()
    {
        // Posting defers the focus request until the field's queued work runs. The runnable holds
        // only a weak reference, so it does not keep the field alive.
        if (emailField != null)
        {
            emailField.post(new RequestFocusRunnable(emailField));
        }
    }

    public void setHeaderText(String text)
    {
        if (isAttached() && headerText != null)
        {
            headerText.setText(text);
        }
    }

    /** Shows the message in the form's error label. */
    public void showError(String message)
    {
        if (isAttached())
        {
            TextView errorTextView = (TextView) findViewById(R.id.tv_error_label);
            if (errorTextView != null)
            {
                errorTextView.setText(message);
            }
            // A null or empty message hides the label; any other text shows it.
            setErrorVisible(!TextUtils.isEmpty(message));
        }
    }

    public void showErrorMessage(String message)
    {
        showError(message);
    }

    /** Marks the email field with the given error. */
    public void setEmailErrorRes(int messageResId)
    {
        if (emailField != null)
        {
            // Marks the field with the resolved string; does nothing before binding.
            emailField.setError(StringHelper.getString(messageResId));
        }
    }

    /** Has the strength of the password measured and shown again. */
    public void showPasswordStrength(String password)
    {
        // Posts the same event as the sign-up text watcher, so its listeners handle the given text
        // even when the field has not changed.
        RxEventBus.post(new PasswordTextChangeEvent(password));
    }

    public void setPasswordStrengthVisible(boolean isVisible)
    {
        // The label is null when displayPasswordStrength was false.
        ViewUtils.setVisibility(passwordStrengthLabel, isVisible ? View.VISIBLE : View.GONE);
    }

    public void setErrorVisible(boolean isVisible)
    {
        if (isAttached())
        {
            // Looked up on each call, so a layout without the label makes this a no-op.
            TextView errorTextView = (TextView) findViewById(R.id.tv_error_label);
            if (errorTextView != null)
            {
                errorTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * isSignup also picks the sign-up or login mode for the social buttons in onClick and enables
     * the sign-up-only field listeners.
     */
    abstract protected boolean isSignup();
    /**
     * In this class this flag decides whether the header is shown; see setupHeader.
     */
    abstract protected boolean isCheckboxVisible();
    abstract protected boolean isHeaderStartAligned();
    abstract protected int getButtonTextRes();
    abstract protected String getHintText();

    @Override
    public void onClick(View v)
    {
        // register_button has no case here; the subclasses handle it before delegating.
        switch (v.getId())
        {
            case R.id.sign_up_button:
            BusProvider.post(new DisplayAuthenticationEvent(AuthActivity.AuthMode.SIGNUP, authSourceId));
            break;

            case R.id.forgot_password_button:
            // Opens the mobile web form of the password help URL, titled with the forgot-password
            // string.
            BusProvider.post(new DisplayWebPageEvent(
                    MobileWebHelper.getMobileWebUrl(JalvatorHelpManager.getInstance().getPasswordHelpUrl()),
                    JalvatorApp.getInstance().getString(R.string.title_task_forgot_password)));
            break;

            case R.id.tenantSwitchButton:
            BusProvider.post(new TenantButtonTappedEvent());
            break;

            case R.id.continue_as_guest_button:
            // Only while attached: posts ViewedTutorialEvent, then a finish request carrying 206.
            if (isAttached())
            {
                RxEventBus.post(new TutorialActivityView.ViewedTutorialEvent());
                BusProvider.post(new FinishActivityRequestedEvent(206));
            }
            break;

            case R.id.fb_button:
            // Each social button takes its sign-up or login mode from isSignup. It also sends
            // whether the newsletter box is checked, which is false when there is no box.
            AuthActivity.AuthMode facebookMode = isSignup() ?
                    AuthActivity.AuthMode.FACEBOOK_SIGNUP:
                    AuthActivity.AuthMode.FACEBOOK_LOGIN;
            boolean facebookNewsletterChecked = newsletterCheckBox != null && newsletterCheckBox.isChecked();
            BusProvider.post(new DisplayAuthenticationEvent(facebookMode, authSourceId, facebookNewsletterChecked));
            break;

            case R.id.gp_button:
            AuthActivity.AuthMode googleMode = isSignup() ?
                    AuthActivity.AuthMode.GOOGLE_SIGNUP:
                    AuthActivity.AuthMode.GOOGLE_LOGIN;
            boolean googleNewsletterChecked = newsletterCheckBox != null && newsletterCheckBox.isChecked();
            BusProvider.post(new DisplayAuthenticationEvent(googleMode, authSourceId, googleNewsletterChecked));
            break;

            case R.id.naver_button:
            AuthActivity.AuthMode naverMode = isSignup() ?
                    AuthActivity.AuthMode.NAVER_SIGNUP :
                    AuthActivity.AuthMode.NAVER_LOGIN;
            boolean naverNewsletterChecked = newsletterCheckBox != null && newsletterCheckBox.isChecked();
            BusProvider.post(new DisplayAuthenticationEvent(naverMode, authSourceId, naverNewsletterChecked));
            break;

            // Both footer links open the mobile web terms URL; only the page title differs.
            case R.id.footer_terms_privacy_link:
            BusProvider.post(new DisplayWebPageEvent(
                    MobileWebHelper.getMobileWebUrl(JalvatorHelpManager.getInstance().getTermsUrl()),
                    JalvatorApp.getInstance().getString(R.string.terms_privacy_link)));
            break;

            case R.id.footer_terms_link:
            BusProvider.post(new DisplayWebPageEvent(
                    MobileWebHelper.getMobileWebUrl(JalvatorHelpManager.getInstance().getTermsUrl()),
                    JalvatorApp.getInstance().getString(R.string.terms_link_title)));
            break;

            default:
            break;
        }
    }

    /**
     * Empty marker events. The subclasses post the sign-up and login ones from the main button and
     * from the keyboard's Done action.
     */
    public static class SignupButtonTappedEvent { }
    public static class LoginButtonTappedEvent { }
    public static class TenantButtonTappedEvent { }
    public static class PasswordStrengthTappedEvent { }

    /**
     * Carries the raw password text after each sign-up edit or showPasswordStrength call.
     */
    public static class PasswordTextChangeEvent
    {
        private String password;

        public PasswordTextChangeEvent(String password)
        {
            this.password = password;
        }

        public String getPassword()
        {
            return password;
        }
    }

    /**
     * Queued focus request that does nothing if the field has been collected by the time it runs.
     */
    private static final class RequestFocusRunnable implements Runnable
    {
        private WeakReference<EditText> editTextRef;

        private RequestFocusRunnable(EditText editText)
        {
            editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void run()
        {
            if(editTextRef.get() != null)
            {
                editTextRef.get().requestFocus();
            }
        }
    }
}
