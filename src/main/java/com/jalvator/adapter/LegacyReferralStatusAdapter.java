/*
 * Renders referral members as list rows. getView reuses recycled rows by taking their holder from
 * the view tag, or inflates a new row and injects a new holder. It then fills in the name or
 * email, date, status and state text. Two flags on the member decide the state visibility, the
 * status color and check icon, and whether tapping the state text posts
 * ReferralStatusInfoButtonClickedEvent on RxEventBus.
 */
package com.jalvator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvator.R;
import com.jalvator.api.model.ReferralMember;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.TenantHelper;

public class LegacyReferralStatusAdapter extends BaseListAdapter {

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    public int getSourceId() {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ReferralStatusViewHolder holder;

        //Inflate a new row view if none was recycled from previous ones
        if (convertView != null) {
            view = convertView;
            // A recycled row's tag is the holder stored when that row was first inflated below.
            holder = (ReferralStatusViewHolder) convertView.getTag();
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(com.jalvator.R.layout.legacy_referral_status_row_view, parent, false);
            holder = new ReferralStatusViewHolder(view);
            view.setTag(holder);
        }

        // Every item must be a ReferralMember, or this cast throws.
        ReferralMember referralDetails = (ReferralMember) getItem(position);
        holder.emailTextView.setText(referralDetails.getNameOrEmail());
        holder.dateTextView.setText(referralDetails.getDate());

        //Status
        holder.statusTextView.setText(referralDetails.getStatus());

        //State
        holder.stateTextView.setText(referralDetails.getState());
        // The same flag also picks the status styling below, so a shown state always comes with
        // the tenant color and check icon on the status.
        holder.stateTextView.setVisibility(referralDetails.shouldStateAndCheckBeVisible() ? View.VISIBLE : View.GONE);

        //Status Text and Color
        if (referralDetails.shouldStateAndCheckBeVisible()) {
            //While state & Check are visible, Status text uses the tenant styling and a check icon
            TenantHelper.setPrimaryTextColor(holder.statusTextView);
            holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.status_check_icon, 0, 0, 0);
        } else {
            //Otherwise the default text color
            holder.statusTextView.setTextColor(parent.getContext().getResources().getColor(R.color.dark_text));
            // The check icon is removed explicitly because a recycled row may still show it from
            // an earlier member.
            holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        //Info icon on the state
        if (referralDetails.shouldInfoBeVisible()) {
            //need to put drawable on the right for this status
            holder.stateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.info_icon_gray_small, 0);
            holder.stateTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxEventBus.post(new ReferralStatusInfoButtonClickedEvent());
                }
            });
        } else {
            holder.stateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Clearing the listener matters for the same reason: a recycled row would otherwise
            // keep posting the info event for a member without the info flag.
            holder.stateTextView.setOnClickListener(null);
        }

        //Remove any drawables and click listeners if neither state nor info is shown
        if (!referralDetails.shouldStateAndCheckBeVisible() && !referralDetails.shouldInfoBeVisible()) {
            holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.statusTextView.setOnClickListener(null);
        }

        return view;
    }

    /**
     * Its fields are filled by ButterKnife.inject, which delegates to the matching view injector
     * class, so the field names must match that class.
     */
    static final class ReferralStatusViewHolder {
        TextView emailTextView;
        TextView dateTextView;
        TextView statusTextView;
        TextView stateTextView;

        ReferralStatusViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Carries no data; subscribers learn only that an info-enabled state text was tapped.
     */
    public static class ReferralStatusInfoButtonClickedEvent {
    }
}
