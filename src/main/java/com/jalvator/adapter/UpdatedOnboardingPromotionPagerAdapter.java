/*
 * Auth pager adapter that changes only the tab titles and loads them from the updated-onboarding
 * title array. The fragment manager, source and promo id go unchanged to AuthPagerAdapter.
 */
package com.jalvator.adapter;

import androidx.fragment.app.FragmentManager;

import com.jalvator.R;
import com.jalvator.util.StringHelper;

public class UpdatedOnboardingPromotionPagerAdapter extends AuthPagerAdapter {

    public UpdatedOnboardingPromotionPagerAdapter(FragmentManager fragmentManager, String source, int promoId) {
        super(fragmentManager, source, promoId);
    }

    @Override
    protected String[] loadTabTitles() {
        return StringHelper.getStringArray(R.array.auth_tab_titles_updated_onboarding);
    }
}
