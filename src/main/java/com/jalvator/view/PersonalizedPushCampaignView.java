/*
 * Drives the screen for a personalized push campaign. It is made of a list with two header views
 * (a cashback summary and a campaign header that holds the footer text), a call-to-action button,
 * and a two-child switcher. Callers set in-store mode before the adapter exists, call loadAdapter,
 * then call one of showPendingState, showCampaign or showErrorState. Each of these sets the
 * visibility of the same set of widgets and, where an adapter exists, turns its detail rows on or
 * off. The public methods check attachment or null widgets, so calls made before setUpViews or
 * after detach change nothing.
 */
package com.jalvator.view;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.adapter.PersonalizedPushCampaignAdapter;
import com.jalvator.adapter.PersonalizedPushInStoreCampaignAdapter;
import com.jalvator.api.TenantManager;
import com.jalvator.event.RequestedCloseFragmentEvent;
import com.jalvator.util.CountdownHelper;
import com.jalvator.util.ImageHelper;
import com.jalvator.util.PicassoHelper;
import com.jalvator.util.StickyViewUtils;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TenantHelper;
import com.jalvator.util.ViewUtils;
import com.twotoasters.servos.util.otto.BusProvider;

/**
 * Manages Campaign View for Personalized Push Campaigns
 */
public class PersonalizedPushCampaignView extends BaseListView {

    private ViewSwitcher switcher;
    private ImageView iconImage;
    private ImageView heroImage;
    /**
     * Chooses which adapter class createAdapter builds. The casts in showPendingState and
     * showCampaign rely on this flag still matching the adapter that was built.
     */
    private boolean inStoreMode;
    private TextView statusText;
    private TextView detailText;
    private TextView countdownText;
    private TextView titleText;
    private TextView footerText;
    private Button actionButton;

    public PersonalizedPushCampaignView(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void setUpViews() {
        View fragmentView = getView();
        // Without a fragment view nothing is bound, and every widget field stays null.
        if (fragmentView == null) return;

        switcher = (ViewSwitcher) findView(R.id.auxActivity_viewSwitcher);
        listView = (ListView) fragmentView.findViewById(R.id.auxActivity_listView_pushMessagingService);
        View cashbackAmountView = LayoutInflater.from(getActivity())
                .inflate(R.layout.pms_campaign_cashback_amount_layout, null, false);
        // Both headers are added here, before loadAdapter sets the adapter. The cashback view
        // comes first, so it sits above the campaign header.
        listView.addHeaderView(cashbackAmountView);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.pms_campaign_header_layout, null);
        // The footer text lives in the second header, not in the cashback view.
        footerText = (TextView)headerView.findViewById(R.id.pms_TextView_footer);
        listView.addHeaderView(headerView);

        actionButton = (Button) fragmentView.findViewById(R.id.auxActivity_button_cta);
        heroImage = (ImageView) cashbackAmountView.findViewById(R.id.pms_ImageView_hero);
        statusText = (TextView) cashbackAmountView.findViewById(R.id.pms_TextView_status);
        detailText = (TextView) cashbackAmountView.findViewById(R.id.pms_TextView_cb_details);
        iconImage = (ImageView) cashbackAmountView.findViewById(R.id.pms_ImageView_hourglass);
        countdownText = (TextView) cashbackAmountView.findViewById(R.id.pms_TextView_countdown);
        titleText = (TextView) cashbackAmountView.findViewById(R.id.pms_TextView_title);
        // The title always uses the tenant's primary color, whatever state is shown later.
        titleText.setTextColor(TenantManager.getInstance().getPrimaryColor());
    }

    @Override
    public BaseAdapter createAdapter() {
        // The adapter is built once. Changing inStoreMode afterwards does not replace it.
        if (adapter == null && isAttached()) {
            if (inStoreMode) {
                adapter = new PersonalizedPushInStoreCampaignAdapter();
            } else {
                adapter = new PersonalizedPushCampaignAdapter();
            }
        }
        return adapter;
    }

    /** Binds the rows again, after the caches they read changed. */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The campaign's title, under the list's header. */
    public void setFooterText(String text) {
        if (footerText != null) {
            footerText.setText(text);
        }
    }

    public void loadAdapter() {
        // The adapter is set only when the list has none yet, so repeated calls do nothing.
        if (isAttached() && listView != null && listView.getAdapter() == null){
            listView.setAdapter(createAdapter());
        }
    }

    /**
     * Switches the ViewSwitcher to its first child
     */
    public void showPrimaryState() {
        // Acts only when the switcher has exactly two children and is not already on the first
        // one.
        if (isAttached() && switcher != null && switcher.getChildCount() == 2 && switcher.getDisplayedChild() != 0){
            switcher.setDisplayedChild(0);
        }
    }

