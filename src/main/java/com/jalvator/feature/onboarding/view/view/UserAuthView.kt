/*
 * Shared view for the signup and login screens. bindViews picks which banner to show, then calls
 * initViews to wire the email and password fields and the auth button, then initNavigationOverride
 * to style and show the social, tenant, legal, shortcut and do-not-sell controls. Subclasses
 * supply mode-specific answers through the abstract hooks, chiefly isSignUpMode, which is checked
 * again on each click. User actions leave this view only as events posted to RxEventBus or
 * BusProvider, for whatever subscribes to act on. restoreState reads the referrer, source id,
 * prefill values and strength flag from the bundle, and each prefill value is applied once and
 * then cleared.
 */
package com.jalvator.feature.onboarding.view.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.activity.AppleAuthWebviewActivity
import com.jalvator.enums.LegalTermsEnum
import com.jalvator.event.DisplayAuthenticationEvent
import com.jalvator.event.DisplayWebPageEvent
import com.jalvator.event.ValidateEmailEvent
import com.jalvator.feature.auth.socialAuth.apple.config.AppleAuthFeatureConfig
import com.jalvator.feature.auth.socialAuth.facebook.config.FacebookAuthFeatureConfig
import com.jalvator.feature.auth.socialAuth.google.config.GoogleAuthFeatureConfig
import com.jalvator.feature.ccpa.CCPAFeatureConfig
import com.jalvator.feature.legacyDesign.LegacyColorsConfig
import com.jalvator.feature.myAccount.help.HelpUrlsFeatureConfig
import com.jalvator.feature.onboarding.config.RewardsHubFeatureConfig
import com.jalvator.feature.onboarding.presenter.UserAuthPresenter
import com.jalvator.feature.onboarding.view.activity.AuthActivity
import com.jalvator.fragment.WebViewFullScreenFragment
import com.jalvator.api.TenantManager
import com.jalvator.util.AuthenticationManager
import com.jalvator.util.ImageHelper
import com.jalvator.util.LegalHelper
import com.jalvator.util.MobileWebHelper
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.StringHelper
import com.jalvator.util.TextViewHelper
import com.jalvator.util.ViewUtils
import com.jalvator.util.extensions.bindToView
import com.jalvator.view.BaseView
import com.valvilio.core.auth.data.enums.AuthMode
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.utils.RxEventBus
import com.valvilio.rewards.uikit.RrukLabelView
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.style.RrukStyle
import com.twotoasters.servos.util.otto.BusProvider

import java.lang.ref.WeakReference

/**
 * Acts as the click listener for every control it binds. onClick dispatches by view id, and ids
 * with no branch there, such as the auth button and the password field, do nothing in this class.
 */
abstract class UserAuthView(fragment: Fragment, savedInstanceState: Bundle?) : BaseView(fragment, savedInstanceState), View.OnClickListener {

    //views
    var authBannerView: View? = null
    /**
     * Looked up in bindViews and dereferenced with !! when progressiveBannerEnabled is true, so
     * the layout must contain it in that case.
     */
    var progressiveBannerView: View? = null
    /**
     * Assigned only in initAuthBanner, which runs only in the shouldShowBanner branch; reading it
     * in any other case throws UninitializedPropertyAccessException.
     */
    lateinit var authBannerTextView: TextView
    /**
     * Declared nullable because it comes from a lookup, yet initViews and getEmail dereference it
     * with !!, so the layout must provide R.id.emailEditText.
     */
    var emailEditText: EditText? = null
    lateinit var passwordEditText: EditText
    var passwordStrengthTextView: TextView? = null
    /**
     * Nothing in this class assigns it; while it stays null, the social-auth events carry false
     * for its checked state.
     */
    var checkBox: AppCompatCheckBox? = null

