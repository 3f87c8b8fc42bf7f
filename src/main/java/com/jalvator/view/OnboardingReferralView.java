/*
 * Builds the onboarding screen shown when a user arrives through a referral, on top of the
 * deeplink onboarding view. bindViews runs the parent's binding, then fills the referrer toolbar
 * and turns on the social sign-up text and the terms and privacy links. addHeaderView puts a
 * banner at the top of the root layout, and the banner's expand arrow calls showChoices.
 * showChoices and showForm swap which arrow is shown and set the banner to a fixed height or to
 * wrap-content, then hand over to the parent; showForm also posts a screen-viewed event. Taps on
 * the terms or privacy link are posted on the bus with the link's URL string.
 */
package com.jalvator.view;

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.data.ReferrerDetails;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TenantHelper;
import com.jalvator.util.ViewUtils;
import com.twotoasters.servos.util.otto.BusProvider;

/**
 * Class responsible for managing the onboarding UI / View interactions for the Referral (silent refer) case.
 */
public class OnboardingReferralView extends OnboardingDeeplinkView {

    /**
     * When true, setupSkipButton puts a close icon in the action bar and hides the text skip
     * button instead of using the parent's skip setup.
     */
    private boolean showActionBar;
    /**
     * Only one of the two arrows is shown at a time; showChoices and showForm swap them. Both stay
     * null until addHeaderView has run.
     */
    private ImageView expandArrow;
    private ImageView collapseArrow;

    public OnboardingReferralView(AppCompatActivity appCompatActivity, boolean hasReferral, boolean showActionBar) {
        super(appCompatActivity, hasReferral);
        this.showActionBar = showActionBar;
    }

    @Override
    protected int getToolbarColor(AppCompatActivity appCompatActivity) {
        // The toolbar takes the tenant's primary color instead of the color the parent would
        // choose.
        return TenantManager.getInstance().getPrimaryColor();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        AppCompatActivity appCompatActivity = getAppCompatActivity();
        // If the activity is no longer available, the toolbar and social buttons are left as laid
        // out.
        if(appCompatActivity != null) {
            setupToolbar(appCompatActivity);
            setupSocialButtons(appCompatActivity);
        }
    }