    /**
     * Switches the ViewSwitcher to its second child
     */
    public void showSecondaryState() {
        // Same guard as showPrimaryState, but for the second child.
        if (isAttached() && switcher != null && switcher.getChildCount() == 2 && switcher.getDisplayedChild() != 1){
            switcher.setDisplayedChild(1);
        }
    }

    /**
     * Updates the view to the pending state of a purchase and
     * sets the list to show no previous cash back for the campaign
     * @param storeName Name of the store providing the cashback
     * @param campaignEndDateMillis Time when the campaign will end as an absolute UTC epoch
     */
    public void showPendingState(String storeName, long campaignEndDateMillis) {
        if (isAttached()) {
            setViewVisibility(heroImage, View.GONE);
            setViewVisibility(titleText, View.GONE);
            setViewVisibility(statusText, View.VISIBLE);
            setViewVisibility(actionButton, View.GONE);
            setViewVisibility(footerText, View.GONE);

            if (detailText != null) {
                detailText.setVisibility(View.VISIBLE);
                detailText.setText(StringHelper.getString(R.string.pending_state_cashback_detail, storeName));
                // The pending detail uses a fixed color resource instead of the tenant color.
                detailText.setTextColor(getResources().getColor(R.color.button_normal));
            }

            if (iconImage != null) {
                iconImage.setVisibility(View.VISIBLE);
                // The drawable is wrapped and mutated before tinting, so the tint does not change
                // other users of the same drawable.
                Drawable iconVector = DrawableCompat.wrap(ContextCompat.getDrawable(JalvatorApp.getAppContext(), R.drawable.ic_thin_hourglass_xhdpi));
                DrawableCompat.setTint(iconVector.mutate(), TenantManager.getInstance().getPrimaryColor());
                iconImage.setImageDrawable(iconVector);
            }
            // Unlike showCampaign, the countdown is shown here whatever the end date is.
            showCountdown(campaignEndDateMillis);

            // Pending state hides the previous-cashback or details rows. The cast matches the
            // adapter class that inStoreMode selected in createAdapter.
            if (adapter != null) {
                if (inStoreMode) {
                    ((PersonalizedPushInStoreCampaignAdapter) adapter).setShowPreviousCashBack(false);
                } else {
                    ((PersonalizedPushCampaignAdapter) adapter).setDetailsVisible(false);
                }
            }
        }
    }

