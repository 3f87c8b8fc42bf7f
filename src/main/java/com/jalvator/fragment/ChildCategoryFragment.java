/*
 * Category fragment variant whose title is the "categoryTitle" argument, or null without
 * arguments.
 */
package com.jalvator.fragment;

import android.os.Bundle;

public class ChildCategoryFragment extends ParentCategoryFragment {

    public ChildCategoryFragment() {

    }

    @Override
    public String getTitle() {
        Bundle args = getArguments();
        return (args != null) ? args.getString("categoryTitle") : null;
    }

}
