/*
 * Base view for onboarding screens that shows a sign up bubble and wires an optional skip link.
 * findViews should run first, since the text bubble path needs bubbleView. Subclasses tune it
 * through the protected hooks: the icon used as the tracking label, whether skip is shown, the
 * default bubble text and how that text is formatted. A tenant that supports the bubble image gets
 * an image instead of the text bubble.
 */
package com.jalvator.view;

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.activity.TutorialActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.enums.ScreenName;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TrackingHelper;
import com.twotoasters.servos.util.otto.BusProvider;

public abstract class OnboardingActivityView extends BaseActivityView
{
    protected TextView bubbleView;

    public OnboardingActivityView(AppCompatActivity activity)
    {
        super(activity);
    }

    @Override
    public void findViews()
    {
        AppCompatActivity activity = getActivity();
        // Without an activity bubbleView stays null, and the text bubble is then never shown.
        if (activity == null)
        {
            return;
        }

        bubbleView = (TextView) activity.findViewById(R.id.bubble);
    }

    public void showSignUpBubble(String textForDrawable)
    {
        // The image branch ignores textForDrawable and does not need bubbleView.
        if (TenantManager.getInstance()
                         .supportsTutorialSignUpBubbleImage())
        {
            ImageView bubbleImage = (ImageView) getActivity().findViewById(R.id.bubbleImage);
            if (bubbleImage != null)
            {
                bubbleImage.setVisibility(View.VISIBLE);
                bubbleImage.setImageDrawable(ContextCompat.getDrawable(JalvatorApp.getAppContext(), TenantManager.getInstance()
                                                                                         .getTutorialBubbleSignUpDrawableRes()));
            }
        }
        else if (isActivityAvailable() && bubbleView != null)
        {
            bubbleView.setVisibility(View.VISIBLE);
            int textToUse = getDefaultBubbleTextRes();
            // A null or empty value swaps in the no cash back text; otherwise the default resource
            // is used with the value filled in.
            if (TextUtils.isEmpty(textForDrawable))
            {
                textToUse = R.string.onboarding_signup_bubble_no_cashback_text;
            }
            // getBubbleText receives the value in both cases, as the format argument.
            bubbleView.setText(getBubbleText(textToUse, textForDrawable));
            bubbleView.setBackground(ContextCompat.getDrawable(getActivity(), TenantManager.getInstance()
                                                             .getOnboardingSignupBubbleBackgroundRes()));
            bubbleView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }

    protected void setupSkipButton(AppCompatActivity appCompatActivity)
    {
        // Defaults to true, so each subclass shows the link unless it overrides shouldShowSkip; a
        // layout without skip_btn is passed over quietly.
        if (shouldShowSkip())
        {
            TextView skipLink = (TextView) appCompatActivity.findViewById(R.id.skip_btn);
            if (skipLink != null)
            {
                skipLink.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // With the default getIconRes of 0, the label is whatever ScreenName
                        // returns for 0.
                        String tracked = ScreenName.Companion.getLabelForResourceId(getIconRes());
                        TrackingHelper.trackSkipOnboarding(tracked);
                        //Save that the tutorial was viewed
                        RxEventBus.post(new TutorialActivityView.ViewedTutorialEvent());
                        // Posted on the BusProvider bus, separate from RxEventBus above, so only
                        // that bus's subscribers receive it.
                        BusProvider.post(new TutorialActivity.OnboardingSkipClickedEvent());
                    }
                });
            }
        }
    }

    protected String getBubbleText(int textToUse, String textForDrawable)
    {
        // Formats the chosen string with the value as its single argument.
        return StringHelper.getString(textToUse, textForDrawable);
    }

    protected int getIconRes()
    {
        return 0;
    }

    protected boolean shouldShowSkip()
    {
        return true;
    }

    protected int getDefaultBubbleTextRes()
    {
        return R.string.onboarding_signup_bubble_text;
    }
}
