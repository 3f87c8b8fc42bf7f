/*
 * Onboarding activity model recording which pager page is shown, its auth mode and its title.
 */
package com.jalvator.feature.onboarding.model;

import com.jalvator.model.OnboardingActivityModel;
import com.valvilio.core.auth.data.enums.AuthMode;

public class ViewPagerAuthActivityModel extends OnboardingActivityModel {

    public int pageIndex;
    public AuthMode authMode;
    public String pageTitle;
}
