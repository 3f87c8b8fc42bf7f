package com.jalvator.usc.widget;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvator.usc.R;

/**
 * A custom empty view class that appears within
 * a view group when set to visible and given data.
 * It shows an icon, a title, a description and a
 * button to communicate the empty state.
 */
public class UscEmptyView extends FrameLayout {

    private View contentView;

    /**
     * Instantiates the empty view and adds it to the given parent view group.
     *
     * @param view          The parent view group the empty view is added to.
     * @param layoutResIdEmpty The id of the empty view content within the parent view
     */
    public UscEmptyView(View view, int layoutResIdEmpty) {
        // The given view must be a ViewGroup. This view is added to it as a child.
        super(view.getContext());
        // May be null when no such id exists under the parent. Every setter below then does
        // nothing.
        contentView = view.findViewById(layoutResIdEmpty);
        ((ViewGroup) view).addView(this);
    }

    /**
     * Sets the image to be used in the empty view
     *
     * @param drawableResId The drawable to set as the empty view image
     */
    public void setEmptyImageView(@DrawableRes int drawableResId) {
        // A resId of 0 or less is ignored and leaves the current image in place.
        if (contentView != null && drawableResId > 0) {
            ImageView noDataGraphicImageView = (ImageView) contentView.findViewById(R.id.emptyImageView);
            if (noDataGraphicImageView != null) {
                noDataGraphicImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableResId));
                noDataGraphicImageView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Sets the text for the title label within the empty view
     *
     * @param emptyTitleTextId The resId of the title text to display
     */
    public void setEmptyTitleText(@StringRes int emptyTitleTextId) {
        setTextViewText(contentView, R.id.emptyTitleTextView, emptyTitleTextId);
    }

    /**
     * Sets the text for the description label within the
     * empty view
     *
     * @param emptyDescriptionTextId The resId of the description text to display
     */
    public void setEmptyDescriptionText(@StringRes int emptyDescriptionTextId) {
        setTextViewText(contentView, R.id.emptyDescriptionTextView, emptyDescriptionTextId);
    }

    /**
     * Sets the button and text to render within the empty view
     * The button will not be shown if the resId is set to 0
     *
     * @param positivebuttonTextId The String resId for the
     *                             string to display inside the button
     * @param listener             The listener for when the button
     *                             is clicked
     */
    public void setPositiveButton(@StringRes int positivebuttonTextId, OnClickListener listener) {
        if (contentView != null) {
            Button positiveButton = (Button) contentView.findViewById(R.id.emptyPositiveButton);
            if (positiveButton != null) {
                positiveButton.setOnClickListener(listener);
                if (positivebuttonTextId > 0) {
                    positiveButton.setText(positivebuttonTextId);
                    positiveButton.setVisibility(VISIBLE);
                } else {
                    positiveButton.setText(null);
                    positiveButton.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Sets the visibility for the whole empty view component.
     *
     * @param isVisible true to show the empty view
     *                  false to hide the empty view
     */
    public void setContentVisible(boolean isVisible) {
        // Only the looked-up content view changes visibility. This frame itself is left as it is.
        if (contentView != null) {
            contentView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Sets the specific text value for a
     * text view
     *
     * @param view          The parent view the text view resides within
     * @param textViewResId The resId for the text view to set text as
     * @param textRes       The text resId to display within the view
     */
    private void setTextViewText(View view, int textViewResId, int textRes) {
        if (view != null && textViewResId > 0) {
            TextView textView = (TextView) view.findViewById(textViewResId);
            if (textView != null) {
                if (textRes > 0) {
                    textView.setText(textRes);
                    textView.setVisibility(VISIBLE);
                } else {
                    textView.setVisibility(GONE);
                }
            }
        }
    }

}
