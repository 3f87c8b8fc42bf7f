/*
 * Lists every coupon of one store. The store id and name come from the arguments, a fetch starts
 * each time the screen starts, and its result comes back on the Otto bus to the subscriber
 * methods, which fill the adapter's rows. Each of the three result events is checked against the
 * store id, so a result for another store is ignored. Rows are plain strings built from each
 * coupon's description and code; when none arrive, the list's empty view shows a text that names
 * the store.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvator.R;
import com.jalvator.api.responses.Coupon;
import com.jalvator.task.FetchStoreCouponsTask;
import com.jalvator.util.StringHelper;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * All coupons of one store ("see all coupons" on the store detail screen): arguments
 * EXTRA_STORE_ID and EXTRA_STORE_NAME. Each row shows the coupon's description and its code; a
 * store without coupons shows the no-coupons text.
 */
public class StoreCouponsFragment extends JalvatorFragment {

    public static final String EXTRA_STORE_ID = "EXTRA_STORE_ID";
    public static final String EXTRA_STORE_NAME = "EXTRA_STORE_NAME";

    private long storeId;
    private String storeName;
    private FetchStoreCouponsTask task;
    /**
     * The adapter's backing list: it is refilled in place and the adapter is notified, so the
     * ListView keeps the same adapter throughout.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_store_coupons;
    }

    @Override
    public String getActionBarTitle() {
        return storeName;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing EXTRA_STORE_ID leaves storeId at 0, and a missing EXTRA_STORE_NAME leaves
            // the title null.
            storeId = args.getLong(EXTRA_STORE_ID);
            storeName = args.getString(EXTRA_STORE_NAME);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(R.id.couponsListView);
        emptyView = view.findViewById(R.id.noCouponsTextView);
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        // While rows is empty, the ListView shows noCouponsTextView in its place, even before any
        // result arrives.
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered before the task starts, so the subscriber is in place when the result is
        // posted. Unregistering in onStop means a result that arrives while stopped is dropped,
        // and the next onStart fetches again.
        BusProvider.register(this);
        task = new FetchStoreCouponsTask();
        task.beginServiceTask(storeId);
    }

    @Override
    public void onStop() {
        BusProvider.unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onCouponsFetched(FetchStoreCouponsTask.FetchStoreCouponsSucceededEvent event) {
        // Results for another store id are ignored.
        if (event.storeId != storeId) {
            return;
        }
        // The list is rebuilt from scratch on each success, so a second fetch replaces the rows
        // rather than adding to them.
        rows.clear();
        for (Coupon coupon : event.coupons) {
            String code = coupon.getCouponCode();
            // A coupon with an empty or null code shows its description alone; otherwise both
            // description and code are formatted through store_coupon_row.
            rows.add(TextUtils.isEmpty(code) ? coupon.getDescription()
                    : StringHelper.getString(R.string.store_coupon_row, coupon.getDescription(), code));
        }
        adapter.notifyDataSetChanged();
        showNoCoupons(rows.isEmpty());
    }

    @Subscribe
    public void onNoCoupons(FetchStoreCouponsTask.FetchStoreCouponsNoContentEvent event) {
        if (event.storeId == storeId) {
            showNoCoupons(true);
        }
    }

    @Subscribe
    public void onCouponsFailed(FetchStoreCouponsTask.FetchStoreCouponsFailedEvent event) {
        if (event.storeId == storeId) {
            showNoCoupons(true);
        }
    }

    private void showNoCoupons(boolean none) {
        // Only sets the empty view's text; the ListView decides whether it is visible. emptyView
        // is null until the view has been created.
        if (none && emptyView != null) {
            emptyView.setText(StringHelper.getString(R.string.store_details_no_coupons_text, storeName));
        }
    }
}