    /**
     * Updates the view to the campaign state and sets the adapter
     * list to show previous cash back for the campaign
     * @param heroImageUrl the URL provided by the campaign for the image to use when
     * displaying the campaign, if none it will load a default image sized to the screen
     * @param campaignTitle the custom campaign title provided by the campaign, if none
     * the title is hidden.
     * @param campaignEndDateMillis Time when the campaign will end
     */
    public void showCampaign(String heroImageUrl, String campaignTitle, long campaignEndDateMillis) {
        if (isAttached()) {
            setViewVisibility(heroImage, View.VISIBLE);
            setViewVisibility(statusText, View.GONE);
            setViewVisibility(detailText, View.GONE);
            setViewVisibility(iconImage, View.GONE);
            setViewVisibility(countdownText, View.GONE);
            setViewVisibility(actionButton, View.GONE);

            if (titleText != null) {
                if (!TextUtils.isEmpty(campaignTitle)) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(campaignTitle);
                } else {
                    titleText.setVisibility(View.GONE);
                }
            }

            if (heroImage != null) {
                AppCompatActivity activity = getAppCompatActivity();
                if (activity != null) {
                    int imageWidth;
                    // The image is as wide as the screen in portrait and half the screen in
                    // landscape; for example, a screen 1920 px wide in landscape gives 960. The
                    // height is the sticky header height.
                    if (ViewUtils.isPortrait()) {
                        imageWidth = ImageHelper.getScreenSize(activity).x;
                    } else {
                        imageWidth = ImageHelper.getScreenSize(activity).x/2;
                    }
                    int imageHeight = StickyViewUtils.getHeaderHeight(activity, false);
                    // With no URL, the bundled background is loaded at the same size instead, so
                    // the header never stays blank.
                    if (!TextUtils.isEmpty(heroImageUrl)) {
                        PicassoHelper.getPicasso(activity)
                                .load(heroImageUrl)
                                .resize(imageWidth, imageHeight)
                                .centerCrop()
                                .placeholder(android.R.color.transparent)
                                .into(heroImage);
                    } else {
                        PicassoHelper.getPicasso(activity)
                                .load(R.drawable.pms_hero_background)
                                .resize(imageWidth, imageHeight)
                                .centerCrop()
                                .into(heroImage);
                    }
                }
            }

            // An end date of zero or less means there is no timer, and the footer is hidden.
            if (campaignEndDateMillis > 0) {
                showTimer(campaignEndDateMillis);
            } else {
                setViewVisibility(footerText, View.GONE);
            }

            // Campaign state turns the previous-cashback or details rows back on.
            if (adapter != null) {
                if (inStoreMode) {
                    ((PersonalizedPushInStoreCampaignAdapter) adapter).setShowPreviousCashBack(true);
                } else {
                    ((PersonalizedPushCampaignAdapter) adapter).setDetailsVisible(true);
                }
            }
        }
    }

    /**
     * Updates the view for the error state to show the correct error messaging
     */
    public void showErrorState() {
        if (isAttached()) {
            setViewVisibility(heroImage, View.GONE);
            setViewVisibility(titleText, View.GONE);
            setViewVisibility(statusText, View.GONE);
            setViewVisibility(iconImage, View.GONE);
            setViewVisibility(countdownText, View.GONE);
            setViewVisibility(footerText, View.GONE);
            if (detailText != null) {
                detailText.setVisibility(View.VISIBLE);
                detailText.setText(StringHelper.getString(R.string.pms_error_state_message));
                TenantHelper.setPrimaryTextColor(detailText);
            }
            if (actionButton != null) {
                actionButton.setVisibility(View.VISIBLE);
                // The label is upper-cased using the default locale.
                actionButton.setText(StringHelper.getString(R.string.pms_msg_return_to_orders).toUpperCase());
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the button asks for the current fragment to be closed, which
                        // sends the user back.
                        BusProvider.post(new RequestedCloseFragmentEvent());
                    }
                });
            }
        }
    }

    /**
     * Displays a count down timer
     * @param timerDate future date the timer will end
     */
    public void showCountdown(long timerDate) {
        if (isAttached()) {
            setViewVisibility(countdownText, View.VISIBLE);
            if (countdownText != null) {
                // Turns the absolute end time into milliseconds left from now before the time is
                // split into hours, minutes and seconds.
                timerDate -= System.currentTimeMillis();
                int hours =  CountdownHelper.getHours(timerDate);
                int minutes =  CountdownHelper.getMinutes(timerDate);
                int seconds =  CountdownHelper.getSeconds(timerDate);
                // Each unit's plural form is chosen by its own count.
                String hoursText = StringHelper.getQuantityString(R.plurals.countdown_hours_plural, hours, hours) ;
                String minutesText = StringHelper.getQuantityString(R.plurals.countdown_minutes_plural, minutes, minutes) ;
                String secondsText = StringHelper.getQuantityString(R.plurals.countdown_seconds_plural, seconds, seconds);
                countdownText.setText(hours + " " + hoursText + ", " + minutes + " " +
                        minutesText + ", " + seconds + " " + secondsText);
            }
        }
    }

    /**
     * Displays a count down timer
     * @param timerDate future date the timer will end
     */
    private void showTimer(long timerDate) {
        if (isAttached()) {
            // The footer is made visible here even when it was hidden by an earlier state.
            setViewVisibility(footerText, View.VISIBLE);
            if (footerText != null) {
                // Turns the absolute end time into milliseconds left from now.
                timerDate -= System.currentTimeMillis();
                int days =  CountdownHelper.getDays(timerDate);
                // Whole days are removed first, so hours and minutes come from what is left. The L
                // suffix keeps the product a long; for example, 25 days is 2,160,000,000 ms, which
                // would overflow an int.
                int hours =  CountdownHelper.getHours(timerDate - (days * 86400000L));
                int minutes =  CountdownHelper.getMinutes(timerDate - (days * 86400000L));
                String daysText = StringHelper.getString(R.string.countdown_days);
                String hoursText = StringHelper.getString(R.string.countdown_hours);
                String minutesText = StringHelper.getString(R.string.countdown_minutes);
                // Puts the days, hours and minutes text into the footer template as a single
                // argument.
                footerText.setText(StringHelper.getString(R.string.pms_footer_text_end_time, days + daysText + " : " + hours +
                        hoursText + " : " + minutes + minutesText));
            }
        }
    }

    /**
     * Must be called before createAdapter to take effect, because the adapter is built only once.
     */
    public void setInStoreMode(boolean inStoreMode) {
        this.inStoreMode = inStoreMode;
    }
}
