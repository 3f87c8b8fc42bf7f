/*
 * Promotion variant of the tutorial screen. After the base binding it swaps in the tenant's large
 * logo and finds the sign-up bonus label. It builds the login link text with a colored span, hides
 * the skip option and chooses how the cashback bubble text is formatted. setBonusText fills the
 * bonus label from the tenant's bonus string resource, or a built-in one when the tenant has none.
 */
package com.jalvator.view;

import android.app.Activity;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.enums.ScreenName;
import com.jalvator.event.DisplayAuthenticationEvent;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TrackingHelper;
import com.jalvator.util.Truss;
import com.twotoasters.servos.util.otto.BusProvider;

public class OnboardingPromotionActivityView extends TutorialActivityView {

    /**
     * Null until bindViews finds it, so setBonusText before binding does nothing.
     */
    protected TextView bonusTextView;

    public OnboardingPromotionActivityView(AppCompatActivity activity) {
        super(activity);
    }

    /**
     * super.bindViews runs first so base views exist; the attachment check comes after it.
     */
    @Override
    public void bindViews() {
        super.bindViews();
        AppCompatActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Load the large logo
        ImageView menuButtonLogo = (ImageView) activity.findViewById(R.id.tutorial_action_bar_logo);
        menuButtonLogo.setImageDrawable(ContextCompat.getDrawable(JalvatorApp.getAppContext(),
                TenantManager.getInstance().getLargeLogoDrawableRes()));

        // Sign up bonus text view
        bonusTextView = (TextView) activity.findViewById(R.id.tutorial_bonus_label);
    }

    /**
     * The label joins two strings with a space, coloring only the second part in the tenant status
     * bar color. The login event carries 0 as its icon value, while the tracking label still comes
     * from getIconRes.
     */
    @Override
    protected void setUpLoginButton(Activity activity) {
        TextView loginButton = (TextView)activity.findViewById(R.id.already_member_button_layout);
        Truss truss = new Truss();
        loginButton.setText(
                truss.append(JalvatorApp.getAppContext().getString(R.string.onboarding_login_button_with_space))
                        .append(" ")
                        .pushSpan(new ForegroundColorSpan(TenantManager.getInstance().getStatusBarColor()))
                        .append(JalvatorApp.getAppContext().getString(R.string.onboarding_login_button_link))
                        .popSpan()
                        .build());
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String screenName = ScreenName.Companion.getLabelForResourceId(getIconRes());
                TrackingHelper.trackLogInStart(screenName);
                BusProvider.post(new DisplayAuthenticationEvent(AuthActivity.AuthMode.LOGIN, 0));
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tutorial_redesign;
    }

    @Override
    protected int getIconRes() {
        return R.string.crittercism_tutorial_pptn;
    }

    @Override
    protected boolean shouldShowSkip() {
        return false;
    }

    /**
     * Used when no amount-specific bubble text applies.
     */
    @Override
    protected int getDefaultBubbleTextRes() {
        return R.string.post_signup_cashback_message_no_default_amount;
    }

    /**
     * Only the default-amount message takes two arguments, the default amount first and then text;
     * any other resource is formatted with text alone.
     */
    @Override
    protected String getBubbleText(int resId, String text) {
        if (resId == R.string.post_signup_cashback_message_default_amount) {
            return StringHelper.getString(resId, StringHelper.getDefaultAmount(), text);
        }
        return StringHelper.getString(resId, text);
    }

    /**
     * The bonusText argument is not read; the label is built from tenant and stored values
     * instead.
     */
    public void setBonusText(String bonusText) {
        if (null != bonusTextView) {
            int bonusTextResId = TenantManager.getInstance().getDefaultSignUpBonusStringRes();
            // 0 is never a valid Android resource id, so it means the tenant has no bonus string,
            // and the built-in onboarding bonus string is used.
            if(bonusTextResId == 0) {
                bonusTextResId = R.string.onboarding_user_gets_bonus;
            }
            bonusTextView.setText(StringHelper.getString(R.string.tutorial_signup_saving_default_amount,
                    SharedPreferencesHelper.getSignUpBonusText(
                        StringHelper.getString(bonusTextResId))));
        }
    }
}
