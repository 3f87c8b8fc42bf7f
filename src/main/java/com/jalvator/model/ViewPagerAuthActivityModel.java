/*
 * Holds one auth page of the onboarding view pager: its heading (in the parent), its title, its
 * auth mode and its page index. The auth mode picks the tab and the button text.
 */
package com.jalvator.model;

import androidx.annotation.StringRes;

import com.jalvator.R;
import com.jalvator.activity.AuthActivity;

public class ViewPagerAuthActivityModel extends OnboardingActivityModel {


    private String title;


    private AuthActivity.AuthMode authMode;


    private int pageIndex;


    public ViewPagerAuthActivityModel(String heading, String title, AuthActivity.AuthMode authMode, int pageIndex) {
        super(heading);


        this.authMode = authMode;
        this.title = title;
        this.pageIndex = pageIndex;
    }


    public int getTabIndex() {
        // Only SIGNUP maps to tab 0; every other mode, the social login modes included, maps to
        // tab 1.
        return authMode == AuthActivity.AuthMode.SIGNUP ? 0 : 1;
    }


    @StringRes
    public int getButtonTextRes() {
        // The same two-way split as the tab: signup text for SIGNUP, login text for every other
        // mode.
        return authMode == AuthActivity.AuthMode.SIGNUP ? R.string.signup_btn : R.string.login_btn;
    }


    public String getTitle() {
        return title;
    }


    public int getPageIndex() {
        return pageIndex;
    }
}
