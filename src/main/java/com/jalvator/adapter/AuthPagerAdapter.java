/*
 * Backs the two auth tabs: position 0 builds a SignupFragment and position 1 a LoginFragment, and
 * both get the referrer and source id given to the constructor. The tab count and titles come from
 * the tenant's string array, which is loaded once in the constructor and upper-cased for display.
 */
package com.jalvator.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalvator.api.TenantManager;
import com.jalvator.fragment.LoginFragment;
import com.jalvator.fragment.SignupFragment;
import com.jalvator.util.StringHelper;

public class AuthPagerAdapter extends FragmentPagerAdapter {

    protected String[] tabTitles;

    private String referrer;
    private int sourceId;

    public AuthPagerAdapter(FragmentManager fm, String referrer, int source) {
        super(fm);
        this.referrer = referrer;
        sourceId = source;
        // This runs inside the constructor, so an overriding loadTabTitles runs before a
        // subclass's own fields are initialized.
        tabTitles = loadTabTitles();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return SignupFragment.newInstance(null, referrer, sourceId);
            case 1:
                return LoginFragment.newInstance(null, referrer, false, sourceId);
        }

        // Any other position throws. Because getCount uses the title array length, that array must
        // not hold more than two entries.
        throw new AssertionError("Invalid auth fragment position: " + position);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position].toUpperCase();
    }

    protected String[] loadTabTitles() {
        return StringHelper.getStringArray(TenantManager.getInstance().getAuthTabStringArrayRes());
    }
}
