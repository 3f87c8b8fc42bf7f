package com.jalvator.widget;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.jalvator.R;

/**
 * What a list shows while it has no rows: a spinner while its data loads, else an image, a title, a description
 * and up to two buttons. The type names the screen (the codes the list views pass) and picks the default texts;
 * 219 is "no internet connection". A list view uses it through {@code setEmptyView}; it is added to the given
 * container.
 */
public class EmptyView extends FrameLayout {

    public static final int TYPE_NO_INTERNET = 219;

    public enum ApiRequestStatus {
        IN_PROGRESS,
        COMPLETED,
        FAILED
    }

    private int type;
    private final View progress;
    private final View content;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView descriptionView;
    private final Button positiveButton;
    private final Button secondaryButton;
    private Adapter adapter;
    private ApiRequestStatus status = ApiRequestStatus.COMPLETED;
    private boolean tabletLayout;

    public EmptyView(Activity activity) {
        this(activity, 0);
    }

    public EmptyView(View root, Adapter adapter, int type) {
        this(root, 0, adapter, type);
    }

    /**
     * Adds the empty view to the container with the given id under root (or to root itself when the id is 0 or
     * not found) and follows the adapter's data.
     */
    public EmptyView(View root, int containerId, Adapter adapter, int type) {
        this(root.getContext(), type);
        View container = containerId != 0 ? root.findViewById(containerId) : null;
        attachTo(container != null ? container : root);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    status = ApiRequestStatus.COMPLETED;
                    refreshViews();
                }
            });
        }
        refreshViews();
    }

    private EmptyView(Context context, int type) {
        super(context);
        this.type = type;
        LayoutInflater.from(context).inflate(R.layout.view_empty, this, true);
        progress = findViewById(R.id.emptyProgress);
        content = findViewById(R.id.emptyContent);
        imageView = findViewById(R.id.emptyImageView);
        titleView = findViewById(R.id.emptyTitleTextView);
        descriptionView = findViewById(R.id.emptyDescriptionTextView);
        positiveButton = findViewById(R.id.emptyPositiveButton);
        secondaryButton = findViewById(R.id.emptySecondaryButton);
        if (type == TYPE_NO_INTERNET) {
            setEmptyTitleText(R.string.empty_view_no_internet_title);
            setEmptyDescriptionText(R.string.empty_view_no_internet_description);
        } else {
            setEmptyTitleText(R.string.empty_view_title);
        }
    }

    /** Shows this empty view of the given type in the container (a ViewGroup), replacing what it showed. */
    public void show(int type, View container) {
        if (type != this.type) {
            this.type = type;
            setEmptyTitleText(type == TYPE_NO_INTERNET ? R.string.empty_view_no_internet_title : R.string.empty_view_title);
            setEmptyDescriptionText(type == TYPE_NO_INTERNET ? R.string.empty_view_no_internet_description : 0);
        }
        attachTo(container);
        setVisibility(VISIBLE);
        refreshViews();
    }

    public void init() {
        status = ApiRequestStatus.IN_PROGRESS;
        refreshViews();
    }

    public void showProgress() {
        status = ApiRequestStatus.IN_PROGRESS;
        refreshViews();
    }

    public void showLoading() {
        showProgress();
    }

    public void setApiRequestStatus(ApiRequestStatus status) {
        this.status = status;
        refreshViews();
    }

    /** Shows the spinner while loading, else the message; a list with rows hides the message. */
    public void refreshViews() {
        boolean loading = status == ApiRequestStatus.IN_PROGRESS;
        progress.setVisibility(loading ? VISIBLE : GONE);
        boolean hasRows = adapter != null && !adapter.isEmpty();
        content.setVisibility(!loading && !hasRows ? VISIBLE : GONE);
    }

    public void setContentVisible(boolean visible) {
        content.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTabletLayout(boolean tabletLayout) {
        this.tabletLayout = tabletLayout;
        imageView.setVisibility(tabletLayout || imageView.getDrawable() == null ? GONE : VISIBLE);
    }

    public void setEmptyImageView(@DrawableRes int drawableResId) {
        if (drawableResId > 0) {
            imageView.setImageResource(drawableResId);
            imageView.setVisibility(tabletLayout ? GONE : VISIBLE);
        }
    }

    public void setEmptyTitleText(@StringRes int resId) {
        setText(titleView, resId != 0 ? getContext().getText(resId) : null);
    }

    public void setEmptyDescriptionText(@StringRes int resId) {
        setText(descriptionView, resId != 0 ? getContext().getText(resId) : null);
    }

    public void setPositiveButton(@StringRes int resId, OnClickListener listener) {
        setButton(positiveButton, resId != 0 ? getContext().getText(resId) : null, listener);
    }

    public void setSecondaryButton(CharSequence text, OnClickListener listener) {
        setButton(secondaryButton, text, listener);
    }

    private void attachTo(View container) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text != null && text.length() > 0 ? VISIBLE : GONE);
    }

    private static void setButton(Button button, CharSequence text, OnClickListener listener) {
        setText(button, text);
        button.setOnClickListener(listener);
    }
}
