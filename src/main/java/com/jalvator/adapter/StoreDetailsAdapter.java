package com.jalvator.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.api.responses.Coupon;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.CouponModel;
import com.jalvator.util.RxEventBus;

/**
 * Coupon rows of the store detail list: the coupon's description and code. A tap on the row shows
 * the coupon, its shop button opens the store's site with the coupon, and "see all" opens the
 * store's coupons screen.
 */
public class StoreDetailsAdapter extends BaseListAdapter {

    /** The coupon's row was tapped. */
    public static class StoreDetailsCouponLayoutClickedEvent {
        public final CouponModel coupon;

        public StoreDetailsCouponLayoutClickedEvent(CouponModel coupon) {
            this.coupon = coupon;
        }
    }

    /** The coupon's shop button was tapped. */
    public static class StoreDetailsBrowseClickedEvent {
        public final CouponModel coupon;

        public StoreDetailsBrowseClickedEvent(CouponModel coupon) {
            this.coupon = coupon;
        }
    }

    /** "See all coupons" was tapped on a coupon of the store. */
    public static class StoreSeeCouponsClickedEvent {
        public final CouponModel coupon;

        public StoreSeeCouponsClickedEvent(CouponModel coupon) {
            this.coupon = coupon;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_detail_coupon, parent, false);
        Object item = getItem(position);
        if (item instanceof Coupon) {
            // The store's coupons as the server lists them.
            CouponModel model = new CouponModel();
            model.updateFromCoupon((Coupon) item);
            model.storeModel = StoreModelManager.getStoreModel(model.storeId);
            item = model;
        }
        TextView descriptionView = row.findViewById(R.id.couponDescriptionTextView);
        TextView codeView = row.findViewById(R.id.couponCodeTextView);
        View shopButton = row.findViewById(R.id.shopNowButton);
        View seeAllView = row.findViewById(R.id.seeAllCouponsTextView);
        if (item instanceof CouponModel) {
            final CouponModel coupon = (CouponModel) item;
            descriptionView.setText(coupon.getDescription());
            String code = coupon.getCouponCode();
            codeView.setVisibility(TextUtils.isEmpty(code) ? View.GONE : View.VISIBLE);
            codeView.setText(code);
            // "See all" closes the list's last row.
            seeAllView.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
            row.setOnClickListener(v -> RxEventBus.post(new StoreDetailsCouponLayoutClickedEvent(coupon)));
            shopButton.setOnClickListener(v -> RxEventBus.post(new StoreDetailsBrowseClickedEvent(coupon)));
            seeAllView.setOnClickListener(v -> RxEventBus.post(new StoreSeeCouponsClickedEvent(coupon)));
        } else {
            descriptionView.setText(item != null ? item.toString() : null);
            codeView.setVisibility(View.GONE);
            seeAllView.setVisibility(View.GONE);
            row.setOnClickListener(null);
        }
        return row;
    }
}
