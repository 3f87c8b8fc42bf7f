package com.jalvator.usc.view;

import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.jalvator.usc.R;
import com.jalvator.usc.adapter.UscMyWalletAdapter;
import com.jalvator.usc.util.UscArrayHelper;
import com.jalvator.usc.widget.UscEmptyView;

import java.util.List;

/**
 *  Abstract view class for list based fragments.
 *
 */

public abstract class UscFragmentListView<T extends Fragment> extends UscFragmentView<T> {

    /**
     * Protected so subclasses can reach the list once setupViews has bound it.
     */
    protected ListView listView;
    private UscEmptyView emptyView;
    private UscMyWalletAdapter adapter;

    public UscFragmentListView(T fragment) {
        super(fragment);
    }

    @Override
    protected void setupViews() {
        // A detached fragment gets no list, empty view or adapter, and setItems then does nothing.
        if (!isFragmentAdded()) {
            return;
        }

        // bind list view
        listView = (ListView)findView(android.R.id.list);

        // setup the empty view
        emptyView = new UscEmptyView(getFragmentView().getRootView(), R.id.emptyLayout);
        emptyView.setEmptyImageView(getEmptyImageResId());
        emptyView.setEmptyTitleText(getEmptyTitleResId());
        emptyView.setEmptyDescriptionText(getEmptyDescriptionResId());
        emptyView.setPositiveButton(getEmptyActionTextResId(), getEmptyActionListener());
        // ListView shows this view itself whenever the adapter has no items.
        listView.setEmptyView(emptyView);

        // bind the adapter
        listView.setAdapter(getAdapter());
    }

    /**
     * Created once on first use and reused. setupViews triggers creation, so setItems works only
     * after setup.
     */
    protected UscMyWalletAdapter getAdapter() {
        if (adapter == null) {
            adapter = createAdapter();
        }
        return adapter;
    }

    public void setItems(List items) {
        // Items passed before setup, or while detached, are dropped rather than queued.
        if (!isFragmentAdded() || adapter == null) {
            return;
        }
        if (emptyView != null) {
            // Passes true when items is null or empty.
            emptyView.setContentVisible(UscArrayHelper.isEmptyCollection(items));
        }
        adapter.clear();
        // Clearing first makes each call replace the list contents rather than append to them.
        adapter.addAll(items);
    }

    /**
     * Override to create the specific list adapter.
     * @return The specific list adapter.
     */
    protected abstract UscMyWalletAdapter createAdapter();

    /**
     * Override to return the res id for the empty layout's image view.
     * @return  The res id for the empty layout's image view.
     */
    protected abstract int getEmptyImageResId();

    /**
     * Override to return the res id for the empty layout's title TextView.
     * @return  The res id for the empty layout's title TextView.
     */
    protected abstract int getEmptyTitleResId();

    /**
     * Override to return the res id for the empty layout's description TextView.
     * @return  The res id for the empty layout's description TextView.
     */
    protected abstract int getEmptyDescriptionResId();

    /**
     * Override to return the res id for the empty layout's positive button TextView.
     * @return  The res id for the empty layout's positive button TextView.
     */
    protected abstract int getEmptyActionTextResId();

    /**
     * Override to return the listener for the empty view's action button.
     * @return  The listener for the empty view's action button.
     */
    protected abstract View.OnClickListener getEmptyActionListener();
}
