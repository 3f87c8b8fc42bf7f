package com.jalvator.data;

import com.jalvator.api.responses.Coupon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The deals of the store being shopped, from its coupons: all of them, those with a code to use at
 * an online checkout, and those that hold on a product page opened by a link (sitewide deals).
 */
public class DealInfo {

    private final List<Deal> deals = new ArrayList<>();

    public DealInfo(Collection<? extends Coupon> coupons) {
        if (coupons != null) {
            for (Coupon coupon : coupons) {
                if (coupon != null) {
                    deals.add(new Deal(coupon));
                }
            }
        }
    }

    public DealInfo(Coupon[] coupons) {
        this(coupons == null ? null : java.util.Arrays.asList(coupons));
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public List<Deal> getOnlineDeals() {
        List<Deal> online = new ArrayList<>();
        for (Deal deal : deals) {
            if (deal.hasCode()) {
                online.add(deal);
            }
        }
        return online;
    }

    public List<Deal> getDeepLinkDeals() {
        List<Deal> sitewide = new ArrayList<>();
        for (Deal deal : deals) {
            if (deal.isSitewide()) {
                sitewide.add(deal);
            }
        }
        return sitewide;
    }

    /** The deals that apply: those held by a link when the store was opened through one, else those with a code. */
    public int getDealCount(boolean deepLink) {
        return deepLink ? getDeepLinkDeals().size() : getOnlineDeals().size();
    }

    public boolean hasDeals(boolean deepLink) {
        return getDealCount(deepLink) > 0;
    }

    /** Some deal is of the special kind. */
    public boolean isSpecial() {
        for (Deal deal : deals) {
            if (deal.isSpecial()) {
                return true;
            }
        }
        return false;
    }
}
