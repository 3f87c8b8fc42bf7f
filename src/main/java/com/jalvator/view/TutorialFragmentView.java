/*
 * Drives the pages of a tutorial pager. It binds the pager to a TutorialAdapter built on first
 * use, posts a 1-based page event on each selection and, when the tenant allows it, links a circle
 * indicator tinted in the tenant's colour. A page transformer fades pages in and holds them in
 * place as they come in from the right. Once a page reaches the centre, it is flagged in viewState
 * under its String tag, and after that only isOverScrollEnabled lets it be transformed again.
 */
package com.jalvator.view;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.activity.TutorialActivity;
import com.jalvator.adapter.TutorialAdapter;
import com.jalvator.api.TenantManager;
import com.jalvator.fragment.TutorialFragment;
import com.jalvator.util.RxEventBus;
import com.viewpagerindicator.CirclePageIndicator;

public class TutorialFragmentView extends FragmentView<TutorialFragment>
{
    protected ViewPager pager;
    protected PagerAdapter adapter;
    // Remembers per page tag whether the page's intro animation already ran
    protected Bundle viewState;

    public TutorialFragmentView(TutorialFragment fragment)
    {
        super(fragment);
    }

    @Override
    public void restoreState(Bundle state)
    {
        // Takes the bundle as is. setupView replaces viewState with an empty Bundle, so a bundle
        // given before setupView does not survive it.
        viewState = state;
    }

    public void saveState(Bundle outState)
    {
        if (viewState != null)
        {
            outState.putAll(viewState);
        }
    }

    /**
     * True only when the resource flag is on and the host's class is exactly TutorialActivity; a
     * subclass fails the == test.
     */
    protected boolean isOverScrollEnabled()
    {
        boolean pinterestEnabled = JalvatorApp.getInstance().getResources().getBoolean(R.bool.tutorial_pinterest_enabled);
        boolean isTutorialActivity = getActivity() != null && getActivity().getClass() == TutorialActivity.class;
        return pinterestEnabled && isTutorialActivity;
    }

    public void setupView(View view)
    {
        this.viewState = new Bundle();
        initViews(view);
    }

    protected void initViews(View view)
    {
        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setPageTransformer(true, createPageTransformer(pager));
        pager.setOverScrollMode(isOverScrollEnabled() ? ViewPager.OVER_SCROLL_NEVER : ViewPager.OVER_SCROLL_ALWAYS);
        pager.setAdapter(getAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) { }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageSelected(int position) {
                // ViewPager positions start at 0, so listeners receive 1 for the first page.
                RxEventBus.post(new OnboardingViewPagerSelectedEvent(position + 1));
            }
        });

        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.icon);
        if (TenantManager.getInstance().shouldDisplayTutorialPagerIndicator())
        {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(pager);
            indicator.setFillColor(TenantManager.getInstance().getCircularPagerIndicatorColor());
        }
        else
        {
            indicator.setVisibility(View.GONE);
        }
    }

    /** Lets go of the pager and its pages when the fragment's view goes. */
    public void release()
    {
        if (pager != null)
        {
            pager.setAdapter(null);
            pager = null;
        }
        adapter = null;
    }

    protected PagerAdapter getAdapter()
    {
        // Built once and then reused; while detached nothing is built and null is returned,
        // leaving the pager empty.
        if (adapter == null && isAttached())
        {
            adapter = new TutorialAdapter(getFragment().getActivity());
        }
        return adapter;
    }

    private ViewPager.PageTransformer createPageTransformer(final ViewPager pager)
    {
        ViewPager.PageTransformer transformer = new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // position is the page's offset from the centre in page widths, positive while the
                // page lies to the right. Such a page is faded and held in place until it is
                // flagged, or every time when isOverScrollEnabled is true.
                if (position > 0 && (!wasViewAnimated(view) || isOverScrollEnabled())) {
                    applyFadeTransform(view, position);
                    applyParallaxTransform(view, pager, position);
                } else if (position <= 0 && !wasViewAnimated(view)) {
                    // The first time a page reaches the centre or goes past it, it is snapped to
                    // alpha 1, translationY equal to its top and translationX 0, then flagged.
                    // Later moves to the left leave it untouched.
                    applyFadeTransform(view, 0.0f);
                    applyParallaxTransform(view, pager, 0.0f);
                    setViewAnimated(view, true);
                }
            }
        };

        return transformer;
    }

    private void applyFadeTransform(View view, float position)
    {
        final float maxAlphaPosition = 0.6f;
        // Alpha falls linearly to 0 over the first 0.6 page widths: position 0 gives 1.0, 0.3
        // gives 0.5, and 0.6 or more gives 0.
        float alpha = position < maxAlphaPosition ? 1.0f - (position / maxAlphaPosition) : 0.0f;
        int translationY = 0;
        // The vertical lift applies only inside the fading range, and with isOverScrollEnabled
        // true only until the page is flagged; otherwise translationY is 0. Example: top 0, height
        // 600, position 0.3 gives 0 - 600 * 0.05 = -30.
        if (position < maxAlphaPosition && (!isOverScrollEnabled() ||
                (isOverScrollEnabled() && !wasViewAnimated(view))))
        {
            translationY = (int) (view.getTop() - (view.getHeight() * (position / 6)));
        }
        view.setAlpha(alpha);
        view.setTranslationY(translationY);
    }

    private void applyParallaxTransform(View view, ViewPager pager, float position)
    {
        // Reduces to -pager.getRight() * position, truncated to an int. With the pager's left edge
        // at 0, a page at 0.5 in a 1080-pixel pager gets -540, which cancels its own scroll offset
        // so it stays put while it fades.
        int translationX = (int) (pager.getLeft() - (pager.getLeft() + pager.getRight() * position));
        view.setTranslationX(translationX);
    }

    private String getViewTag(View view)
    {
        return (String) view.getTag();
    }

    private boolean wasViewAnimated(View view)
    {
        String viewTag = getViewTag(view);
        // The tag must be a String or the cast in getViewTag throws. Pages with no stored flag
        // read as not yet animated.
        boolean wasViewAnimated = viewState.getBoolean(viewTag, false);
        return wasViewAnimated;
    }

    private void setViewAnimated(View view, boolean wasViewAnimated)
    {
        String viewTag = getViewTag(view);
        viewState.putBoolean(viewTag, wasViewAnimated);
    }

    public static class OnboardingViewPagerSelectedEvent
    {
        private int page;

        OnboardingViewPagerSelectedEvent(int page)
        {
            this.page = page;
        }

        public int getPage()
        {
            return page;
        }
    }
}
