/*
 * Lists all stores in sections with dividers. Each row gets a cash back line in the tenant's
 * secondary color, and a tap posts an AllStoresLayoutClickedEvent on the Rx bus. For tenants with
 * Korean sorting, names that start with Korean text are grouped under the initial consonant of
 * their first syllable; all other names use the parent's section names.
 */
package com.jalvator.adapter;

import android.content.Context;
import android.view.View;

import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.data.StoreModel;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.ViewUtils;

public class AllStoresAdapter extends SectionalStoreListAdapter {

    @Override
    protected void bindItemView(Context context, SectionalItemViewHolder holder, StoreModel model, int position) {
        super.bindItemView(context, holder, model, position);

        // Set visible on every bind because a reused holder keeps whatever visibility it had
        // before.
        ViewUtils.setVisibility(holder.cashBackTextView, View.VISIBLE);

        final String cashBackText = model.getCashBackText(false);
        holder.cashBackTextView.setText(cashBackText);
        holder.cashBackTextView.setTextColor(TenantManager.getInstance().getSecondaryColor());
    }


    @Override
    protected void onLayoutClicked(int position, StoreModel model) {
        RxEventBus.post(new AllStoresLayoutClickedEvent(model));
    }

    @Override
    protected String getSectionName(StoreModel store) {
        if(TenantManager.getInstance().supportsKoreanLanguageSorting()) {
            // A null store becomes an empty name instead of throwing here.
            String s = (store != null) ? store.getName() : "";

            if(StringHelper.startsWithKorean(s)) {
                return getInitialConsonant(s);
            }
        }

        return super.getSectionName(store);
    }

    // Index of the initial consonant within the Hangul syllable block
    private String getInitialConsonant(String s) {
        int unicode = s.charAt(0);
        // Hangul syllables start at U+AC00 (44032), and each initial consonant spans 21 vowels ×
        // 28 finals = 588 code points. Example: '나' (45208) gives (45208 − 44032) / 588 = 2, which
        // maps to 'ㄴ'. The doubled initials at indexes 1, 4, 8, 10 and 13 fold into their plain
        // consonant, and any index outside 0–18 gives '#'.
        int temp = (unicode - 44032) / (21 * 28);

        switch (temp) {
            case 0: return "ㄱ";
            case 1: return "ㄱ";
            case 2: return "ㄴ";
            case 3: return "ㄷ";
            case 4: return "ㄷ";
            case 5: return "ㄹ";
            case 6: return "ㅁ";
            case 7: return "ㅂ";
            case 8: return "ㅂ";
            case 9: return "ㅅ";
            case 10: return "ㅅ";
            case 11: return "ㅇ";
            case 12: return "ㅈ";
            case 13: return "ㅈ";
            case 14: return "ㅊ";
            case 15: return "ㅋ";
            case 16: return "ㅌ";
            case 17: return "ㅍ";
            case 18: return "ㅎ";
            default: return "#";
        }
    }

    @Override
    public int getSourceId() {
        return R.string.tracking_event_source_value_all_stores;
    }

    @Override
    protected boolean showsSectionDividers() {
        return true;
    }

    @SuppressWarnings("WeakerAccess")
    public static class AllStoresLayoutClickedEvent {
        private final StoreModel store;

        public AllStoresLayoutClickedEvent(StoreModel store) {
            this.store = store;
        }

        public StoreModel getStore() {
            return store;
        }
    }
}
