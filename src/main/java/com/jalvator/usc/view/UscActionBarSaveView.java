/*
 * Base for fragment screens whose action bar shows a custom save layout with a cancel icon, a save
 * button and a header, plus a progress bar and a blocking overlay looked up in the activity.
 * Clicks are not handled here; they are posted on the bus as events. The saving flag outlives the
 * views, so when setupViews rebuilds them it reapplies the saving UI. setupViews must run while
 * the fragment is added for the controls to exist; until then the setters leave the views
 * untouched.
 */
package com.jalvator.usc.view;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jalvator.usc.R;
import com.jalvator.usc.util.BusProvider;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 *  A base class for views utilising the action bar for controls
 *
 */
public abstract class UscActionBarSaveView extends UscFragmentView<Fragment> {

    /**
     * Bus event types for save clicks, cancel clicks and long presses on cancel; none of them
     * carries data.
     */
    public static class SavedClickedEvent {}
    public static class CancelClickedEvent {}
    public static class CancelLongPressedEvent {}

    private TextView headerText;
    private TextView saveButton;
    private View blockerView;
    private SmoothProgressBar progressBar;
    private ViewSwitcher switcher;
    /**
     * Set to true by showSaving and not cleared anywhere in this class, so it survives a view
     * rebuild and setupViews can show the saving state again.
     */
    private boolean saving;

    public UscActionBarSaveView(Fragment fragment) {
        super(fragment);
        saving = false;
    }

    /**
     * Returns before touching any field when the fragment is not added, because there is no
     * activity to find views in.
     */
    @Override
    public void setupViews() {
        if (!isFragmentAdded()) {
            return;
        }
        setupActionBar();
        blockerView = findActivityView(R.id.savingUiBlocker);
        progressBar = (SmoothProgressBar)findActivityView(R.id.savingProgressBar);
        if (progressBar != null) {
            // Stops any running progress animation so that a rebuilt screen starts idle unless it
            // is still saving.
            progressBar.progressiveStop();
        }
        if (saving) {
            showSaving();
        }
    }

    private void setupActionBar() {
        AppCompatActivity activity = getAppActivity();
        if (activity == null) {
            return;
        }
        ActionBar bar = activity.getSupportActionBar();
        if (bar == null) {
            return;
        }
        initActionBarViews(bar);
        configureActionBar(bar);
    }

    private void initActionBarViews(ActionBar bar) {
        // inflate the custom action bar
        bar.setCustomView(R.layout.usc_layout_ab_save);

        // initialize the action bar
        View custom = bar.getCustomView();
        // The root of the custom layout is cast to a ViewSwitcher, which showSaving later flips to
        // its second child.
        switcher = (ViewSwitcher)custom;

        // click event for cancel
        ImageView cancelBtn = (ImageView)custom.findViewById(R.id.frameCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusProvider.post(new CancelClickedEvent());
            }
        });
        cancelBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                BusProvider.post(new CancelLongPressedEvent());
                // Returning true consumes the long press, so a plain click event does not also
                // fire.
                return true;
            }
        });

        Drawable iconCancel = cancelBtn.getDrawable();
        // Wrapping lets DrawableCompat tint the icon before the colour is applied.
        iconCancel = DrawableCompat.wrap(iconCancel);
        int color = ContextCompat.getColor(getAppActivity(), R.color.usc_black_med);
        DrawableCompat.setTint(iconCancel, color);
        cancelBtn.setImageDrawable(iconCancel);

        // click event for save
        saveButton = (TextView)custom.findViewById(R.id.frameSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusProvider.post(new SavedClickedEvent());
            }
        });

        // header text
        headerText = (TextView)custom.findViewById(R.id.headerTextView);
    }

    public void setHeaderText(String text) {
        if (isFragmentAdded() && headerText != null) {
            headerText.setText(text);
        }
    }

    private void configureActionBar(ActionBar bar) {
        bar.setDisplayShowCustomEnabled(true);
        // Hides the home icon, the up arrow and the title so that only the custom save layout
        // shows.
        bar.setDisplayHomeAsUpEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayShowHomeEnabled(false);
    }

    public void setSaveEnabled(boolean enabled) {
        if (!isFragmentAdded() || saveButton == null) {
            return;
        }

        // A disabled save button stays visible but is faded to 30% opacity.
        if (enabled) {
            saveButton.setEnabled(true);
            saveButton.setAlpha(1F);
        }
        else {
            saveButton.setEnabled(false);
            saveButton.setAlpha(0.3F);
        }
    }

    public void showSaving() {
        // The flag is recorded before the fragment check, so a call made while the fragment is not
        // added still takes effect once setupViews runs.
        saving = true;

        if (isFragmentAdded()) {
            // Switches the action bar layout to its second child.
            if (switcher != null)   switcher.setDisplayedChild(1);
            if (progressBar != null) {
                progressBar.setProgressiveStartActivated(true);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.progressiveStart();
            }
            if (blockerView != null) {
                blockerView.setVisibility(View.VISIBLE);
                // The overlay is made visible before it is animated to 70% opacity, so the fade
                // can be seen.
                blockerView.animate().alpha(0.7f).start();
            }
        }
        // Runs whether or not the fragment is added.
        hideKeyboard();
    }

    public void hideSaveButton() {
        if (isFragmentAdded() && saveButton != null) {
            saveButton.setVisibility(View.GONE);
        }
    }
}
