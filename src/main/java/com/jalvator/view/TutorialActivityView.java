/*
 * Sets up the tutorial onboarding screen: it hides the action bar and wires the sign-up and log-in
 * buttons. Each button records a tracking start event and posts a DisplayAuthenticationEvent with
 * the matching auth mode. Both buttons pass getIconRes as the screen identifier, for the tracking
 * label and for the event. Button text and the log-in border drawable come from TenantManager.
 */
package com.jalvator.view;

import android.app.Activity;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.jalvator.activity.AuthActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.enums.ScreenName;
import com.jalvator.event.DisplayAuthenticationEvent;
import com.jalvator.R;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.TrackingHelper;
import com.twotoasters.servos.util.otto.BusProvider;

public class TutorialActivityView extends OnboardingActivityView
{
    public TutorialActivityView(AppCompatActivity activity)
    {
        super(activity);
    }


    @Override
    public void bindViews()
    {
        // The parent binds first. This method then returns early, leaving the buttons untouched,
        // when the activity is gone.
        super.bindViews();

        final AppCompatActivity activity = getActivity();
        if (activity == null)
        {
            return;
        }

        ActionBar bar = activity.getSupportActionBar();
        if (bar != null)
        {
            bar.hide();
        }

        // Only the sign-up button's text is tenant-specific. The log-in button also gets the
        // tenant border drawable and a color selector.
        Button signup = (Button)activity.findViewById(R.id.wizard_signup);
        signup.setText(TenantManager.getInstance().getSignUpStringRes());
        signup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TrackingHelper.trackSignUpStart(ScreenName.Companion.getLabelForResourceId(getIconRes()));
                BusProvider.post(new DisplayAuthenticationEvent(AuthActivity.AuthMode.SIGNUP, getIconRes()));
            }
        });

        // setUpLoginButton is protected, so a subclass can change the log-in button by overriding
        // it.
        setUpLoginButton(activity);

        setupSkipButton(activity);
    }

    protected void setUpLoginButton(final Activity activity)
    {
        Button login = (Button)activity.findViewById(R.id.wizard_login);
        login.setBackground(ContextCompat.getDrawable(activity, TenantManager.getInstance().getButtonSecondaryBorderDrawableRes()));
        TextViewHelper.setTextColor(activity, login, R.color.login_text_color_selector);
        login.setText(TenantManager.getInstance().getLogInStringRes());
        login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TrackingHelper.trackLogInStart(ScreenName.Companion.getLabelForResourceId(getIconRes()));
                BusProvider.post(new DisplayAuthenticationEvent(AuthActivity.AuthMode.LOGIN, getIconRes()));
            }
        });
    }


    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_tutorial;
    }

    /**
     * This string resource id identifies the screen in tracking labels and in the authentication
     * event.
     */
    @Override
    protected int getIconRes()
    {
        return R.string.icon_tutorial_placeholder;
    }


    public static class ViewedTutorialEvent {}

}
