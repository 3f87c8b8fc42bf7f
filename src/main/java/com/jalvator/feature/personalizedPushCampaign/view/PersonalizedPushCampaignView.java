/*
 * List view for a campaign screen. initViews finds the ViewSwitcher and ListView and adds two
 * header views: the campaign header with banner, title, message, clock, countdown and description,
 * and then the end-time row. getAdapter picks the in-store or regular campaign adapter once, based
 * on inStoreMode at that moment. showContent switches to the second child of the switcher, and
 * updateCountdown writes the remaining time as hours, minutes and seconds.
 */
package com.jalvator.feature.personalizedPushCampaign.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import com.jalvator.R;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.feature.personalizedPushCampaign.inStore.PersonalizedPushInStoreCampaignAdapter;
import com.jalvator.util.StringHelper;
import com.jalvator.util.ViewUtils;
import com.jalvator.view.BaseListView;

import java.util.concurrent.TimeUnit;

public class PersonalizedPushCampaignView extends BaseListView {

    public ViewSwitcher switcher;
    public ImageView bannerImage;
    public TextView titleText;
    public TextView messageText;
    public ImageView clockImage;
    public TextView countdownText;
    public TextView endTimeText;
    public Button todaysDealsButton;

    /**
     * Read only when the adapter is first created; changing it afterwards does not swap adapters.
     */
    public boolean inStoreMode = false;
    public TextView descriptionText;

    public PersonalizedPushCampaignView(final Fragment fragment, final Bundle bundle){
        super(fragment, bundle);
    }

    @Override
    public BaseAdapter getAdapter() {
        // The adapter is created lazily on the first call made while attached; until then this
        // returns the stored adapter, which may be null.
        if(adapter == null && isAttached()){
            if(inStoreMode){
                adapter = new PersonalizedPushInStoreCampaignAdapter();
            } else {
                adapter = new PersonalizedPushCampaignAdapter();
            }
        }
        return adapter;
    }

    public void showContent(){
        // Acts only when the switcher has exactly two children and is not already showing index 1.
        if(isAttached() && switcher !=null && switcher.getChildCount() == 2
                && switcher.getDisplayedChild() !=1) {
            switcher.setDisplayedChild(1);
        }
    }

    public void updateCountdown(long endTime){
        if(isAttached()) {
            ViewUtils.setVisibility(View.VISIBLE, countdownText);
            if (countdownText != null) {

                // The remaining time is split into whole units: 3,725,000 ms gives 1 hour, 62 - 60
                // = 2 minutes and 3725 - 3720 = 5 seconds. An end time in the past leaves all
                // three at 0.
                long millisUntilFinished = endTime - System.currentTimeMillis();
                int hours = 0;
                int minutes = 0;
                int seconds = 0;

                if(millisUntilFinished > 0) {
                    hours = (int) TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                }

                if(millisUntilFinished > 0) {
                    minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
                }

                if(millisUntilFinished > 0) {
                    seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                }

                // Each count both selects the plural form and fills in its placeholder.
                final String hoursText = StringHelper.getQuantityString(R.plurals.time_hours, hours, hours);
                final String minutesText = StringHelper.getQuantityString(R.plurals.time_minutes, minutes, minutes);
                final String secondsText = StringHelper.getQuantityString(R.plurals.time_seconds, seconds, seconds);

                String timeLeftText = hours + " " + hoursText + ", " + minutes + " " + minutesText + ", " + seconds + " " + secondsText;
                countdownText.setText(timeLeftText);
            }
        }
    }

    @Override
    public void initViews() {
        View view = getView();
        if (view != null) {
            switcher = (ViewSwitcher) findView(R.id.viewSwitcher);
            listView = view.findViewById(R.id.listView);

            //header
            View topView = LayoutInflater.from(getActivity()).inflate(R.layout.view_personalized_push_campaign_header,
                    null, false);
            // The campaign header is added first, so it sits above the end-time row added below.
            listView.addHeaderView(topView);

            View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.view_personalized_push_campaign_end_time_view,
                    null);
            endTimeText = bottomView.findViewById(R.id.campaignEndTimeTextView);
            listView.addHeaderView(bottomView);

            // The deals button comes from the fragment's root view, not from either header.
            todaysDealsButton = view.findViewById(R.id.todaysDealsButton);

            bannerImage = topView.findViewById(R.id.bannerImageView);
            titleText = topView.findViewById(R.id.campaignTitleTextView);
            messageText = topView.findViewById(R.id.campaignMessageTextView);
            clockImage = topView.findViewById(R.id.campaignClockImageView);
            countdownText = topView.findViewById(R.id.campaignCountdownTextView);
            descriptionText = topView.findViewById(R.id.descriptionTextView);

            descriptionText.setTextColor(LegacyColorsConfig.INSTANCE.getTextColor());
        }
    }
}
