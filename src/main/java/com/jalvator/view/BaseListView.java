package com.jalvator.view;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.jalvator.R;
import com.jalvator.adapter.BaseListAdapter;
import com.jalvator.widget.EmptyView;

import java.util.List;

/**
 * A view whose layout is a list ({@code R.id.list}) with an empty view; the adapter is created lazily by
 * {@link #getAdapter()}.
 */
public abstract class BaseListView extends BaseView {

    protected BaseAdapter adapter;
    protected ListView listView;
    protected EmptyView emptyView;

    public BaseListView(Fragment fragment) {
        super(fragment);
    }

    public BaseListView(Fragment fragment, Bundle arguments) {
        super(fragment, arguments);
    }

    /** The list's adapter, created on first use. */
    protected BaseAdapter getAdapter() {
        if (adapter == null) {
            adapter = createAdapter();
        }
        return adapter;
    }

    protected BaseAdapter createAdapter() {
        return null;
    }

    /** The empty view's type (see {@link EmptyView}). */
    protected int getEmptyType() {
        return 0;
    }

    @Override
    protected void setupViews() {
        setupView();
    }

    /** Wires the list to its adapter and empty view. */
    protected void setupView() {
        if (!isAttached()) {
            return;
        }
        listView = findView(R.id.list);
        if (listView != null) {
            if (getView() != null) {
                emptyView = new EmptyView(getView(), R.id.empty_view, getAdapter(), getEmptyType());
            }
            listView.setEmptyView(emptyView);
            listView.setAdapter(getAdapter());
        }
    }

    /** Shows these items in the list. */
    public void setItems(List items) {
        BaseAdapter listAdapter = getAdapter();
        if (listAdapter instanceof BaseListAdapter) {
            ((BaseListAdapter) listAdapter).setItems(items);
        } else if (listAdapter instanceof com.jalvator.adapter.MultiListAdapter) {
            ((com.jalvator.adapter.MultiListAdapter) listAdapter).setItems(items);
        } else if (listAdapter instanceof com.jalvator.adapter.MultiColumnBaseListAdapter) {
            ((com.jalvator.adapter.MultiColumnBaseListAdapter) listAdapter).setItems(items);
        }
    }

    public void showReferrals(List referrals) {
        setItems(referrals);
    }

    @Override
    public void updateState(EmptyView.ApiRequestStatus status) {
        if (emptyView != null) {
            emptyView.setApiRequestStatus(status);
        }
    }
}