    /**
     * When true, initViews looks up the strength label and makes taps on it post
     * PasswordStrengthTappedEvent; when false, passwordStrengthTextView stays null.
     */
    var displayPasswordStrength = false
    /**
     * Checked before shouldShowBanner in bindViews, so it overrides the regular banner;
     * restoreState does not restore it.
     */
    var progressiveBannerEnabled = false
    var referrerActivityName: String? = null
    var authSourceId = 0
    /**
     * Used once: initViews copies it into the field and then nulls it, so a later initViews call
     * does not overwrite what the user has typed since.
     */
    var prefillEmail: String? = null
    var prefillPassword: String? = null

    /**
     * Returns early unless attached, leaving every view field unset. Otherwise the order matters:
     * banners first, then initViews, then initNavigationOverride, whose final focus request needs
     * emailEditText to be looked up already.
     */
    final override fun bindViews() {
        if (!isAttached()) {
            return
        }
        //banner views
        authBannerView = findViewById(R.id.authBannerView)
        progressiveBannerView = findViewById(R.id.progressive_rewards_banner)
        LegacyColorsConfig.applyBannerColors(authBannerView)

        // Three exclusive cases. The progressive banner wins when enabled. Otherwise the regular
        // banner appears only if the subclass's shouldShowBanner returns true. Otherwise both
        // banners are hidden.
        if (progressiveBannerEnabled) {
            ViewUtils.setVisibility(View.GONE, authBannerView)
            ViewUtils.setVisibility(View.VISIBLE, progressiveBannerView)
            ViewUtils.setVisibility(View.VISIBLE, progressiveBannerView)
            with(progressiveBannerView!!) {
                val image = findViewById<ImageView>(R.id.progressive_hero_img)
                val progressiveTV = findViewById<RrukLabelView>(R.id.progressive_info_label)
                progressiveTV.setStyle(RrukStyle.Style.STYLE_H1)
                progressiveTV.setTextColor(DesignTokenHelper.getColor(progressiveTV.context, R.color.rakuten_black))
                ImageHelper.Request.Builder(image, R.drawable.hero_new_plus10).load()
            }
        } else if (shouldShowBanner()) {
            ViewUtils.setVisibility(View.GONE, progressiveBannerView)
            ViewUtils.setVisibility(View.VISIBLE, authBannerView)
            initAuthBanner()
        } else {
            ViewUtils.setVisibility(View.GONE, authBannerView)
            ViewUtils.setVisibility(View.GONE, progressiveBannerView)
        }

        //init all views
        initViews()

        // Cast without a null check, so the layout must contain R.id.txt_or or binding throws.
        val txtOr = findViewById(R.id.txt_or) as RrukLabelView
        txtOr.setStyle(RrukStyle.Style.STYLE_SUBHEADER_SMALL)
        txtOr.setTextColor(DesignTokenHelper.getColor(txtOr.context, R.color.radiantColorTextSecondary))

        // Must run after initViews, because it ends with requestFocusIfNeeded, which reads
        // emailEditText.
        initNavigationOverride()
    }

    final override fun shouldIgnoreInsets(): Boolean = false

