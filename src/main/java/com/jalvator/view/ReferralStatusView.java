/*
 * Shows the legacy referral status list with a terms-and-conditions header, a bottom spacer and a
 * refer button whose placement depends on whether any referrals exist. setUpViews binds the fields
 * with ButterKnife, decorates the list and only then sets the adapter, which getAdapter creates
 * lazily. showReferrals restyles the button area and passes the list to the parent. It does
 * nothing until setUpViews has created the adapter while the fragment was valid.
 */
package com.jalvator.view;

import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvator.adapter.LegacyReferralStatusAdapter;
import com.jalvator.api.TenantManager;
import com.jalvator.presenter.ReferralStatusPresenter;
import com.jalvator.usc.R;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TenantHelper;

import java.util.Collection;
import java.util.List;

public class ReferralStatusView extends BaseListView
{
    ListView referralList;
    TextView referDescriptionTextView;
    Button referButton;
    LinearLayout referButtonLayout;


    public ReferralStatusView(Fragment fragment)
    {
        super(fragment);
    }


    @Override
    protected void setUpViews()
    {
        if (isFragmentValid())
        {
            ButterKnife.inject(this, getView());
            // The inflated referral_status_footer layout is added as a list header, so the terms
            // link sits above the rows and scrolls with them.
            View footer = LayoutInflater.from(getContext()).inflate(R.layout.referral_status_footer, null, false);
            TextView termTextView = (TextView)footer.findViewById(R.id.refer_a_friend_terms_conditions_text_view);
            termTextView.setAllCaps(TenantManager.getInstance().supportsButtonFontsAllCaps());
            TenantHelper.setPrimaryTextColor(termTextView);
            termTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    RxEventBus.post(new ReferralStatusPresenter.ReferAFriendStatusViewTermsAndConditionsLegacyClickEvent());
                }
            });
            // Header and footer views are added before setAdapter, which is the order ListView
            // needs on older Android releases for them to appear.
            referralList.addHeaderView(footer);

            // An empty view with a fixed height from dimens is added as a list footer, giving
            // extra scrollable space after the last row.
            View padding = new View(getContext());
            padding.setLayoutParams(
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.referral_status_bottom_padding_height)));
            referralList.addFooterView(padding);

            referralList.setAdapter(getAdapter());
        }
    }

    @Override
    protected BaseAdapter getAdapter()
    {
        if (adapter == null)
        {
            adapter = new LegacyReferralStatusAdapter();
        }
        return adapter;
    }

    @Override
    public void showReferrals(List referrals)
    {
        if (isFragmentValid() && adapter != null)
        {
            // The cast assumes referButtonLayout sits in a FrameLayout. Gravity is changed in
            // place on the existing params object.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)referButtonLayout.getLayoutParams();
            // With referrals, the button sits at the bottom centre over a gradient and the
            // description is hidden. With none, the button area is centered with no background and
            // the description is shown.
            if (!ArrayHelper.isEmpty((Collection <?>)referrals))
            {
                referButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.refer_button_gradient));
                referDescriptionTextView.setVisibility(View.GONE);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }
            else
            {
                referButtonLayout.setBackground(null);
                referDescriptionTextView.setVisibility(View.VISIBLE);
                referDescriptionTextView.setText(StringHelper.getText(R.string.refer_a_friend_description));
                params.gravity = Gravity.CENTER;
            }

            // The refer button is made visible in both cases.
            referButton.setVisibility(View.VISIBLE);
            super.showReferrals(referrals);
        }
    }

    public void onReferClicked()
    {
        RxEventBus.post(new ReferralStatusReferButtonClickedEvent());
    }

    public static class ReferralStatusReferButtonClickedEvent {}
}
