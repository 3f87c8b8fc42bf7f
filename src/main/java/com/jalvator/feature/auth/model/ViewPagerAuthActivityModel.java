/*
 * Plain public fields with no logic: auth mode, page title and page index, added to
 * OnboardingActivityModel's state.
 */
package com.jalvator.feature.auth.model;

import com.jalvator.feature.auth.OnboardingActivityModel;
import com.jalvator.feature.auth.data.enums.AuthMode;

/**
 * Model for the ViewPager-based auth activity.
 */
public class ViewPagerAuthActivityModel extends OnboardingActivityModel
{
    public AuthMode authMode;
    public String pageTitle;
    public int pageIndex;
}
