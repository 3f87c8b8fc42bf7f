/*
 * Builds the My Jalvator list screen inside a fragment. setupViews wires a ListView to a sectioned
 * adapter, then shows or hides the framework toolbar from the bottom-navigation flag, which
 * restoreState reads back from the saved bundle. The NPS survey header is added at most once, and
 * its taps leave the view as an event-bus post or through HeaderClickListener. styleFakeToolbar
 * builds a replacement toolbar sized to the theme's action-bar height and links its elevation to
 * the list's scroll position. It attaches that scroll listener only if setupListView has already
 * set listView.
 */
package com.jalvator.view;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.jalvator.R;
import com.jalvator.adapter.HeaderClickListener;
import com.jalvator.adapter.MyJalvatorAdapter;
import com.jalvator.feature.toolbar.ToolbarFeatureConfig;
import com.jalvator.presenter.MyJalvatorPresenter;
import com.jalvator.util.DrawableHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.ViewUtils;
import com.jalvator.widget.HollowTenantButton;
import com.valvilio.corebase.utils.RxEventBus;
import com.valvilio.rewards.uikit.RrukLabelView;
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper;
import com.valvilio.rewards.uikit.style.RrukStyle;

/**
 * Fragment view for the My Jalvator list. It draws its own toolbar instead of the default one, and
 * can add an NPS survey header.
 */
public class MyJalvatorView extends BaseView {

    /**
     * Null until setupListView runs on an attached view; addNpsSurveyHeader and styleFakeToolbar
     * check for null before using it.
     */
    public ListView listView;
    public View contentView;
    /**
     * Non-null once the survey header exists, which stops addNpsSurveyHeader from adding a second
     * one.
     */
    public View npsSurveyHeaderView;
    public View footerView;

    /**
     * Replaced by a new instance on each setupListView call; the scroll-stop check reads its
     * count.
     */
    public MyJalvatorAdapter adapter;

    public View toolbarContainer;

    public TextView titleTextView;

    /**
     * Both flags default to false and change only when restoreState gets a non-null bundle.
     */
    public boolean isUpdatedHeaderStyleSupported;
    public boolean isBottomNavigationEnabled;

    public MyJalvatorView(Fragment fragment, Bundle savedInstanceState) {
        super(fragment, savedInstanceState);
    }

    /** The list and the toolbar of the screen are set up with its views. */
    @Override
    protected void setupViews() {
        setupListView();
        updateToolbarVisibility();
    }

    public final boolean usesDefaultToolbar() {
        return false;
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        // A null bundle leaves both flags unchanged, but the base class still receives the call
        // below.
        if (savedInstanceState != null) {
            isUpdatedHeaderStyleSupported =
                    savedInstanceState.getBoolean("EXTRA_UPDATED_HEADER_STYLE_SUPPORTED");
            isBottomNavigationEnabled = savedInstanceState.getBoolean("EXTRA_IS_BOTTOM_NAVIGATION_ENABLED");
        }
        super.restoreState(savedInstanceState);
    }

    /**
     * Each call makes a new adapter and sets it on the list, discarding any previous adapter. It
     * does nothing until the fragment view is attached.
     */
    public final void setupListView() {
        if (isAttached()) {

            View rootView = getView();

            listView = rootView.findViewById(R.id.myJalvatorListView);
            listView.setBackgroundColor(
                    DesignTokenHelper.getColor(listView.getContext(), R.color.radiantColorFillDefault));
            // Two layouts are passed, one for section rows and one for item rows.
            adapter = new MyJalvatorAdapter(rootView.getContext(), R.layout.item_jalvator_section, R.layout.item_jalvator);
            listView.setAdapter(adapter);
        }
    }

