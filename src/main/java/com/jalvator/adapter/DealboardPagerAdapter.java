/*
 * Feeds a ViewPager with one page per deal, or with a single placeholder page while loading or
 * when there are no deals. setDeals and setLoading both notify the pager, and getItemPosition
 * makes it rebuild every page, so the pages always match the current state. instantiateItem
 * inflates a fresh page and fills it either as the placeholder or as a deal. On a deal page the
 * three buttons post their events on the BusProvider bus.
 */
package com.jalvator.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.jalvator.R;
import com.jalvator.data.Deal;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's deal board: one page per deal of the store (its description and code). "Shop now"
 * opens the deal, "copy" copies its code and "fill" puts the code in the page's focused field.
 * While the deals load, a single page says so.
 */
public class DealboardPagerAdapter extends PagerAdapter {

    private final Context context;
    @LayoutRes
    private final int pageLayout;
    /**
     * Picks the description colour: the store detail text colour when true, white when false.
     */
    private final boolean lightTheme;
    private final List<Deal> deals = new ArrayList<>();
    /**
     * Takes precedence over the deals: while true there is one loading page even if deals are
     * present.
     */
    private boolean loading;

    public DealboardPagerAdapter(Context context, @LayoutRes int pageLayout, boolean lightTheme) {
        this.context = context;
        this.pageLayout = pageLayout;
        this.lightTheme = lightTheme;
    }

    /**
     * A null list leaves no deals, which shows the single "no deals" page.
     */
    public void setDeals(List<Deal> newDeals) {
        deals.clear();
        if (newDeals != null) {
            deals.addAll(newDeals);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not clear the deals, so switching loading back off shows the deals held before.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    public Deal getDeal(int position) {
        // Returns null outside the list; this is what makes position 0 a placeholder when the list
        // is empty.
        return position >= 0 && position < deals.size() ? deals.get(position) : null;
    }

    @Override
    public int getCount() {
        // Examples: not loading with 3 deals gives 3 pages; not loading with 0 deals gives 1;
        // loading with 3 deals gives 1.
        return loading || deals.isEmpty() ? 1 : deals.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is dropped and built again on each notify, so a placeholder page never
        // lingers after the deals arrive, and the reverse.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The layout must contain all five views below, because their results are used without
        // null checks.
        View page = LayoutInflater.from(context).inflate(pageLayout, container, false);
        TextView descriptionView = page.findViewById(R.id.dealDescriptionTextView);
        TextView codeView = page.findViewById(R.id.dealCodeTextView);
        View shopButton = page.findViewById(R.id.dealShopNowButton);
        View copyButton = page.findViewById(R.id.dealCopyCodeButton);
        View fillButton = page.findViewById(R.id.dealFillCodeButton);
        descriptionView.setTextColor(ContextCompat.getColor(context, lightTheme ? R.color.store_detail_text : android.R.color.white));
        // The page becomes a placeholder while loading or when no deal exists at the position.
        final Deal deal = loading ? null : getDeal(position);
        if (deal == null) {
            // Loading shows the loading text; otherwise the page says there are no deals.
            descriptionView.setText(loading ? R.string.browse_deals_loading : R.string.browse_no_deals);
            codeView.setVisibility(View.GONE);
            shopButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
            fillButton.setVisibility(View.GONE);
        } else {
            descriptionView.setText(deal.getDescription());
            // A code is shown only when the deal has the flag and a non-empty code; a flagged deal
            // with an empty code hides the code, copy and fill.
            boolean hasCode = deal.hasCode() && !TextUtils.isEmpty(deal.getCouponCode());
            codeView.setVisibility(hasCode ? View.VISIBLE : View.GONE);
            // The text is set even when the view is hidden.
            codeView.setText(deal.getCouponCode());
            copyButton.setVisibility(hasCode ? View.VISIBLE : View.GONE);
            fillButton.setVisibility(hasCode ? View.VISIBLE : View.GONE);
            // The shop button keeps the layout's visibility; each page is freshly inflated, so
            // GONE set on a placeholder page never carries over to a deal page.
            shopButton.setOnClickListener(v -> BusProvider.post(
                    new Deal.DealShopNowClickedEvent(deal.getCouponId(), deal.getCouponCode(), deal.getDescription(),
                            deal.getStoreId(), deal.getStoreName())));
            // Copy and fill events carry only the code; their listeners are attached even when the
            // buttons are hidden.
            copyButton.setOnClickListener(v -> BusProvider.post(new Deal.DealCopyCodeClickedEvent(deal.getCouponCode())));
            fillButton.setOnClickListener(v -> BusProvider.post(new Deal.DealFillCodeClickedEvent(deal.getCouponCode())));
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the page view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
