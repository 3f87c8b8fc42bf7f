/*
 * Variant of the onboarding promotion screen with its own layout and a skip option that is always
 * shown. After the base binding it finds a call-to-action text view whose all-caps setting follows
 * the tenant. It fills the sign-up bubble, expiration label, button and bonus line on request, and
 * each setter does nothing when its view is missing.
 */
package com.jalvator.view;

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.util.Truss;

public class UpdatedOnboardingPromotionActivityView extends OnboardingPromotionActivityView
{
    private TextView actionButton;

    public UpdatedOnboardingPromotionActivityView(AppCompatActivity activity)
    {
        super(activity);
    }

    @Override
    protected boolean shouldShowSkip()
    {
        return true;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_updated_startscreen_onboarding;
    }

    @Override
    public void bindViews()
    {
        super.bindViews();
        // Stops after the base binding when there is no activity; actionButton then stays null and
        // setButtonText does nothing.
        if (getActivity() == null)
        {
            return;
        }

        actionButton = (TextView) findViewById(R.id.tv_cta_button);
        actionButton.setAllCaps(TenantManager.getInstance().supportsButtonFontsAllCaps());
    }

    @Override
    public void showSignUpBubble(String descriptionText)
    {
        // bubbleView and bonusTextView come from the base view; text is set only while the
        // activity is available.
        if (isActivityAvailable() && bubbleView != null)
        {
            bubbleView.setText(descriptionText);
        }
    }

    /** Shows when the promotion ends. */
    public void setExpirationText(String text)
    {
        // Looked up on each call, so a layout without the label turns this into a no-op.
        TextView expiration = findViewById(R.id.tv_promo_expiration);
        if (expiration != null)
        {
            expiration.setText(text);
        }
    }

    public void setButtonText(String text)
    {
        if (actionButton != null)
        {
            actionButton.setText(text);
        }
    }

    @Override
    public void setBonusText(String text)
    {
        if (isActivityAvailable() && bonusTextView != null)
        {
            // A null or empty value gets the fixed bonus string. Otherwise the line reads as the
            // formatted bonus text, then " | ", then the new-members string, with only the bar
            // coloured black95.
            if (!TextUtils.isEmpty(text))
            {
                bonusTextView.setText(new Truss().append(JalvatorApp.getInstance().getString(R.string.startscreen_bonus, text))
                        .append(" ")
                        .pushSpan(new ForegroundColorSpan(ContextCompat.getColor(JalvatorApp.getInstance(), R.color.black95)))
                        .append("|")
                        .popSpan()
                        .append(" ")
                        .append(JalvatorApp.getInstance().getString(R.string.startscreen_new_members))
                        .build());
            }
            else
            {
                bonusTextView.setText(R.string.bonus);
            }
        }
    }
}
