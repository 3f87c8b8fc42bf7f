/*
 * Featured list showing the primary campaign. It is limited to three visible items and has a
 * show-more footer and a new-search footer. When a scheduled campaign countdown applies, a banner
 * header is added whose timer updates every second. When the timer finishes, it posts an event
 * that starts a scheduled campaign sync, and onStop cancels the timer. While expanded, setItems
 * resizes the header to cover the leading group rows plus the banner and pull-to-top heights.
 */
package com.jalvator.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.adapter.MultiListAdapter;
import com.jalvator.api.TenantManager;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.SearchSuggestionsFragment;
import com.jalvator.model.MultiListGroupModel;
import com.jalvator.model.MultiListModel;
import com.jalvator.service.ScheduledCampaignJobIntentService;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.CountdownHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.ScheduledCampaignHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TenantHelper;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.ViewUtils;
import com.jalvator.widget.SolidTenantDrawableButton;

import java.util.List;

/**
 * Custom view extension for the FeaturedView that displays the primary campaign.
 */
public class PrimaryCampaignView extends FeaturedView {

    /**
     * Non-null only while a countdown is running. It is cleared by onStop and by the timer's own
     * onFinish.
     */
    private CountDownTimer countDownTimer;
    private View showMoreFooter;
    private TextView showMoreText;
    /**
     * Stays null when no countdown is due at setup time.
     */
    private View scheduledBanner;

    public PrimaryCampaignView(Fragment fragment, Bundle bundle) {
        super(fragment, bundle);
    }

    @Override
    protected void initActivity(Activity activity) {
        super.initActivity(activity);
        // Runs after the parent's setup because the banner is added to listView as a header.
        addScheduledBanner(activity);
    }

    @Override
    protected BaseAdapter createAdapter() {
        if (adapter == null && isAttached()) {
            // The adapter is built once and then reused.
            adapter = new MultiListAdapter();
        }
        return adapter;
    }

