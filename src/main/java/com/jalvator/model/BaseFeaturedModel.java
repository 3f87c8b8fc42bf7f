package com.jalvator.model;

import com.jalvator.service.BaseService;
import com.jalvator.widget.EmptyView;

import java.util.List;

/**
 * The model of a tab of the dash: the list it shows, the state of its loading and the task that fetches it. The
 * flag tells whether the tab shows the dash's headers above its list.
 */
public abstract class BaseFeaturedModel extends BaseModel {

    protected final boolean showDashHeaders;
    /** The task that fetches the list. */
    protected BaseService<?> service;
    private List<?> data;
    private EmptyView.ApiRequestStatus state = EmptyView.ApiRequestStatus.COMPLETED;

    public BaseFeaturedModel(boolean showDashHeaders) {
        this.showDashHeaders = showDashHeaders;
    }

    public boolean isShowDashHeaders() {
        return showDashHeaders;
    }

    /** The tab shows the dash's headers: its title row ... */
    public boolean isHeaderEnabled() {
        return showDashHeaders;
    }

    /** ... and its sort options. */
    public boolean isSortEnabled() {
        return showDashHeaders;
    }

    @Override
    public void load(String... args) {
        state = EmptyView.ApiRequestStatus.IN_PROGRESS;
        super.load(args);
    }

    /** The list the tab shows: what was set, else what the tab keeps in the local cache ({@link #getItems()}). */
    public List<?> getData() {
        return data != null ? data : getItems();
    }

    /**
     * The list the tab keeps in the local cache (hot deals, a campaign's coupons), or null. Models name it
     * getItems or getCoupons; each hands on to the next.
     */
    @SuppressWarnings("rawtypes")
    public List getItems() {
        return getCoupons();
    }

    public List<Object> getCoupons() {
        return null;
    }

    public void setData(List<?> data) {
        this.data = data;
        state = EmptyView.ApiRequestStatus.COMPLETED;
    }

    @Override
    public boolean hasData() {
        return data != null && !data.isEmpty();
    }

    /** The id of the item the member picked last (a coupon or a store), or 0; the list comes back to it. */
    private long selectedId;

    public long getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    public EmptyView.ApiRequestStatus getState() {
        return state;
    }

    public void setState(EmptyView.ApiRequestStatus state) {
        this.state = state;
    }

    @Override
    public void cancelServiceTasks() {
        super.cancelServiceTasks();
        if (service != null) {
            service.cancelCall();
            service = null;
        }
    }
}
