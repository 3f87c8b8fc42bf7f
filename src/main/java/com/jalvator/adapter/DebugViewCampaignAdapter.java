/*
 * Fills a list of scheduled campaigns for a debug screen. Each row shows a campaign's title, name,
 * start time and end time. A tap on the row posts a ScheduledCampaignClickedEvent carrying that
 * row's model to RxEventBus. getView inflates a row only when no recycled view is given, keeps the
 * row's child views in a DebugViewCampaignViewHolder stored as the view's tag, and rebinds every
 * field on each call.
 */
package com.jalvator.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.database.room.entity.ScheduledCampaignModel;
import com.jalvator.util.DateFormatterFeatureConfig;
import com.valvilio.corebase.utils.RxEventBus;
import com.twotoasters.sectioncursoradapter.adapter.viewholder.ViewHolder;

import java.util.List;

public class DebugViewCampaignAdapter extends BaseListAdapter {

    /**
     * Posted on a row tap; receivers read the tapped campaign from its field.
     */
    public static class ScheduledCampaignClickedEvent {
        public final ScheduledCampaignModel campaign;

        public ScheduledCampaignClickedEvent(ScheduledCampaignModel campaign) {
            this.campaign = campaign;
        }
    }

    public DebugViewCampaignAdapter(List list) {
        super(list);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final DebugViewCampaignViewHolder viewHolder;
        if (convertView == null) {
            convertView = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_debug_campaign, parent, false);
            viewHolder = new DebugViewCampaignViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder set when it was inflated, so its child
            // views are not looked up again; this relies on every recycled view having come from
            // this method.
            viewHolder = (DebugViewCampaignViewHolder) convertView.getTag();
        }

        final ScheduledCampaignModel item = (ScheduledCampaignModel) getItem(position);
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.nameView.setText(item.getCampaignName());

        String startDateString = "-";
        // A missing start counts as 0, and a value that is not above 0 keeps the "-" placeholder;
        // a positive value is multiplied by 1000 before formatting, so a start of 5 is passed as
        // 5000.
        long startDate = item.getStartDate() != null ? item.getStartDate() : 0L;
        if (startDate > 0) {
            startDateString = DateFormatterFeatureConfig.formatDate(startDate * 1000L, "MM/dd/yyyy h:mm a");
        }
        viewHolder.startDateView.setText(startDateString);

        String endDateString = "-";
        long endDate = item.getEndDate() != null ? item.getEndDate() : 0L;
        if (endDate > 0) {
            endDateString = DateFormatterFeatureConfig.formatDate(endDate * 1000L, "MM/dd/yyyy h:mm a");
        }
        viewHolder.endDateView.setText(endDateString);

        // A new listener is set on every bind and replaces the one from the row's earlier item, so
        // a recycled row posts its current campaign.
        viewHolder.campaignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxEventBus.post(new ScheduledCampaignClickedEvent(item));
            }
        });
        return convertView;
    }

    public static class DebugViewCampaignViewHolder extends ViewHolder {
        public final View campaignView;
        public final TextView endDateView;
        public final TextView nameView;
        public final TextView startDateView;
        public final TextView titleView;

        public DebugViewCampaignViewHolder(View view) {
            super(view);
            campaignView = view.findViewById(R.id.item_debug_campaign_view);
            titleView = (TextView) view.findViewById(R.id.item_debug_campaign_title);
            nameView = (TextView) view.findViewById(R.id.item_debug_campaign_name);
            startDateView = (TextView) view.findViewById(R.id.item_debug_start_date);
            endDateView = (TextView) view.findViewById(R.id.item_debug_end_date);
        }
    }
}
