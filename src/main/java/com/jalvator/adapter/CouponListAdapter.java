package com.jalvator.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.data.CouponModel;
import com.jalvator.data.StoreModel;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * The coupons of a campaign (hot deals, a secondary campaign, local store deals), one row each: the store, its
 * cash back, the coupon and its code, under an optional header row that counts them. A tap on a row opens the
 * coupon's store. Subclasses name the campaign, the row layout and the tracking source; each has its own name
 * for some of these (getCampaignId, getRequestId, getItemId; isHeaderShown, hasFilterOption, getColumnCount),
 * and each name hands on to the next, so a subclass overrides the one it uses.
 */
public abstract class CouponListAdapter extends BaseListAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COUPON = 1;

    /** The layout of a coupon's row. */
    protected int getLayoutId() {
        return R.layout.coupon_list_item;
    }

    /** The campaign the coupons belong to, tracked with each tap; 0 for none. */
    protected long getCampaignId() {
        return getRequestId();
    }

    protected long getRequestId() {
        return getItemId();
    }

    protected long getItemId() {
        return 0L;
    }

    /** Whether a header row counts the coupons above them. */
    protected boolean isHeaderShown() {
        return hasFilterOption();
    }

    protected boolean hasFilterOption() {
        return getColumnCount() > 0;
    }

    /** The number of header columns above the rows. */
    public int getColumnCount() {
        return 1;
    }

    /** Whether a tap on a row opens its store. */
    protected boolean isSelectable() {
        return true;
    }

    /** Styles the cash back text of a row, or the header's text. */
    protected void styleView(TextView view, boolean isHeader) {
        if (view != null && isHeader) {
            view.setTypeface(view.getTypeface(), android.graphics.Typeface.BOLD);
        }
    }

    private int headerCount() {
        return isHeaderShown() && !items.isEmpty() ? 1 : 0;
    }

    @Override
    public int getCount() {
        return items.size() + headerCount();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position - headerCount());
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_COUPON;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_COUPON && isSelectable();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (getItemViewType(position) == TYPE_HEADER) {
            TextView header = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) inflater.inflate(R.layout.coupon_list_header, parent, false);
            header.setText(parent.getResources().getQuantityString(R.plurals.coupon_list_count, items.size(), items.size()));
            styleView(header, true);
            return header;
        }
        View row = convertView != null ? convertView : inflater.inflate(getLayoutId(), parent, false);
        final CouponModel coupon = (CouponModel) getItem(position);
        StoreModel store = coupon.getStoreModel();
        setText(row, R.id.couponStoreNameTextView, store != null ? store.getName() : null);
        TextView cashBack = row.findViewById(R.id.couponCashBackTextView);
        if (cashBack != null) {
            cashBack.setText(store != null ? store.getCashBackText() : null);
            styleView(cashBack, false);
        }
        setText(row, R.id.couponDescriptionTextView, coupon.getDescription());
        setText(row, R.id.couponCodeTextView, TextUtils.isEmpty(coupon.getCouponCode()) ? null
                : row.getResources().getString(R.string.coupon_code_label) + " " + coupon.getCouponCode());
        if (isSelectable() && store != null) {
            row.setOnClickListener(v -> onCouponClicked(coupon));
        } else {
            row.setOnClickListener(null);
            row.setClickable(false);
        }
        return row;
    }

    /** Opens the coupon's store, tracked as a tap in this list's campaign. */
    protected void onCouponClicked(CouponModel coupon) {
        RxEventBus.post(coupon.getStoreModel().createTrackedClickEvent(null, getCampaignId(), 0, getSourceId()));
    }

    private static void setText(View row, int id, CharSequence text) {
        TextView view = row.findViewById(id);
        if (view != null) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
