/*
 * Supplies the pages of a tutorial ViewPager, one per string in the tutorial_slide_texts array.
 * The tenant picks one of two designs. The first is full-screen image slides. The second is a
 * welcome slide with the large logo, followed by slides that pair an image with the slide text.
 * instantiateItem inflates each page, tags it, adds it to the container and returns the same view
 * as the page key. That is why isViewFromObject compares by identity and destroyItem casts the key
 * back to a View to remove it.
 */
package com.jalvator.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.util.StringHelper;

public class TutorialAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private String[] slideTexts;

    public TutorialAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Loaded once, here; the page count follows the length of this array.
        slideTexts = context.getResources().getStringArray(R.array.tutorial_slide_texts);
    }

    @Override
    public int getCount() {
        // Example: four texts give four pages, and a null or empty array gives none.
        if (slideTexts != null && slideTexts.length > 0) {
            return slideTexts.length;
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;

        // Full-screen slides use tenant drawables 1 to 4 for positions 0 to 3 and show no text. A
        // position above 3 gets the layout with no image set.
        if (TenantManager.getInstance().supportsFullScreenTutorialImage()) {
            view = inflater.inflate(R.layout.tutorial_fullscreen_slide, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.tutorial_image);

            switch (position) {
                case 0:
                    imageView.setImageDrawable(ContextCompat.getDrawable(JalvatorApp.getInstance(), TenantManager.getInstance().getTutorialSlide1DrawableRes()));
                    break;
                case 1:
                    imageView.setImageDrawable(ContextCompat.getDrawable(JalvatorApp.getInstance(), TenantManager.getInstance().getTutorialSlide2DrawableRes()));
                    break;
                case 2:
                    imageView.setImageDrawable(ContextCompat.getDrawable(JalvatorApp.getInstance(), TenantManager.getInstance().getTutorialSlide3DrawableRes()));
                    break;
                case 3:
                    imageView.setImageDrawable(ContextCompat.getDrawable(JalvatorApp.getInstance(), TenantManager.getInstance().getTutorialSlide4DrawableRes()));
                    break;
            }
        } else {
            // The welcome page takes its text from a fixed string resource rather than
            // slideTexts[0], and shows the large logo at the welcome dimensions.
            if (position == 0) { // welcome
                view = inflater.inflate(R.layout.tutorial_welcome_slide, container, false);
                TextView textView = (TextView) view.findViewById(R.id.tutorial_welcome_text);
                textView.setText(StringHelper.getString(R.string.tutorial_slide_1_text));
                ImageView imageView = (ImageView) view.findViewById(R.id.tutorial_image);

                // The layout params are changed in place; the cast requires the image's parent in
                // these layouts to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                lp.width = (JalvatorApp.getInstance().getResources().getDimensionPixelSize(R.dimen.tutorial_imageview_welcome_width));
                lp.height = (JalvatorApp.getInstance().getResources().getDimensionPixelSize(R.dimen.tutorial_imageview_welcome_height));
                imageView.setImageDrawable(ContextCompat.getDrawable(JalvatorApp.getInstance(),TenantManager.getInstance().getLargeLogoDrawableRes()));


            } else { // remaining pages
                view = inflater.inflate(R.layout.tutorial_slide, container, false);

                ImageView image = (ImageView) view.findViewById(R.id.tutorial_image);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
                lp.width = (JalvatorApp.getInstance().getResources().getDimensionPixelSize(R.dimen.tutorial_imageview_width));
                lp.height = (JalvatorApp.getInstance().getResources().getDimensionPixelSize(R.dimen.tutorial_imageview_height));

                // Positions 1 and 2 use slide drawables 2 and 3, and position 3 shows the
                // cash-back payment drawable instead of slide 4. Higher positions get no image.
                switch (position) {
                    case 1:
                        image.setImageDrawable(ContextCompat.getDrawable(JalvatorApp.getInstance(),TenantManager.getInstance().getTutorialSlide2DrawableRes()));
                        break;
                    case 2:
                        image.setImageDrawable(ContextCompat.getDrawable(JalvatorApp.getInstance(), TenantManager.getInstance().getTutorialSlide3DrawableRes()));
                        break;
                    case 3:
                        image.setImageDrawable(ContextCompat.getDrawable(JalvatorApp.getInstance(),TenantManager.getInstance().getCashBackPaymentDrawableRes()));
                        break;

                }
                TextView text = (TextView) view.findViewById(R.id.tutorial_text);
                // Text is indexed by page position; because getCount equals the array length,
                // every page position has an entry.
                text.setText(slideTexts[position]);
            }
        }
        // The tag has the form position-N, for example "position-2" for the third page.
        view.setTag("position-" + Integer.toString(position));
        // The page is added to the container here, as PagerAdapter requires, and destroyItem
        // removes it.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
