/*
 * Fills a bottom sheet with one text row for each store in the list stored under STORE_MODELS_KEY.
 * Each row shows the store's name. A tap posts that store's launch event, with fixed tracking
 * data, on RxEventBus and then closes the sheet.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jalvator.R;
import com.jalvator.analytics.feed.TrackingData;
import com.jalvator.data.StoreModel;
import com.valvilio.corebase.utils.RxEventBus;

import java.io.Serializable;
import java.util.List;

/**
 * The sheet a member bonus that several stores offer opens: one row per store; a tap opens that
 * store's page.
 */
public class MemberBonusMultipleOffersFragment extends BottomSheetDialogFragment {

    public static final String STORE_MODELS_KEY = "STORE_MODELS_KEY";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_bonus_multiple_offers, container, false);
        LinearLayout storeList = view.findViewById(R.id.memberBonusStoreList);
        // A missing Bundle or key gives null here, and null fails the instanceof check below, so
        // the sheet shows no rows.
        Serializable stores = getArguments() != null ? getArguments().getSerializable(STORE_MODELS_KEY) : null;
        if (stores instanceof List) {
            for (Object item : (List<?>) stores) {
                // Entries that are not StoreModel are skipped rather than cast. For example, a
                // list of 3 items with one stray entry yields 2 rows.
                if (!(item instanceof StoreModel)) {
                    continue;
                }
                final StoreModel store = (StoreModel) item;
                TextView row = (TextView) inflater.inflate(R.layout.item_member_bonus_store, storeList, false);
                row.setText(store.getName());
                row.setOnClickListener(v -> {
                    // The tracking data is the same for every row; only the store that builds the
                    // event differs.
                    RxEventBus.post(store.createLaunchEvent(new TrackingData(R.string.tracking_event_source_value_my_jalvator,
                            R.string.tracking_event_source_value_my_jalvator_member_offer, 23062L)));
                    // dismiss comes after the post, so the launch request is sent before the sheet
                    // closes.
                    dismiss();
                });
                storeList.addView(row);
            }
        }
        return view;
    }
}