    @Override
    protected void addHeaderView(AppCompatActivity appCompatActivity) {
        LinearLayout rootView = (LinearLayout) appCompatActivity.findViewById(R.id.view_silent_referral_onboarding_root);
        // Inflated without a parent, so the layout params given to addView below decide its size.
        headerView = LayoutInflater.from(appCompatActivity).inflate(R.layout.view_act_onboarding_refer_cp_banner, null);
        int height = appCompatActivity.getResources().getDimensionPixelSize(R.dimen.act_log_out_action_bar_height);
        // Index 0 puts the banner above every existing child of the root. The starting height is
        // the same dimension showChoices uses for the collapsed banner.
        rootView.addView(headerView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        expandArrow = (ImageView) headerView.findViewById(R.id.view_act_onboarding_referral_campaign_expand_arrow);
        // Only the expand arrow gets a listener in this class; the collapse arrow is only shown or
        // hidden.
        expandArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoices();
            }
        });

        collapseArrow = (ImageView) headerView.findViewById(R.id.view_act_onboarding_referral_campaign_collapse_arrow);
    }

    @Override
    protected void setupSkipButton(AppCompatActivity appCompatActivity) {
        if (showActionBar) {
            ActionBar mToolbar = appCompatActivity.getSupportActionBar();
            // With no support action bar nothing is changed, and the parent's skip setup is not
            // run either.
            if(mToolbar != null) {
                mToolbar.setHomeAsUpIndicator(ContextCompat.getDrawable(appCompatActivity, R.drawable.ic_image_close_large));
                mToolbar.setDisplayHomeAsUpEnabled(true);
                TextView notNow = (TextView) appCompatActivity.findViewById(R.id.view_act_onboarding_fragment_btn_skip);
                ViewUtils.setVisibility(notNow, View.GONE);
            }
        } else {
            super.setupSkipButton(appCompatActivity);
        }
    }

    @Override
    public void showChoices() {
        // Only the arrows and banner depend on the view being ready; super.showChoices runs in
        // every case.
        if (isViewReady()) {
            ViewUtils.setVisibility(expandArrow, View.GONE);
            ViewUtils.setVisibility(collapseArrow, View.VISIBLE);
            if (headerView != null) {
                headerView.getLayoutParams().height = getAppCompatActivity().getResources().getDimensionPixelSize(R.dimen.act_log_out_action_bar_height);
            }
        }
        super.showChoices();
    }

    @Override
    public void showForm() {
        // Posted before the readiness check, so the event goes out even when the views are not
        // ready. It carries the string resource from getIconRes as its title.
        RxEventBus.post(new OnboardingReferralSignUpScreenViewedEvent(getIconRes()));
        if (isViewReady()) {
            ViewUtils.setVisibility(expandArrow, View.VISIBLE);
            ViewUtils.setVisibility(collapseArrow, View.GONE);
            if (headerView != null) {
                // Wrap-content lets the banner take its full content height while the form is
                // showing.
                headerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        super.showForm();
    }

    private void setupToolbar(AppCompatActivity appCompatActivity) {
        // These lookups expect each id to exist in the activity layout. A missing view leads to a
        // NullPointerException on the following call.
        TextView referrerName = (TextView) appCompatActivity.findViewById(R.id.view_act_onboarding_fragment_toolbar_referrer_name);
        referrerName.setText(ReferrerDetails.getInstance().getReferrerName());
        View headerContainer = appCompatActivity.findViewById(R.id.view_act_onboarding_fragment_toolbar_referrer_header_container);
        headerContainer.setBackgroundColor(TenantManager.getInstance().getPrimaryColor());
    }

    private void setupSocialButtons(AppCompatActivity appCompatActivity) {
        TextView fbSignUpDescription = (TextView) appCompatActivity.findViewById(R.id.view_act_onboarding_fragment_facebook_sign_up_description);
        fbSignUpDescription.setVisibility(View.VISIBLE);
        // The description string is parsed as HTML, so its markup is rendered as styled text.
        fbSignUpDescription.setText(Html.fromHtml(StringHelper.getHtmlString(R.string.facebook_sign_up_description)));
        TextView termsOfUse = (TextView) appCompatActivity.findViewById(R.id.terms_and_conditions_text_view);
        termsOfUse.setVisibility(View.VISIBLE);
        TenantHelper.setPrimaryTextColor(termsOfUse);
        // All-caps follows the tenant's button font setting, matching the privacy link below.
        termsOfUse.setAllCaps(TenantManager.getInstance().supportsButtonFontsAllCaps());
        termsOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event's message is the terms-of-use URL string, not display text.
                BusProvider.post(new TermsAndPrivacyPolicyClickedEvent(StringHelper.getString(R.string.terms_of_use_url)));
            }
        });
        TextView privacyPolicy = (TextView) appCompatActivity.findViewById(R.id.view_sign_up_and_sign_in_privacy_policy);
        privacyPolicy.setVisibility(View.VISIBLE);
        TenantHelper.setPrimaryTextColor(privacyPolicy);
        privacyPolicy.setAllCaps(TenantManager.getInstance().supportsButtonFontsAllCaps());
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.post(new TermsAndPrivacyPolicyClickedEvent(StringHelper.getString(R.string.privacy_policy_url)));
            }
        });
    }

    @Override
    protected int getIconRes() {
        // Returns a string resource; showForm passes it as the title resource of the screen-viewed
        // event.
        return R.string.write_cashback_button;
    }

    /**
     * The constructor is private, so only this view creates these events.
     */
    public static final class OnboardingReferralSignUpScreenViewedEvent {

        private final int titleResId;

        private OnboardingReferralSignUpScreenViewedEvent(int titleResId) {
            this.titleResId = titleResId;
        }

        public int getTitleResId() {
            return titleResId;
        }
    }

    /**
     * The message field holds the URL of whichever link was tapped.
     */
    public static final class TermsAndPrivacyPolicyClickedEvent {

        private final String message;

        private TermsAndPrivacyPolicyClickedEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