    public final void addNpsSurveyHeader() {
        // A header is added only after setupListView has set listView; called earlier, this
        // silently does nothing.
        if (isAttached() && npsSurveyHeaderView == null && listView != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            npsSurveyHeaderView = inflater.inflate(R.layout.view_nps_survey_header, null);
            TextView surveyHeaderTextView = npsSurveyHeaderView.findViewById(R.id.npsSurveyHeaderTextView);
            surveyHeaderTextView.setText(StringHelper.getString(R.string.nps_survey_info_banner_text));
            surveyHeaderTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are published on the shared RxEventBus; the view keeps no presenter
                    // reference here.
                    RxEventBus.post(new MyJalvatorPresenter.NPSSurveyHeaderClickedEvent());
                }
            });
            HollowTenantButton surveyDismissButton = npsSurveyHeaderView.findViewById(R.id.npsSurveyDismissButton);
            // The integer argument differs from the one used for the settings action in
            // styleFakeToolbar.
            surveyDismissButton.setOnClickListener(new HeaderClickListener(27));
            // The header takes list positions, so the scroll-stop check subtracts header and
            // footer counts before comparing with the adapter.
            listView.addHeaderView(npsSurveyHeaderView);
        }
    }

    /**
     * The toolbar is visible exactly when bottom navigation is off; for example, with the flag
     * true, setVisible gets false.
     */
    public final void updateToolbarVisibility() {
        if (isAttached()) {
            Toolbar toolbar = getToolbar();
            if (null != toolbar) {
                ViewUtils.setVisible(toolbar, !isBottomNavigationEnabled);
            }
        }
    }

    /**
     * Only ever hides the toolbar, never shows it. There is no isAttached check here, so this
     * relies on getToolbar returning null when there is none.
     */
    public final void hideToolbarForBottomNavigation() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null && isBottomNavigationEnabled) {
            ViewUtils.setVisible(toolbar, false);
        }
    }
    public final void styleFakeToolbar() {
        if(isAttached()) {
            View rootView = getView();
            if (rootView != null) {
                // Makes the status bar transparent before the replacement toolbar is laid out.
                setStatusBarColor(ContextCompat.getColor(rootView.getContext(), android.R.color.transparent));
                View toolbar = rootView.findViewById(R.id.fakeToolbar);
                ViewUtils.setVisible(toolbar, false);
                // This local shadows the field of the same name, and the scroll listener below
                // captures this local.
                View toolbarContainer = rootView.findViewById(R.id.fakeToolbar1);
                ViewGroup.LayoutParams layoutParams = toolbarContainer.getLayoutParams();
                TypedArray styledAttributes =
                        getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
                // If the theme defines no actionBarSize, the default 0 applies and the container
                // collapses to zero height.
                int actionBarSize = (int) styledAttributes.getDimension(0, 0);
                // The TypedArray is recycled right after the single read, as the framework
                // requires.
                styledAttributes.recycle();
                layoutParams.height = actionBarSize;
                toolbarContainer.setLayoutParams(layoutParams);
                // The start offset is used on both sides, with a half standard padding on top and
                // none at the bottom.
                toolbarContainer.setPadding(
                        getResources().getDimensionPixelOffset(R.dimen.bottom_nav_home_screen_toolbar_start_offset),
                        getResources().getDimensionPixelOffset(R.dimen.standard_padding_1_2),
                        getResources().getDimensionPixelOffset(R.dimen.bottom_nav_home_screen_toolbar_start_offset), 0);
                toolbarContainer.setBackgroundColor(ToolbarFeatureConfig.INSTANCE.getBackgroundColor());
                RrukLabelView rrukLabelView = rootView.findViewById(R.id.toolbarHeaderText);
                rrukLabelView.setStyle(RrukStyle.Style.STYLE_H1);
                rrukLabelView.setTextColor(
                        DesignTokenHelper.getColor(rootView.getContext(), R.color.radiantColorPaletteAlmostBlack));
                rrukLabelView.setText(StringHelper.getText(R.string.my_jalvator_title));
                TextView settingsTextView = rootView.findViewById(R.id.settingsMenuTextView);
                DrawableHelper.tintCompoundDrawables(settingsTextView, DesignTokenHelper.getColor(settingsTextView.getContext(), R.color.radiantColorTextSecondary));
                settingsTextView.setOnClickListener(new HeaderClickListener(26));
                // Starts flat; only scrolling raises it.
                toolbarContainer.setElevation(0.0F);
                if (listView != null) {
                    // ListView keeps a single OnScrollListener, so this replaces any listener set
                    // earlier.
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        // Starts at 0 and holds the first visible position from the previous
                        // onScroll callback.
                        private int lastFirstVisibleItem;

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // Runs only once scrolling stops at the top of the list and the last
                            // visible row is before the adapter's final item. Example: with 1 header, 0 footers and last
                            // visible position 10, the index is 9; for 12 items, 9 < 11 holds.
                            if (scrollState == SCROLL_STATE_IDLE && !view.canScrollList(-1) &&
                                    (listView.getLastVisiblePosition() - listView.getHeaderViewsCount() -
                                            listView.getFooterViewsCount()) <
                                            adapter.getCount() - 1) {
                                ViewCompat.setElevation(toolbarContainer, 0);
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                             int totalItemCount) {
                            // Raise the toolbar once the list is scrolled away from its top
                            if (view.canScrollList(-1) || lastFirstVisibleItem < firstVisibleItem) {
                                ViewCompat.setElevation(toolbarContainer,
                                        getResources().getDimension(R.dimen.header_bar_elevation));
                            }
                            // Stored for the next callback's comparison, so moving back up never
                            // counts as moving down.
                            lastFirstVisibleItem = firstVisibleItem;
                        }
                    });
                }
            }
        }
    }

}
