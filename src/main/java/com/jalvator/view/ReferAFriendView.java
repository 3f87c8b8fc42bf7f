/*
 * Drives the refer-a-friend screen on top of TellAFriendView: it fills the referral list, shows or
 * hides the referral activity section, styles the three share slots and turns widget clicks into
 * events posted on RxEventBus. setUpViews must run first, because it calls the parent's
 * setUpViews, which binds the fields through the generated injector, and then attaches the adapter
 * and listeners. showReferrals sizes the list to at most three compact rows before handing the
 * data to the parent. hideReferrals and the empty branch collapse the same four widgets. Colors
 * come from TenantManager's primary color and tenant-specific button drawables.
 */
package com.jalvator.view;

import android.content.res.Resources;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvator.JalvatorApp;
import com.jalvator.api.TenantManager;
import com.jalvator.data.UserAccount;
import com.jalvator.presenter.ReferAFriendPresenter;
import com.jalvator.presenter.TellAFriendPresenter;
import com.jalvator.usc.R;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.DrawableHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TenantHelper;
import com.jalvator.util.TextViewHelper;

import java.util.Collection;
import java.util.List;

public class ReferAFriendView extends TellAFriendView
{
    TextView messageTextView;
    TextView copyLinkTextView2;
    TextView termsAndConditionsTextView;
    Button viewReferralActivityButton;
    View divider;
    TextView referralActivityHeaderTextView;
    TextView viewAllTextView;
    ListView referralList;
    ImageView shareButton;
    FrameLayout shareLayout1;
    FrameLayout shareLayout2;
    FrameLayout shareLayout3;
    TextView shareTextView1;
    TextView shareTextView2;
    TextView shareTextView3;
    ImageView shareImageView1;
    ImageView shareImageView2;
    ImageView shareImageView3;

    TextView step1TextView;
    TextView step2TextView;
    TextView step3TextView;
    TextView step2MessageTextView;

    protected ReferAFriendView()
    {
        super(null);
    }

