package com.jalvator.cache;

import com.jalvator.api.model.V3MemberBonus;
import com.jalvator.data.StoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache of the member's bonuses (the V3 bonus list). memberBonuses stays null until
 * setMemberBonuses runs, which is what isLoaded reports.
 */
public final class MemberBonusModelManager {

    private static final MemberBonusModelManager INSTANCE = new MemberBonusModelManager();

    public volatile List<V3MemberBonus> memberBonuses;

    public static MemberBonusModelManager getInstance() {
        return INSTANCE;
    }

    public void setMemberBonuses(List<V3MemberBonus> bonuses) {
        memberBonuses = bonuses != null ? new ArrayList<>(bonuses) : new ArrayList<V3MemberBonus>();
    }

    public void reset() {
        memberBonuses = null;
    }

    public boolean isLoaded() {
        return memberBonuses != null;
    }

    public boolean hasMemberBonuses() {
        List<V3MemberBonus> bonuses = memberBonuses;
        return bonuses != null && !bonuses.isEmpty();
    }

    /** Every cached bonus, in list order. */
    public ArrayList<V3MemberBonus> getAllMemberBonuses() {
        List<V3MemberBonus> bonuses = memberBonuses;
        return bonuses != null ? new ArrayList<>(bonuses) : new ArrayList<V3MemberBonus>();
    }

    public ArrayList<V3MemberBonus> getMemberBonusesForStore(long storeId) {
        return getMemberBonusesForStores(new long[]{storeId});
    }

    /** The bonuses limited to at least one of the given stores. */
    public ArrayList<V3MemberBonus> getMemberBonusesForStores(long[] storeIds) {
        ArrayList<V3MemberBonus> result = new ArrayList<>();
        if (storeIds == null) {
            return result;
        }
        for (V3MemberBonus bonus : getAllMemberBonuses()) {
            for (long storeId : storeIds) {
                if (bonus.hasStoreId(storeId)) {
                    result.add(bonus);
                    break;
                }
            }
        }
        return result;
    }

    /** The cached stores that a valid bonus is limited to, each once. */
    public ArrayList<StoreModel> getEligibleStores() {
        ArrayList<StoreModel> stores = new ArrayList<>();
        for (V3MemberBonus bonus : getAllMemberBonuses()) {
            if (bonus.isValid() && bonus.hasStoreIds()) {
                for (long storeId : bonus.getStoreIds()) {
                    StoreModel store = storeId > 0 ? StoreModelManager.getStore(storeId) : null;
                    if (store != null && !stores.contains(store)) {
                        stores.add(store);
                    }
                }
            }
        }
        return stores;
    }
}
