/*
 * Shows a product read from the arguments: its description, sale price, cash back and store name,
 * as text the ProductModel supplies. onCreate reads the model and the options-menu flag.
 * onViewCreated fills the views. When the product has a store, the shop button posts a
 * LaunchFragmentEvent on RxEventBus for the browser class that BrowserFactory picks for the
 * store's id.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvator.R;
import com.jalvator.api.model.ProductModel;
import com.jalvator.data.StoreModel;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport.BrowserFactory;
import com.jalvator.util.RxEventBus;

/**
 * A product found by a scanned barcode (argument "productModel"): its description, price, cash back
 * and store; "Shop now" opens the store's site in the cash-back browser.
 */
public class ProductDetailFragment extends JalvatorFragment {

    public static final String ARG_PRODUCT_MODEL = "productModel";

    private ProductModel productModel;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_product_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key leaves productModel null, and onViewCreated then leaves the views
            // unfilled.
            productModel = (ProductModel) args.getSerializable(ARG_PRODUCT_MODEL);
            // The menu appears only when a caller sets showOptionsMenu to true; it defaults to
            // false.
            setHasOptionsMenu(args.getBoolean("showOptionsMenu", false));
        }
    }

    public ProductModel getProductModel() {
        return productModel;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a model, every view keeps the layout's contents, and the shop button has no
        // listener.
        if (productModel == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.productDescriptionTextView)).setText(productModel.getProductDescriptionText());
        ((TextView) view.findViewById(R.id.productPriceTextView)).setText(productModel.getProductSalePriceText());
        ((TextView) view.findViewById(R.id.productCashBackTextView)).setText(productModel.getMartCashBackText());
        final StoreModel store = productModel.getStoreModel();
        TextView storeView = view.findViewById(R.id.productStoreTextView);
        View shopButton = view.findViewById(R.id.shopNowButton);
        // Without a store there is no site to open, so the store name and the shop button are both
        // hidden.
        if (store == null) {
            storeView.setVisibility(View.GONE);
            shopButton.setVisibility(View.GONE);
            return;
        }
        storeView.setText(store.getName());
        shopButton.setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putLong("store_id", store.getId());
            args.putString("store_name", store.getName());
            args.putString("product_id", productModel.getId());
            args.putBoolean("store_trackable", store.isTrackable());
            // The source is read when the button is tapped and is 0 when there are no arguments or
            // no such key. It is passed on with the launch event.
            int source = getArguments() != null ? getArguments().getInt("source") : 0;
            RxEventBus.post(new LaunchFragmentEvent(BrowserFactory.Companion.getBrowserClass(store.getId()), args, source));
        });
    }
}
