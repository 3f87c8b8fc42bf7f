/*
 * Feeds a ViewPager with banner pages built from the adapter's own copy of the banner list.
 * setBanners refills that copy and notifies the pager. instantiateItem inflates the layout, fills
 * it according to the type of its root view, attaches a tap that posts the banner with its
 * position, and adds the page to the container. Each page view doubles as its own key object,
 * which destroyItem and isViewFromObject rely on.
 */
package com.jalvator.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jalvator.R;
import com.jalvator.data.StoreBannerInfo;
import com.jalvator.util.ImageHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.widget.StoreBannerWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The banners of the dash's header carousel. Each page is the tenant's banner layout: a {@link StoreBannerWidget}
 * shows the banner's store, a plain image its banner picture. A tap posts {@link DashCarouselItemClickedEvent}.
 */
public class DashCarouselPagerAdapter extends PagerAdapter {

    /** A banner of the carousel was tapped. */
    public static class DashCarouselItemClickedEvent {
        /**
         * The banner whose page was tapped, as it was when that page was built.
         */
        private final StoreBannerInfo storeBannerInfo;
        /**
         * The page index the banner had when its page was built.
         */
        private final int position;

        public DashCarouselItemClickedEvent(StoreBannerInfo storeBannerInfo, int position) {
            this.storeBannerInfo = storeBannerInfo;
            this.position = position;
        }

        public StoreBannerInfo getStoreBannerInfo() {
            return storeBannerInfo;
        }

        public int getPosition() {
            return position;
        }
    }

    private final Context context;
    private final int layoutResId;
    /**
     * Cleared and refilled in place rather than replaced, so later edits to the caller's list
     * never reach the pager.
     */
    private final List<StoreBannerInfo> banners = new ArrayList<>();

    public DashCarouselPagerAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    /**
     * A null list leaves zero banners, which gives a carousel with no pages.
     */
    public void setBanners(List<StoreBannerInfo> newBanners) {
        banners.clear();
        if (newBanners != null) {
            banners.addAll(newBanners);
        }
        notifyDataSetChanged();
    }

    /** The banner at the position, or null past the end. */
    public StoreBannerInfo getBanner(int position) {
        // Bounds-checked: with 3 banners, positions 3 and -1 both give null.
        return position >= 0 && position < banners.size() ? banners.get(position) : null;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Not bounds-checked; the pager only asks for positions below getCount.
        final StoreBannerInfo banner = banners.get(position);
        // Not attached here, so the page is added to the container exactly once, at the addView
        // below.
        View page = LayoutInflater.from(context).inflate(layoutResId, container, false);
        // The layout's root decides how the page is filled; a root that is neither of these types
        // gets no content, only the tap.
        if (page instanceof StoreBannerWidget) {
            ((StoreBannerWidget) page).setStoreBannerInfo(banner);
        } else if (page instanceof ImageView) {
            // A null or empty URL falls back to the bundled collage drawable.
            if (!TextUtils.isEmpty(banner.bannerImageUrl)) {
                ImageHelper.loadImage((ImageView) page, banner.bannerImageUrl);
            } else {
                ImageHelper.loadImage((ImageView) page, R.drawable.product_collage);
            }
        }
        // Banner and position are captured when the page is built; because getItemPosition
        // rebuilds every page after setBanners, these captured values stay in step with the list.
        page.setOnClickListener(v -> RxEventBus.post(new DashCarouselItemClickedEvent(banner, position)));
        container.addView(page);
        // The view itself is the key object, which is why isViewFromObject compares identity and
        // destroyItem casts it back to a View.
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Banners are replaced as a whole, so every page is built again.
        return POSITION_NONE;
    }
}