    @Override
    protected void setUpViews()
    {
        super.setUpViews();
        // getAdapter here returns the inherited adapter field unchanged, so the list receives
        // whatever adapter is already set, possibly none.
        referralList.setAdapter(getAdapter());

        // The View all link and the referral activity button post the same event, so both lead to
        // the same handling.
        viewAllTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                RxEventBus.post(new ReferAFriendViewAllReferralsClickEvent());
            }
        });

        viewReferralActivityButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                RxEventBus.post(new ReferAFriendViewAllReferralsClickEvent());
            }
        });

        // The share icon is tinted black from resources, while the step icons get the tenant
        // primary color in applyPrimaryColor.
        DrawableHelper.Companion.tint(shareButton, getResources().getColor(R.color.rakuten_black));
        applyPrimaryColor();
        step2MessageTextView.setText(StringHelper.getText(R.string.refer_a_friend_step_2));
    }

    /**
     * Unlike ReferralStatusView, this never creates an adapter; it only exposes the field.
     */
    @Override
    protected BaseAdapter getAdapter()
    {
        BaseAdapter adapter = this.adapter;
        return adapter;
    }

    @Override
    public void showReferrals(List referrals)
    {
        // Nothing happens without a valid fragment and an adapter, and that includes the
        // refer-button update at the end.
        if (isFragmentValid() && adapter != null)
        {
            if (!ArrayHelper.isEmpty((Collection<?>)referrals))
            {
                Resources resources = JalvatorApp.getInstance().getResources();
                int listSize = referrals.size();
                // The list height is the row count times one compact row height, capped at three
                // rows. For example, with a 60px row, 5 referrals give min(3, 5) * 60 = 180px and
                // 2 referrals give 120px. Extra rows scroll inside the fixed-height list.
                int maxVisibleReferalHeight = resources.getDimensionPixelOffset(R.dimen.referral_row_compact_height);
                int maxListItems = 3;// show at most 3 items
                maxListItems = Math.min(maxListItems, listSize);
                // The new LinearLayout params replace the list's existing ones, which assumes its
                // parent is a LinearLayout.
                LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxListItems * maxVisibleReferalHeight);
                referralList.setLayoutParams(listParams);

                referralList.setVisibility(View.VISIBLE);
                referralActivityHeaderTextView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                // The View all link appears only when the cap hides some rows. Its label is the
                // view_all string plus the total in parentheses, so 5 referrals append " (5)".
                if (listSize > 3)
                {
                    viewAllTextView.setText(resources.getString(R.string.view_all) + " (" + listSize + ")");
                    viewAllTextView.setVisibility(View.VISIBLE);
                    TenantHelper.setPrimaryTextColor(viewAllTextView);
                }
                else
                {
                    viewAllTextView.setVisibility(View.GONE);
                }
                // The parent's showReferrals runs only for a non-empty list and only after the
                // layout changes, so an empty list never reaches it.
                super.showReferrals(referrals);
            }
            else
            {
                // A list that ArrayHelper reports as empty collapses the list, link, header and
                // divider, just as hideReferrals does.
                referralList.setVisibility(View.GONE);
                viewAllTextView.setVisibility(View.GONE);
                referralActivityHeaderTextView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            // This runs for both empty and non-empty lists, so button visibility is refreshed on
            // every valid call.
            updateReferButton();
        }
    }

    private void applyPrimaryColor()
    {
        // The primary color is read from TenantManager for each text color and each drawable tint.
        step1TextView.setTextColor(TenantManager.getInstance().getPrimaryColor());
        step2TextView.setTextColor(TenantManager.getInstance().getPrimaryColor());
        step3TextView.setTextColor(TenantManager.getInstance().getPrimaryColor());

        DrawableHelper.Companion.tint(step1TextView, TenantManager.getInstance().getPrimaryColor());
        DrawableHelper.Companion.tint(step2TextView, TenantManager.getInstance().getPrimaryColor());
        DrawableHelper.Companion.tint(step3TextView, TenantManager.getInstance().getPrimaryColor());
    }

    /**
     * Collapses the same four widgets as the empty branch of showReferrals but leaves the referral
     * activity button alone.
     */
    public void hideReferrals()
    {
        if (isFragmentValid())
        {
            referralList.setVisibility(View.GONE);
            viewAllTextView.setVisibility(View.GONE);
            referralActivityHeaderTextView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    private void updateReferButton()
    {
        if (isFragmentValid())
        {
            // The referral activity button is shown only when the tenant supports the V3 API and
            // the user is logged in; any other combination hides it.
            if (TenantManager.getInstance().supportsV3Api() && UserAccount.getInstance().isLoggedIn())
            {
                viewReferralActivityButton.setVisibility(View.VISIBLE);
            }
            else
            {
                viewReferralActivityButton.setVisibility(View.GONE);
            }
        }
    }

    public void setUpShareButtons()
    {
        if (isFragmentValid())
        {
            // Slot 1 gets Facebook, slot 2 SMS and slot 3 email, which matches the events posted
            // by onShareButton1Clicked through onShareButton3Clicked. Reordering these calls
            // without changing the handlers would mislabel the buttons.
            setFacebookShare(shareLayout1, shareTextView1, shareImageView1);
            setSmsShare(shareLayout2, shareTextView2, shareImageView2);
            setEmailShare(shareLayout3, shareTextView3, shareImageView3);
        }
    }

    /**
     * The three share helpers differ only in the tenant drawable, label string and icon, and each
     * applies the tenant's all-caps button setting.
     */
    private void setFacebookShare(View button, TextView textView, ImageView icon)
    {
        button.setBackgroundResource(TenantManager.getInstance().getFacebookButtonDrawableRes());
        textView.setText(StringHelper.getString(R.string.share_to_facebook));
        textView.setAllCaps(TenantManager.getInstance().supportsButtonFontsAllCaps());
        icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_facebook_black_24dp));
    }

    private void setSmsShare(View button, TextView textView, ImageView icon)
    {
        button.setBackgroundResource(TenantManager.getInstance().getSmsButtonDrawableRes());
        textView.setText(StringHelper.getString(R.string.share_to_sms));
        textView.setAllCaps(TenantManager.getInstance().supportsButtonFontsAllCaps());
        icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_comment_black_24dp));
    }

    private void setEmailShare(View button, TextView textView, ImageView icon)
    {
        button.setBackgroundResource(TenantManager.getInstance().getEmailButtonDrawableRes());
        textView.setText(StringHelper.getString(R.string.share_to_email));
        textView.setAllCaps(TenantManager.getInstance().supportsButtonFontsAllCaps());
        icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_email_black_24dp));
    }

    public void setMessage(String message)
    {
        TextViewHelper.setText(messageTextView, message, false);
    }

    /**
     * The click methods below are called by the injector's listeners. They only post an event and
     * do no work themselves.
     */
    public void onTermsAndConditionsClicked()
    {
        RxEventBus.post(new ReferAFriendPresenter.ReferAFriendTermsAndConditionsLegacyClickEvent());
    }

    public void onCopyClicked()
    {
        RxEventBus.post(new TellAFriendPresenter.ReferAFriendCopyClickEvent());
    }

    public void onShareClicked()
    {
        RxEventBus.post(new TellAFriendPresenter.ReferAFriendShareClickEvent());
    }

    public void onShareButton1Clicked()
    {
        RxEventBus.post(new ReferAFriendPresenter.ReferAFriendViaFbClickEvent());
    }

    public void onShareButton2Clicked()
    {
        RxEventBus.post(new ReferAFriendPresenter.ReferAFriendViaSmsClickEvent());
    }

    public void onShareButton3Clicked()
    {
        RxEventBus.post(new ReferAFriendPresenter.ReferAFriendViaEmailClickEvent());
    }


    /**
     * Posted from both the View all link and the referral activity button; it carries no data.
     */
    public static class ReferAFriendViewAllReferralsClickEvent {}
}