    @Override
    public void onStop() {
        if (countDownTimer != null) {
            // Cancelling here stops the ticks, and the sync post at finish, once the view has
            // stopped.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onStop();
    }

    @Override
    protected void limitVisibleItems(){
        // The collapsed list shows at most three items.
        setVisibleItemCount(3);
    }

    @Override
    protected boolean isExpandable() {
        // The list can be expanded only while it is not already expanded.
        return !expanded;
    }

    @Override
    protected void setupListView(ListView listView) {
        super.setupListView(listView);
        // The show-more footer is added first, so it sits above the search footer.
        addShowMoreFooter(listView);
        addSearchFooter(listView);
    }

    @Override
    public void setItems(List list) {
        // The header is resized only for a non-empty list and an existing header.
        if (isAttached() && headerView != null && !ArrayHelper.isEmpty(list)) {
            updateHeaderHeight(list);
        }
        super.setItems(list);
    }

    /**
     * Only runs while expanded. It counts group models only at the start of the list and stops at
     * the first non-group. For example, two leading groups, a group height of 48 px, a 40 px
     * banner and no top view give 2*48+40+0 = 136. The float total is truncated to int.
     */
    private void updateHeaderHeight (List<MultiListModel> list) {
        if (expanded) {
            Resources res = JalvatorApp.getAppContext().getResources();
            float bannerHeight = 0;
            if (ScheduledCampaignHelper.shouldShowCountdown()) {
                bannerHeight = res.getDimension(R.dimen.featured_view_countdown_banner_extra_height);
            }
            float topHeight = 0;
            if (showTopView) {
                topHeight = res.getDimension(R.dimen.featured_view_pulltotop_height);
            }
            int groupCount = 0;
            for (MultiListModel model : list) {
                if (model instanceof MultiListGroupModel) {
                    groupCount++;
                } else {
                    break;
                }
            }

            if (groupCount > 0) {
                float height = res.getDimension(R.dimen.list_item_group_height);
                setHeaderHeight((int) (height * groupCount + bannerHeight + topHeight));
            } else {
                setHeaderHeight((int) (bannerHeight + topHeight));
            }
        }
    }

    private void addScheduledBanner (Activity activity) {
        boolean showCountdown = ScheduledCampaignHelper.shouldShowCountdown();
        if(showCountdown) {
            scheduledBanner = LayoutInflater.from(activity).inflate(R.layout.view_campaign_banner_list_header_item,
                    null);
            boolean showDays = ScheduledCampaignHelper.shouldShowDays();
            // A negative remaining time is clamped to 0, so the timer starts already finished.
            long timerDiff = Math.max(ScheduledCampaignHelper.getTimeRemaining(), 0);
            startCountdown(timerDiff, showDays);
            // The banner becomes a list header only when a countdown is due.
            listView.addHeaderView(scheduledBanner);
        }
        ViewUtils.setVisibility(scheduledBanner, showCountdown ? View.VISIBLE : View.GONE);
    }

    private void startCountdown(long timerDiff, final boolean showDays) {
        // Any earlier timer is cancelled, so only one timer writes to the banner.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        final TextView countdownText = (TextView) scheduledBanner
                .findViewById(R.id.view_banner_list_header_item_count_down_text);

        // The text is filled before the timer starts, so the banner never shows empty.
        CountdownHelper.setCountdownText(countdownText, showDays, timerDiff);

        // Counts down the remaining time, updating the text once per second.
        countDownTimer = new CountDownTimer(timerDiff, 1000) {
            @Override
            public void onTick(long timerRemaining) {
                CountdownHelper.setCountdownText(countdownText, showDays, timerRemaining);
            }

            @Override
            public void onFinish() {
                // Cleared first, so onStop does not cancel a timer that has already finished.
                countDownTimer = null;
                CountdownHelper.setCountdownText(countdownText, showDays, 0);
                // At zero the text reads 0 and a scheduled campaign sync is requested.
                RxEventBus.post(new ScheduledCampaignJobIntentService.StartScheduledCampaignSyncEvent());
            }
        };
        countDownTimer.start();
    }

    private void addShowMoreFooter(ListView listView) {
        showMoreFooter = LayoutInflater.from(getActivity()).inflate(R.layout.show_more_list_footer_item, null);
        showMoreText = (TextView) showMoreFooter.findViewById(R.id.pcv_show_more_text);
        showMoreText.setAllCaps(TenantManager.getInstance().supportsButtonFontsAllCaps());
        TenantHelper.setPrimaryTextColor(showMoreText);
        Drawable arrow = ContextCompat.getDrawable(JalvatorApp.getAppContext(), R.drawable.ic_arrow_down_xhdpi);
        // If the arrow drawable cannot be loaded, the text is shown without it.
        if (arrow != null) {
            arrow = DrawableCompat.wrap(arrow);
            // Wrapping and mutating keeps the tint from changing other uses of this drawable.
            DrawableCompat.setTint(arrow.mutate(), TenantManager.getInstance().getPrimaryColor());
            showMoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        }
        showMoreFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxEventBus.post(new CampaignShowMoreClickedEvent());
            }
        });
        listView.addFooterView(showMoreFooter);
    }

    public static class CampaignShowMoreClickedEvent {}

    private void addSearchFooter(ListView listView) {
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.search_list_footer_item, null);
        SolidTenantDrawableButton copyReferral = (SolidTenantDrawableButton)footer.findViewById(R.id.show_more_solid_button);
        copyReferral.setButtonDrawableLeft(R.drawable.ic_search_button_xhdpi);
        copyReferral.setButtonText(R.string.new_search);
        copyReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchFragmentEvent event = new LaunchFragmentEvent(SearchSuggestionsFragment.class, R
                        .string.action_search);
                // The search fragment is launched with tab type 1.
                event.setTabType(1);
                RxEventBus.post(event);
            }
        });

        listView.addFooterView(footer);
    }

    /**
     * Sets the visibility of the "View More Footer"
     * @param visibility View.GONE, View.INVISIBLE, or View.VISIBLE
     */
    public void setFooterVisibility(int visibility) {
        // The footer and its text are set separately, and each is skipped while it is null.
        if (showMoreFooter != null) {
            ViewUtils.setVisibility(showMoreFooter, visibility);
        }
        if(showMoreText != null) {
            ViewUtils.setVisibility(showMoreText, visibility);
        }
    }

    public void setShowMoreCount(int extraCount) {
        // The plural text is chosen by extraCount and shows the count itself.
        TextViewHelper.setText(showMoreText, StringHelper.getQuantityString(R.plurals.show_more_plural, extraCount, extraCount));
    }

    @Override
    public int getSectionHeight() {
        // The section height is a fixed 212 rather than a value derived from content.
        return 212;
    }

    @Override
    protected int getTitleRes() {
        return R.string.campaign_title;
    }
}
