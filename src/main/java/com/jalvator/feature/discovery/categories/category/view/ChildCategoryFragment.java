/*
 * Uses the categoryTitle argument as the action bar title, or null when the fragment has no
 * arguments.
 */
package com.jalvator.feature.discovery.categories.category.view;

import android.os.BaseBundle;

public class ChildCategoryFragment extends ParentCategoryFragment
{
    @Override
    public final String getActionBarTitle()
    {
        BaseBundle args = getArguments();
        return (args != null) ? args.getString("categoryTitle") : null;
    }
}
