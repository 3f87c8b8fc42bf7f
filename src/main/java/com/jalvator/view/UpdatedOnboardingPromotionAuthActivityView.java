/*
 * Auth pager screen whose pages come from UpdatedOnboardingPromotionPagerAdapter.
 */
package com.jalvator.view;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.adapter.UpdatedOnboardingPromotionPagerAdapter;

public class UpdatedOnboardingPromotionAuthActivityView extends ViewPagerAuthActivityView
{
    public UpdatedOnboardingPromotionAuthActivityView(AppCompatActivity activity)
    {
        super(activity);
    }

    @Override
    protected PagerAdapter createPagerAdapter(FragmentManager fm)
    {
        // Passes on the base view's authMode and initialPage as they stand when the base asks for
        // the adapter.
        return new UpdatedOnboardingPromotionPagerAdapter(fm, authMode, initialPage);
    }
}
