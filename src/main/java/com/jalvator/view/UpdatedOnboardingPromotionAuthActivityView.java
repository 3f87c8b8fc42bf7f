package com.jalvator.view;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;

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
        // The base class's authMode and initialPage are passed straight to the updated promotion
        // adapter.
        return new UpdatedOnboardingPromotionPagerAdapter(fm, authMode, initialPage);
    }
}
