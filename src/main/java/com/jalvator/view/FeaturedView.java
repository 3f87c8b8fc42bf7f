package com.jalvator.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.jalvator.R;

/**
 * The view of a tab of the dash: a list of stores, deals or offers under an optional sticky header. The sort
 * the member picks is kept for the whole app and announced with {@link SortOptionSelectedEvent}, on which the
 * presenters reload their lists.
 */
public abstract class FeaturedView extends BaseListView {

    /** The member picked another sort for the featured lists. */
    public static class SortOptionSelectedEvent {
        private final int sortType;

        public SortOptionSelectedEvent(int sortType) {
            this.sortType = sortType;
        }

        public int getSortType() {
            return sortType;
        }
    }

    /** How far the list is scrolled, kept by the dash to line its header up. */
    public int scrollY;
    /** The header that stays on top while the list scrolls, if the layout has one. */
    protected View stickyView;
    /** The header above the list's rows (the sticky header), whose height follows what the list shows. */
    protected View headerView;
    /** The list shows all its rows rather than its first {@link #getVisibleItemCount()}. */
    protected boolean expanded;
    /** A pull-to-top view shows above the header. */
    protected boolean showTopView;
    /** The rows a collapsed list shows (0: all). */
    private int visibleItemCount;

    public FeaturedView(Fragment fragment) {
        super(fragment);
    }

    public FeaturedView(Fragment fragment, Bundle savedInstanceState) {
        super(fragment, savedInstanceState);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        if (!isAttached()) {
            return;
        }
        stickyView = findView(R.id.sticky_header);
        headerView = stickyView;
        if (isExpandable()) {
            limitVisibleItems();
        }
        initViews();
        if (listView != null) {
            setupListView(listView);
        }
        initActivity(getActivity());
    }

    protected void initViews() {
    }

    protected void setupListView(ListView listView) {
    }

    protected void initActivity(Activity activity) {
    }

    /**
     * The dash above the tab scrolled by dy: the tab keeps the total in {@link #scrollY} and moves its list up
     * with the dash's header, never above the sticky tab strip (stickyOffset from the top).
     */
    public void onParentScrolled(int dy, int stickyOffset) {
        scrollY = Math.max(0, scrollY + dy);
        if (listView != null) {
            listView.setTranslationY(Math.max(stickyOffset - scrollY, 0));
        }
    }

    /** Scrolls the list back to the item with this id (a coupon or a store); 0 or an unknown id leaves it. */
    public void setSelectedId(long id) {
        if (id == 0 || listView == null || getAdapter() == null) {
            return;
        }
        for (int i = 0; i < getAdapter().getCount(); i++) {
            Object item = getAdapter().getItem(i);
            long itemId = item instanceof com.jalvator.data.CouponModel ? ((com.jalvator.data.CouponModel) item).getCouponId()
                    : item instanceof com.jalvator.data.StoreModel ? ((com.jalvator.data.StoreModel) item).getStoreId() : 0;
            if (itemId == id) {
                listView.setSelection(i);
                return;
            }
        }
    }

    /** A list that can expand starts collapsed: it sets how many rows it shows here. */
    protected void limitVisibleItems() {
    }

    protected void setVisibleItemCount(int count) {
        visibleItemCount = count;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    /** Whether the list can still expand to show all its rows. */
    protected boolean isExpandable() {
        return false;
    }

    protected void setHeaderHeight(int height) {
        if (headerView != null && headerView.getLayoutParams() != null) {
            headerView.getLayoutParams().height = height;
            headerView.requestLayout();
        }
    }

    /** The height of a section row of the list, in dp (0: the layout's own). */
    public int getSectionHeight() {
        return 0;
    }

    /** Shows this message when the list has no rows. */
    public void setErrorMessage(int resId) {
        if (emptyView != null && resId != 0) {
            emptyView.setEmptyDescriptionText(resId);
        }
    }

    /** Space above the list kept free for the sticky header. */
    protected int getStickyOffset() {
        return stickyView != null ? stickyView.getHeight() : 0;
    }

    /** The category a tab of stores shows, or 0. */
    protected int getCategoryId() {
        return 0;
    }

    /** The id the tab's page views are tracked under, or 0. */
    public int getPageViewId() {
        return 0;
    }

    protected int getTrackingViewId() {
        return getPageViewId();
    }

    protected int getScreenId() {
        return getTrackingViewId();
    }

    protected int getEmptyMessageRes() {
        return 0;
    }

    protected int getTitleResId() {
        return getTitleRes();
    }

    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected void setupView() {
        super.setupView();
        if (emptyView != null && getEmptyMessageRes() != 0) {
            emptyView.setEmptyDescriptionText(getEmptyMessageRes());
        }
    }

    public void onStop() {
    }
}
