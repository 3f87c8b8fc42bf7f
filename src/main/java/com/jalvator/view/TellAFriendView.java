/*
 * Base view for the tell-a-friend screens: it binds the title, banner and copy-link widgets,
 * inflates the share menu and sets their content. Subclasses call setUpViews first, and it binds
 * nothing when the fragment is invalid.
 */
package com.jalvator.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvator.fragment.BaseFragment;
import com.jalvator.usc.R;
import com.jalvator.util.PicassoHelper;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.ViewUtils;

public abstract class TellAFriendView extends BaseListView
{
    TextView titleTextView;
    ImageView bannerImageView;
    TextView copyLinkTextView;

    public TellAFriendView(BaseFragment fragment)
    {
        super(fragment);
    }

    @Override
    protected void setUpViews()
    {
        if (!isFragmentValid()) return;

        ButterKnife.inject(this, getView());

        // On landscape tablets the root view is centered vertically, which assumes its params are
        // FrameLayout params.
        if (ViewUtils.isTablet() && ViewUtils.isLandscape())
        {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getView().getLayoutParams();
            params.gravity = Gravity.CENTER_VERTICAL;
        }
    }

    @Override
    public void inflateMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.tell_a_friend_menu, menu);
    }

    public void setShareMenuItemVisible(Menu menu, boolean visible)
    {
        if (isFragmentValid())
        {
            MenuItem item = menu.findItem(R.id.menu_item_share);
            // findItem returns null when the menu lacks the share item, for example before
            // inflateMenu has run, so that case is skipped.
            if (item != null)
            {
                item.setVisible(visible);
            }
        }
    }

    public void setTitle(String title)
    {
        TextViewHelper.setText(titleTextView, title, false);
    }

    public void loadBanner(String bannerUrl)
    {
        // An empty or null URL leaves the banner as it is and loads nothing.
        if (isFragmentValid() && !TextUtils.isEmpty(bannerUrl))
        {
            PicassoHelper.getPicasso(bannerImageView.getContext())
                .load(bannerUrl)
                .into(bannerImageView);
        }
    }

    public void setCopyLinkText(String linkText)
    {
        String finalText = linkText;
        // Only text containing .com is trimmed, to everything before the first question mark, so a
        // .com link shows without its query. Text without .com, or without a question mark, is
        // shown whole.
        if (!TextUtils.isEmpty(linkText) && linkText.contains(".com"))
        {
            String[] linkArray = linkText.split("\\?");
            finalText = linkArray[0];
        }
        TextViewHelper.setText(copyLinkTextView, finalText, false);
    }

}
