/*
 * Marketing-campaign variant of the deeplink sign-up screen, driven by a BranchOnboarding object.
 * Its header type is parsed as the toolbar color, and its body image is loaded into a header
 * inserted above the form. When the header type is the default value or the resolved color equals
 * the default background, the skip button text turns black.
 */
package com.jalvator.view;

import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvator.R;
import com.jalvator.util.BranchOnboarding;
import com.jalvator.util.PicassoHelper;
import com.jalvator.util.StringHelper;

public class OnboardingMarketingView extends OnboardingDeeplinkView {

    /**
     * Set as a side effect of getToolbarColor and read by setupSkipButton, so it is null until the
     * toolbar color has been resolved once.
     */
    private String brandColorHex;
    private final BranchOnboarding branchOnboarding;

    public OnboardingMarketingView(AppCompatActivity activity, boolean showPasswordStrength, BranchOnboarding branchOnboarding) {
        super(activity, showPasswordStrength);
        this.branchOnboarding = branchOnboarding;
    }

    /**
     * Color.parseColor accepts forms such as "#1A2B3C" or "#801A2B3C"; an empty value or one it
     * rejects with IllegalArgumentException falls back to the default toolbar background.
     */
    @Override
    protected int getToolbarColor(AppCompatActivity activity) {

        // Parse the header color
        brandColorHex = branchOnboarding.getHeaderType();
        if (!TextUtils.isEmpty(brandColorHex)) {
            try {
                return Color.parseColor(brandColorHex);
            } catch (IllegalArgumentException e) {
                // Fall back to the default color
            }
        }
        return activity.getResources()
                .getColor(R.color.onboarding_toolbar_background);
    }

    /**
     * The header is inserted at index 0 of the root form layout with a fixed height. An empty
     * image URL, or a Picasso load error, both show the bundled marketing image.
     */
    @Override
    protected void addHeaderView(AppCompatActivity activity) {

        LinearLayout rootFormLayout = (LinearLayout) activity.findViewById(R.id.root_form_layout);
        headerView = LayoutInflater.from(activity)
                .inflate(R.layout.header_onboarding_marketing, null);
        int headerHeight = activity.getResources()
                .getDimensionPixelSize(R.dimen.onboarding_header_layout_height);
        rootFormLayout.addView(headerView, 0, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));

        ImageView imageView = (ImageView) headerView.findViewById(R.id.image_view_header);
        if (imageView != null) {
            String headerImageUrl = branchOnboarding.getBodyImage();
            if (!TextUtils.isEmpty(headerImageUrl)) {
                PicassoHelper.getPicasso(activity)
                        .load(headerImageUrl)
                        .error(R.drawable.ic_marketing_onboarding)
                        .into(imageView);
            } else {
                imageView.setImageDrawable(
                        ContextCompat.getDrawable(activity, R.drawable.ic_marketing_onboarding));
            }
        }
    }

    /**
     * The black title applies when the header type equals the default string, or when the resolved
     * toolbar color equals the default background, which also covers an empty or unparsable header
     * type. It has to be set before super.setupSkipButton reads titleColorRes.
     */
    @Override
    protected void setupSkipButton(AppCompatActivity activity) {
        if ((!TextUtils.isEmpty(brandColorHex) && brandColorHex.equals(
                StringHelper.getString(R.string.branch_header_section_type_default)))
                || getToolbarColor(activity)  == activity.getResources()
                .getColor(R.color.onboarding_toolbar_background)) {

            // Use a black title color for the default header background color
            titleColorRes = R.color.rakuten_black;
        }

        // Configure the skip button from super
        super.setupSkipButton(activity);
    }

    /**
     * This identifier is sent with the sign-up events and is also the key for the screen label
     * used in tracking.
     */
    @Override
    protected int getIconRes() {
        return R.string.crittercism_on_boarding_v2_mkt;
    }
}