    /**
     * A null bundle leaves the current field values as they are. Missing keys fall back to the
     * Bundle defaults: null for strings, 0 for the source id and false for the strength flag. The
     * base restore always runs last.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            referrerActivityName = savedInstanceState.getString("EXTRA_REFERRER_ACTIVITY_NAME")
            authSourceId = savedInstanceState.getInt("EXTRA_AUTH_SOURCE_ID")
            prefillEmail = savedInstanceState.getString("EXTRA_EMAIL")
            prefillPassword = savedInstanceState.getString("EXTRA_PASSWORD")
            displayPasswordStrength = savedInstanceState.getBoolean("EXTRA_DISPLAY_PASSWORD_STRENGTH")
        }
        super.restoreState(savedInstanceState)
    }

    private fun initAuthBanner() {
        val backgroundColor = getResources().getColor(R.color.radiantColorFillPreferenceBackground)
        // The !! relies on the layout having R.id.authBannerView whenever shouldShowBanner is
        // true.
        authBannerView!!.setBackgroundColor(backgroundColor)
        ViewUtils.setVisibility(View.VISIBLE, authBannerView)
        authBannerTextView = findViewById(R.id.authBannerTextView) as TextView

        // hide the banner logo
        ViewUtils.setVisibility(View.GONE, findViewById(R.id.authBannerLogoAnimationView))

        // Center text
        authBannerTextView.gravity = Gravity.CENTER

        //Set Padding
        val leftRightPadding = getResources().getDimensionPixelSize(R.dimen.standard_padding_5_4)
        // Padding goes left, top, right, bottom: standard_padding_5_4 on both sides and
        // standard_padding above and below.
        val topBottomPadding = getResources().getDimensionPixelSize(R.dimen.standard_padding)
        ViewUtils.setPadding(authBannerTextView, leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding)
    }

    /**
     * Let child fragments perform additional initialization if they need to and set the auth button text.
     */
    open fun initViews() {
        emailEditText = findViewById(R.id.emailEditText) as EditText?
        if (TenantManager.getInstance().tenant.emailFocusEnabled) {
            emailEditText!!.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    isAttached()
                }
            }
        }
        passwordEditText = findViewById(R.id.passwordEditText) as EditText
        // The hint text and, later, the button label and field configuration all come from the
        // subclass, so login and signup share this one layout setup.
        passwordEditText.hint = getPasswordHint()
        if (!TextUtils.isEmpty(prefillEmail)) {
            emailEditText!!.setText(prefillEmail)
            prefillEmail = null
        }
        // Binds the field's clicks to onClick, which has no branch for this id.
        bindToView(this, passwordEditText)
        // validate the entered email once the user moves on to the password field
        passwordEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val email = getEmail()
                // Validation fires only in signup mode with a non-empty trimmed email, when focus
                // moves into the password field. For example, an email field holding only spaces
                // posts nothing.
                if (isSignUpMode() && !TextUtils.isEmpty(email)) {
                    RxEventBus.post(ValidateEmailEvent().apply { this.email = email })
                }
            }
        }
        // The lookup result is used without a null check, so R.id.orView must exist in every
        // subclass layout.
        findViewById(R.id.orView).visibility = if (shouldShowOrView()) View.VISIBLE else View.GONE
        if (isSignUpMode()) {
            // Signup only: each edit posts the whole current password. For example, typing "ab"
            // posts "a" and then "ab".
            passwordEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    if (editable != null) {
                        RxEventBus.post(PasswordTextChangeEvent(editable.toString()))
                    }
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
        if (displayPasswordStrength) {
            passwordStrengthTextView = findViewById(R.id.passwordStrengthTextView) as TextView
            bindToView(View.OnClickListener { RxEventBus.post(PasswordStrengthTappedEvent()) }, passwordStrengthTextView!!)
        }
        // The prefill runs after the TextWatcher is attached, so in signup mode setText also posts
        // a PasswordTextChangeEvent with the prefilled password.
        if (!TextUtils.isEmpty(prefillPassword)) {
            passwordEditText.setText(prefillPassword)
            prefillPassword = null
        }
        val resetPasswordTextView = findViewById(R.id.resetPasswordTextView)
        // The reset-password link appears only in login mode, and it is bound only when the layout
        // actually contains it.
        if (!isSignUpMode()) {
            ViewUtils.setVisibility(View.VISIBLE, resetPasswordTextView)
            if (resetPasswordTextView != null) {
                bindToView(this, resetPasswordTextView)
            }
        } else {
            ViewUtils.setVisibility(View.GONE, resetPasswordTextView)
        }
        // Called after any prefill, so the subclass configures a field that may already hold
        // restored text.
        configurePasswordField(passwordEditText)
        val authButton = findViewById(R.id.authButton) as Button
        authButton.setText(getAuthButtonText())
        bindToView(this, authButton)
    }

    private fun initNavigationOverride() {
        //google button
        val googleButton = findViewById(R.id.googleButton)
        // Each social button is bound whether or not it is visible; its feature config only
        // decides visibility.
        val shouldShowGoogle = GoogleAuthFeatureConfig.isFeatureSupported()
        ViewUtils.setVisibility(if (shouldShowGoogle) View.VISIBLE else View.GONE, googleButton)
        bindToView(this, googleButton)

        //facebook button
        val facebookFeatureConfig = FacebookAuthFeatureConfig
        val shouldShowFB = facebookFeatureConfig.isFeatureSupported()
        val facebookButton = findViewById(R.id.facebookButton)
        val context = getActivity()
        // CA region: a white-named button color with primary text. Other regions:
        // rruk_facebook_blue with inverse text. The tint is applied even when the button is
        // hidden.
        val facebookButtonColor = ContextCompat.getColor(
            context,
            if (facebookFeatureConfig.region == CARegion) R.color.radiantColorPaletteWhite else R.color.rruk_facebook_blue
        )
        val text1 = facebookButton.findViewById<TextView?>(R.id.rrukSocialButtonText)
        val icon1 = facebookButton.findViewById<ImageView?>(R.id.rrukSocialButtonIcon)
        val facebookTextColor: Int
        facebookTextColor = if (facebookFeatureConfig.region == CARegion) {
            ContextCompat.getColor(context, R.color.radiantColorTextPrimary)
        } else {
            ContextCompat.getColor(context, R.color.radiantColorTextInverse)
        }
        // Always apply the facebook button color
        ViewCompat.setBackgroundTintList(facebookButton, ColorStateList.valueOf(facebookButtonColor))
        ViewUtils.setVisibility(if (shouldShowFB) View.VISIBLE else View.GONE, facebookButton)
        bindToView(this, facebookButton)

        if (text1 != null) {
            text1.setTextColor(facebookTextColor)
            if (isSignUpMode()) {
                text1.setText(R.string.continue_with_facebook)
            } else {
                text1.setText(R.string.login_with_facebook)
            }
        }
        // The icon is tinted only on light buttons. For example, a button luminance of 0.8 gets
        // the com_facebook_blue filter, while 0.2 leaves the icon untouched.
        if (icon1 != null && ColorUtils.calculateLuminance(facebookButtonColor) > 0.5) {
            icon1.setColorFilter(ContextCompat.getColor(context, R.color.com_facebook_blue))
        }

        //apple button
        val appleFeatureConfig = AppleAuthFeatureConfig
        val shouldShowApple = appleFeatureConfig.isFeatureSupported()
        val nativeAppleButton = findViewById(R.id.appleButton)
        // Same CA versus other-region split as Facebook, using rruk_black outside CA.
        val appleColor = if (appleFeatureConfig.region == CARegion)
            ContextCompat.getColor(context, R.color.radiantColorPaletteWhite)
        else
            ContextCompat.getColor(context, R.color.rruk_black)
        val appleText = nativeAppleButton.findViewById<TextView?>(R.id.rrukSocialButtonText)
        val appleIcon = nativeAppleButton.findViewById<ImageView?>(R.id.rrukSocialButtonIcon)
        ViewCompat.setBackgroundTintList(nativeAppleButton, ColorStateList.valueOf(appleColor))
        if (appleText != null) {
            if (appleFeatureConfig.region == CARegion) {
                appleText.setTextColor(ContextCompat.getColor(context, R.color.radiantColorTextPrimary))
            } else {
                appleText.setTextColor(ContextCompat.getColor(context, R.color.radiantColorTextInverse))
            }
        }
        // Same light-background check as the Facebook icon, tinting the icon rruk_black.
        if (appleIcon != null && ColorUtils.calculateLuminance(appleColor) > 0.5) {
            appleIcon.setColorFilter(ContextCompat.getColor(context, R.color.rruk_black))
        }
        ViewUtils.setVisibility(if (shouldShowApple) View.VISIBLE else View.GONE, nativeAppleButton)
        bindToView(this, nativeAppleButton)
        val authSocialButtonsLayout = findViewById(R.id.authSocialButtonsLayout)
        // The whole social row is hidden only when Google, Facebook and Apple are all unsupported;
        // if any one is shown, the row stays.
        if (authSocialButtonsLayout != null && !shouldShowGoogle && !shouldShowFB && !shouldShowApple) {
            authSocialButtonsLayout.visibility = View.GONE
        }
        // Optional control: if the layout has it, it shows the tenant's display name and its taps
        // post TenantButtonTappedEvent.
        val tenantButton = findViewById(R.id.tenantButton) as Button?
        if (tenantButton != null) {
            tenantButton.text = TenantManager.getInstance().tenant.displayName
            bindToView(this, tenantButton)
        }
        //terms and conditions text view
        val conditionsDividerView = findViewById(R.id.conditionsDividerView)
        val conditionsTextView = findViewById(R.id.conditionsTextView) as TextView?
        val referrerIsWebView = WebViewFullScreenFragment::class.java.canonicalName.equals(referrerActivityName, ignoreCase = true)

        // Bonus terms switch to the rewards-hub text only when the hub feature is supported, its
        // hub terms are enabled, and the referrer name equals WebViewFullScreenFragment's
        // canonical name, ignoring case.
        if (shouldShowBonusTerms()) {
            ViewUtils.setVisibility(View.VISIBLE, conditionsDividerView)
            ViewUtils.setVisibility(View.VISIBLE, conditionsTextView)
            var bonusTermsEnum = LegalTermsEnum.AUTH_BONUS_TERMS

            val rewardsHubFeatureConfig = RewardsHubFeatureConfig
            if (rewardsHubFeatureConfig.isFeatureSupported() && referrerIsWebView && rewardsHubFeatureConfig.isHubTermsEnabled()) {
                bonusTermsEnum = LegalTermsEnum.AUTH_REWARDS_HUB_TERMS
            }
            // SPANNABLE together with LinkMovementMethod makes the links in the legal text
            // clickable; the !! needs the text view whenever bonus terms are shown.
            conditionsTextView!!.setText(LegalHelper.getLegalText(bonusTermsEnum, referrerIsWebView), TextView.BufferType.SPANNABLE)
            conditionsTextView.setMovementMethod(LinkMovementMethod.getInstance())
        } else {
            ViewUtils.setVisibility(View.GONE, conditionsDividerView)
            ViewUtils.setVisibility(View.GONE, conditionsTextView)
        }
        val termsDividerView = findViewById(R.id.conditionsDividerView)
        val termsTextView = findViewById(R.id.termsAndConditionsTextView) as TextView?
        if (isSignUpMode()) {
            // General terms show only in signup mode, using the same web-view referrer check as
            // the bonus terms.
            ViewUtils.setVisibility(View.VISIBLE, termsDividerView)
            ViewUtils.setVisibility(View.VISIBLE, termsTextView)
            val termsEnum = LegalTermsEnum.AUTH_TERMS_CONDITIONS
            val htmlSpanned = LegalHelper.getLegalText(termsEnum, referrerIsWebView)
            termsTextView!!.setText(htmlSpanned, TextView.BufferType.SPANNABLE)
            termsTextView.setMovementMethod(LinkMovementMethod.getInstance())
        } else {
            ViewUtils.setVisibility(View.GONE, termsTextView)
            ViewUtils.setVisibility(View.GONE, termsDividerView)
        }

        // When shown, the shortcut's signUpTextView posts a signup DisplayAuthenticationEvent on
        // tap.
        if (shouldShowShortcut()) {
            ViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.authShortcutLayout))
            val signUpTextView = findViewById(R.id.signUpTextView)
            TextViewHelper.setTextColor(ContextCompat.getColor(getActivity(), R.color.selector_button_hollow_text), signUpTextView)
            bindToView(this, signUpTextView)
        } else {
            ViewUtils.setVisibility(View.GONE, findViewById(R.id.authShortcutLayout))
        }

        // Decided once at bind time. If the link is hidden now, it is never bound or observed,
        // even if ccpaStatus changes later. If it is visible now, the observer re-checks the flag
        // on each change and shows or hides the link.
        if (!CCPAFeatureConfig.isDoNotSellHidden) {
            val ccpaDNSTextView = findViewById(R.id.ccpaDNSTextView) as TextView
            LegacyColorsConfig.applyLinkColors(ccpaDNSTextView)
            bindToView(this, ccpaDNSTextView)
            with(CCPAFeatureConfig.ccpaStatus) {
                // Tied to the view's lifecycle owner, so updates stop when that owner is
                // destroyed.
                observe(getLifecycleOwner()) {
                    ViewUtils.setVisibility(if (CCPAFeatureConfig.isDoNotSellHidden) View.GONE else View.VISIBLE, ccpaDNSTextView)
                    LegacyColorsConfig.applyLinkColors(ccpaDNSTextView)
                }
            }
        }
        // Runs last, after every view it might compete with for focus has been set up.
        requestFocusIfNeeded()
    }

    abstract fun shouldShowBonusTerms(): Boolean
    abstract fun shouldShowShortcut(): Boolean
    abstract fun shouldShowOrView(): Boolean
    abstract fun getPasswordHint(): String
    abstract fun configurePasswordField(passwordField: EditText)
    abstract fun isSignUpMode(): Boolean
    abstract fun getAuthButtonText(): Int
    abstract fun shouldShowBanner(): Boolean

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tenantButton -> {
                // Goes through BusProvider, not RxEventBus, so only subscribers on that bus
                // receive it.
                BusProvider.post(TenantButtonTappedEvent())
            }

            // Always asks for signup mode, whatever mode this screen is in, and carries the same
            // referrer and source id.
            R.id.signUpTextView -> {
                val authMode = AuthMode.SIGNUP
                RxEventBus.post(DisplayAuthenticationEvent(authMode, referrerActivityName, authSourceId))
            }

            R.id.resetPasswordTextView -> {
                // Builds the mobile web URL from the configured reset path and shows it with the
                // reset-password title.
                val url = MobileWebHelper.getMobileWebUrl(HelpUrlsFeatureConfig.getResetPasswordPath())
                val title = JalvatorApp.getApp().getString(R.string.login_reset_password)
                RxEventBus.post(DisplayWebPageEvent(url, title))
            }

            R.id.ccpaDNSTextView -> {
                // With no stored GUID, the event asks for one to be registered before the page
                // opens. With a GUID, openCcpaWebView runs straight away.
                if (TextUtils.isEmpty(SharedPreferencesHelper.getGuid())) {
                    RxEventBus.post(UserAuthPresenter.RegisterGuidAndDisplayCCPAWebViewEvent())
                } else {
                    openCcpaWebView()
                }
            }

            R.id.googleButton -> {
                val authMode = if (isSignUpMode()) {
                    AuthMode.GOOGLE_SIGNUP
                } else {
                    AuthMode.GOOGLE_LOGIN
                }
                if (isSignUpMode()) {
                    // In signup mode, the stored transaction token is cleared before the social
                    // flow starts; login leaves it untouched.
                    SharedPreferencesHelper.setTransactionToken(null)
                }
                // The trailing flag is true only when checkBox exists and is checked; a null
                // checkBox sends false.
                RxEventBus.post(DisplayAuthenticationEvent(authMode, referrerActivityName, authSourceId, null, checkBox?.isChecked == true))
            }

            R.id.facebookButton -> {
                val authMode = if (isSignUpMode()) {
                    AuthMode.FACEBOOK_SIGNUP
                } else {
                    AuthMode.FACEBOOK_LOGIN
                }
                if (isSignUpMode()) {
                    SharedPreferencesHelper.setTransactionToken(null)
                }
                RxEventBus.post(DisplayAuthenticationEvent(authMode, referrerActivityName, authSourceId, null, checkBox?.isChecked == true))
            }

            R.id.appleButton -> {
                val authMode = if (isSignUpMode()) {
                    AuthMode.APPLE_SIGNUP
                } else {
                    AuthMode.APPLE_LOGIN
                }

                if (isSignUpMode()) {
                    SharedPreferencesHelper.setTransactionToken(null)
                }

                // Unlike Google and Facebook, Apple also launches the web view sign-in directly,
                // right after posting the event.
                RxEventBus.post(DisplayAuthenticationEvent(authMode, referrerActivityName, authSourceId, null, checkBox?.isChecked == true))
                AppleAuthWebviewActivity.start(getActivity(), AppleAuthFeatureConfig.getAuthUrl(), StringHelper.getString(R.string.apple_sign_in_header))
            }
        }
    }

    // trims the same characters as java.lang.String.trim()
    fun getEmail() = emailEditText!!.text.toString().trim { it <= ' ' }

    //events
    open class SignupButtonTappedEvent : ButtonTappedEvent

    /**
     * Empty marker events sharing the ButtonTappedEvent interface; of these, only
     * TenantButtonTappedEvent is posted in this class.
     */
    open class LoginButtonTappedEvent : ButtonTappedEvent

    open class TenantButtonTappedEvent : ButtonTappedEvent

    /**
     * Carries the field's full text after each edit, not just the change.
     */
    open class PasswordTextChangeEvent(val password: String)

    open class PasswordStrengthTappedEvent

    interface ButtonTappedEvent

    /**
     * Holds the field weakly, so a queued runnable does not keep a discarded view alive; if the
     * field has been collected, run does nothing.
     */
    class RequestFocusRunnable(view: EditText) : Runnable {

        val viewRef: WeakReference<EditText> = WeakReference(view)
        override fun run() {
            if (viewRef.get() != null) {
                viewRef.get()?.requestFocus()
            }
        }
    }

    /**
     * Auto-focuses the email field only when accessibility and touch exploration are both off and
     * the configuration reports no QWERTY hardware keyboard. For example, with a screen reader on,
     * focus is left alone. Posting delays the request until the field's message queue runs.
     */
    fun requestFocusIfNeeded() {
        val am = getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        val isAccessibilityEnabled = am.isEnabled
        val isExploreByTouchEnabled = am.isTouchExplorationEnabled

        if (!isAccessibilityEnabled && !isExploreByTouchEnabled && getResources().configuration.keyboard != Configuration.KEYBOARD_QWERTY) {
            // Copied into a local so the null check holds for the mutable property.
            val emailEditText = this.emailEditText
            if (emailEditText != null) {
                emailEditText.post(RequestFocusRunnable(emailEditText))
            }
        }
    }

    companion object {
        /**
         * Static, so the GUID-registration path can open the page without a view instance.
         */
        @JvmStatic
        fun openCcpaWebView() {
            // Three query parameters: the attestation flag set to "true", the device id under the
            // anonymous-id parameter name, and the stored GUID under the device-id parameter name.
            val ccpaHelpUrl = HashMap<String, String?>()
                .apply {
                    this[StringHelper.getString(R.string.ccpa_attestation_flow_param)] = "true"
                    this[StringHelper.getString(R.string.ccpa_anonymous_attestation_flow_anonymous_id_param)] = AuthenticationManager.getDeviceId()
                    this[StringHelper.getString(R.string.ccpa_anonymous_attestation_flow_device_id_param)] = SharedPreferencesHelper.getGuid()
                }
                .let { queryParams ->
                    MobileWebHelper.getWrappedUrl(
                        HelpUrlsFeatureConfig.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.CORE_RAKUTEN_BASE_URL) + HelpUrlsFeatureConfig.getCcpaHelpPath(),
                        queryParams,
                        true,
                        true,
                        false
                    )
                }

            // The URL and title travel in the event; whoever handles DisplayCCPAWebViewEvent opens
            // the page.
            RxEventBus.post(
                AuthActivity.DisplayCCPAWebViewEvent().apply {
                    url = ccpaHelpUrl
                    title = StringHelper.getString(R.string.do_not_sell_my_personal_information)
                }
            )
        }
    }
}
