/*
 * Builds the tutorial pager: a ViewPager backed by TutorialAdapter, a circle page indicator, and a
 * page transformer that fades and lifts incoming pages. savedState maps each page's String tag to
 * whether that page has already been shown. The transformer writes to it, saveState copies it out,
 * and the fragment puts a restored bundle back into it. Page selections are posted on the
 * RxEventBus as OnboardingViewPagerSelectedEvent. setUpViews must run before the transformer
 * fires, because it creates savedState.
 */
package com.jalvator.feature.onboarding.view.view;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.feature.onboarding.view.activity.TutorialActivity;
import com.jalvator.feature.onboarding.view.adapter.TutorialAdapter;
import com.jalvator.feature.onboarding.view.fragment.TutorialFragment;
import com.jalvator.view.FragmentView;
import com.valvilio.corebase.utils.RxEventBus;
import com.viewpagerindicator.CirclePageIndicator;

public class TutorialFragmentView extends FragmentView<TutorialFragment> {

    public TutorialAdapter tutorialAdapter;

    public ViewPager viewPager;

    /**
     * Keys are page tags and values are true once a page has been shown; setUpViews replaces this
     * Bundle each time it runs.
     */
    public Bundle savedState;

    public TutorialFragmentView(final Fragment fragment) {
        super(fragment);
    }

    @Override
    public void saveState(final Bundle outState) {
        // Copies the shown-page flags into the outgoing state so that TutorialFragment can put
        // them back after recreation.
        if (savedState != null) {
            outState.putAll(savedState);
        }
    }

    @Override
    public void restoreState(final Bundle savedInstanceState) {
        throw null;
    }

    /**
     * Landscape tutorial mode needs both the is_landscape resource flag and a host activity whose
     * class is exactly TutorialActivity; a subclass fails the == comparison.
     */
    public boolean isLandscapeTutorial() {
        final boolean isLandscapeMode = JalvatorApp.appContext.getResources().getBoolean(R.bool.is_landscape);
        final boolean isTutorialActivity = (getActivity() != null) && (getActivity().getClass() == TutorialActivity.class);

        return (isLandscapeMode && isTutorialActivity);
    }

    public void setUpViews(final View view) {
        // Created before the transformer is attached, because transformPage reads and writes it
        // for every page.
        savedState = new Bundle();
        //Setup view ivars
        viewPager = (ViewPager) view.findViewById(R.id.viewpagerTutorial);
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View partialPage, float position) {
                // Pages already shown (tagged in savedState) are left in place unless in landscape tutorial mode
                if (position > 0 && (!savedState.getBoolean((String) partialPage.getTag(), false) || isLandscapeTutorial())) {
                    applyFadeAndSlide(TutorialFragmentView.this, partialPage, position);
                    // This works out to -getRight() * position; with left 0 and right 1080,
                    // position 0.5 gives -540, which pulls the page back toward the left edge
                    // instead of letting it slide in.
                    partialPage.setTranslationX((int) (((viewPager.getLeft() - (viewPager.getLeft() + viewPager.getRight() * position)))));
                } else if (position <= 0 && !savedState.getBoolean((String) partialPage.getTag(), false)) {
                    applyFadeAndSlide(TutorialFragmentView.this, partialPage, 0.0f);
                    partialPage.setTranslationX((int) (((viewPager.getLeft() - (viewPager.getLeft() + viewPager.getRight() * 0.0f)))));
                    // Marks the settled page as shown, so later swipes leave it in place except in
                    // landscape tutorial mode.
                    savedState.putBoolean((String) partialPage.getTag(), true);
                }
            }
        });
        // Over-scroll glow is turned off only in landscape tutorial mode.
        viewPager.setOverScrollMode(isLandscapeTutorial() ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
        // The adapter is built once, and only while the view is attached; otherwise the pager is
        // given a null adapter.
        if (tutorialAdapter == null && isAttached()) {
            tutorialAdapter = new TutorialAdapter(((TutorialFragment) getFragment()).getActivity());
        }
        viewPager.setAdapter(tutorialAdapter);
        viewPager.b(new ViewPager.OnPageChangeListener() {
            @Override
            public void b(float v, int i, int i2) {

            }

            @Override
            public void c(int i) {
            }

            @Override
            public void d(int i) {
                final OnboardingViewPagerSelectedEvent event = new OnboardingViewPagerSelectedEvent();
                // The position posted is i plus one, so an i of 0 goes out as 1.
                event.position = i + 1;
                RxEventBus.post(event);
            }
        });

        final CirclePageIndicator titleIndicator = (CirclePageIndicator) view.findViewById(R.id.circleIndicator);
        titleIndicator.setVisibility(View.VISIBLE);
        titleIndicator.setViewPager(viewPager);
        titleIndicator.setFillColor(ContextCompat.c(view.getContext(), R.color.rakuten_black));
    }

    public static void applyFadeAndSlide(final TutorialFragmentView tutorialView, final View view, final float position) {
        final float FADE_SPEED = 0.6f;
        float alpha;
        int yPos;
        // Worked example with top 0 and height 1000: position 0.3 gives alpha 1 - 0.3/0.6 = 0.5
        // and yPos -1000 * 0.05 = -50. Position 0 gives alpha 1 and yPos equal to top, and 0.6 or
        // more gives alpha 0 and yPos 0.
        if (position < FADE_SPEED) {
            alpha = 1.0f - (position / 0.6f);
            if (tutorialView.isLandscapeTutorial() && tutorialView.isLandscapeTutorial()) {
                // In landscape tutorial mode, a page already tagged as shown only fades and is not
                // lifted.
                if (!tutorialView.savedState.getBoolean((String) view.getTag(), false)) {
                    yPos = (int) ((view.getTop() - ((float) view.getHeight()) * (position / 6.0f)));
                } else {
                    yPos = 0;
                }
            } else {
                yPos = (int) ((view.getTop() - ((float) view.getHeight()) * (position / 6.0f)));
            }
        } else {
            yPos = 0;
            alpha = 0.0f;
        }
        view.setAlpha(alpha);
        view.setTranslationY(yPos);
    }

    /**
     * Event sent when viewpager selects a new item.
     */
    public static class OnboardingViewPagerSelectedEvent {
        public int position;
    }
}
