/*
 * Drives the wallet list screen. setupViews finds the progress bar, view switcher, add-card row
 * and add button in the fragment layout, wires the inherited listView's tap and multi-choice
 * listeners, and sets up the action bar. setItems moves a default card to the front, clears
 * checked rows and flips the switcher before passing the list up. While a contextual action mode
 * is open, the add-card row is hidden and the title tracks the checked count. Deleting posts the
 * checked ids on the bus, and adding a card posts an add event.
 */
package com.jalvator.usc.view;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jalvator.usc.R;
import com.jalvator.usc.adapter.UscMyWalletAdapter;
import com.jalvator.usc.api.response.CreditCard;
import com.jalvator.usc.presenter.UscMyWalletPresenter;
import com.jalvator.usc.util.BusProvider;
import com.jalvator.usc.util.UscArrayHelper;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view implementation of the 'My Wallet' screen.
 */
public class UscMyWalletView extends UscFragmentListView<Fragment> implements AbsListView.MultiChoiceModeListener {

    /**
     * The view fields below are set only in setupViews, so they stay null until initialize has
     * run.
     */
    private CircularProgressBar progressBar;
    private ViewSwitcher viewSwitcher;
    private FloatingActionButton addCardButton;
    private View addCardView;

    public UscMyWalletView(Fragment fragment) {
        super(fragment);
    }

    @Override
	protected void setupViews() {
        super.setupViews();
        progressBar = findView(R.id.progressBar);
        viewSwitcher = findView(R.id.viewSwitcher);
        listView.setOnItemClickListener(new ItemClickListener());
        listView.setMultiChoiceModeListener(this);

        addCardView = findView(R.id.addCardView);

        addCardButton = findView(R.id.addCardButton);
        // The selector color list lets the button's tint follow its state, so disabling it during
        // showProgress changes its look.
        ColorStateList colorStateList = ContextCompat.getColorStateList(getAppActivity(), R.color.selector_fab_color);
        addCardButton.setBackgroundTintList(colorStateList);
        addCardButton.setOnClickListener(new AddButtonClickListener());
        setupActionBar();
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.ic_empty_wallet;
    }

    @Override
    protected int getEmptyTitleResId() {
        return R.string.usc_credit_card_empty_title;
    }

    @Override
    protected int getEmptyDescriptionResId() {
        return R.string.usc_credit_card_empty_description;
    }

    @Override
    protected int getEmptyActionTextResId() {
        return R.string.usc_credit_card_empty_button;
    }

    @Override
    protected View.OnClickListener getEmptyActionListener() {
        return new AddButtonClickListener();
    }

    @Override
    protected UscMyWalletAdapter createAdapter() {
        return new UscMyWalletAdapter(getAppActivity());
    }

    /**
     * If the fragment is not added, the list goes to the superclass untouched, which may be null.
     */
    @Override
    public void setItems(List list) {
        if (isFragmentAdded()) {
            // Swap only calls set, so the list's size never changes during the loop. Example: [A,
            // B(default), C] becomes [B, A, C]. With several default cards, the last one seen ends
            // up first. indexOf returns the first element equal to the card.
            if (!UscArrayHelper.isEmptyCollection(list)) {
                for (Object item : list) {
                    CreditCard creditCard = (CreditCard)item;
                    if (creditCard != null && creditCard.isDefault()) {
                        Collections.swap(list, list.indexOf(creditCard), 0);
                    }
                }
            } else {
                // A null or empty input becomes a new empty list, so list.isEmpty below and the
                // superclass never see null.
                list = new ArrayList();
            }
            listView.clearChoices();   //prevents item checking for items that are currently visible.
            // With no cards the row is hidden, and the empty-state action from
            // getEmptyActionListener posts the same add event instead.
            addCardView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            // This switches only while the first child is shown, so later calls leave the
            // displayed child as it is.
            if (viewSwitcher != null && viewSwitcher.getDisplayedChild() == 0) {
                viewSwitcher.setDisplayedChild(1);
            }
        }
        super.setItems(list);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode start. The add row stays hidden until
        // onDestroyActionMode shows it again.
        mode.getMenuInflater().inflate(R.menu.bs_cab_menu, menu);
        if (addCardView != null) {
            addCardView.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Wraps each menu icon and tints it with usc_black_med. An empty or null menu is skipped.
     */
    private void tintMenuIcons(Menu menu) {
        if (menu != null && menu.size() != 0) {
            MenuItem item;
            for (int i = 0; i < menu.size(); i++) {
                item = menu.getItem(i);
                if (item != null) {
                    Drawable drawable = DrawableCompat.wrap(item.getIcon());
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(getAppActivity(), R.color.usc_black_med));
                    item.setIcon(drawable);
                }
            }
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        tintMenuIcons(menu);

        //logic to hide the 'Close' title text on the android action mode
        boolean titleVisible = updateTitle(mode);
        // Both helpers run before the results are combined. Writing them inside one || would skip
        // hiding the close text whenever the title changed.
        boolean closeTextVisible = hideCloseButtonText();

        // True tells the framework the mode's UI was updated, which is the case if either step
        // changed something.
        return titleVisible || closeTextVisible;
    }

    private boolean updateTitle(ActionMode mode) {
        String checkedItemCount = Integer.toString(listView.getCheckedItemCount());

        // A null title never equals the count string, so the first prepare always sets it.
        // Example: checking a second row compares "2" with "1", sets "2" and returns true.
        String title = mode.getTitle() != null ? mode.getTitle().toString() : null;
        if (!checkedItemCount.equals(title)) {
            mode.setTitle(checkedItemCount);
            return true;
        } else {
            return false;
        }
    }

    private boolean hideCloseButtonText() {
        boolean closeButtonHidden = false;
        if (getAppActivity() != null) {
            // The framework's close button id is looked up by name at run time. A result of 0
            // means no such id exists, and then nothing is done.
            int buttonId = Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android");
            if (buttonId != 0) {
                View closeButton = getAppActivity().findViewById(buttonId);
                if (closeButton instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup)closeButton;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View child = viewGroup.getChildAt(i);
                        // Only the first visible TextView child is hidden. Once it is gone, later
                        // calls find nothing to hide and return false.
                        if (child instanceof TextView && child.getVisibility() != View.GONE) {
                            child.setVisibility(View.GONE);
                            closeButtonHidden = true;
                            break;
                        }
                    }
                }
            }
        }
        return closeButtonHidden;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Only the remove item is handled. Returning false for any other item reports it as not
        // handled.
        if (item.getItemId() == R.id.menu_item_remove) {
            return deleteSelectedCards(mode);
        }
        return false;
    }

    private boolean deleteSelectedCards(ActionMode mode) {
        // getCheckedItemIds relies on the adapter reporting stable ids. mode.finish then triggers
        // onDestroyActionMode, which shows the add row again.
        BusProvider.post(new UscMyWalletPresenter.UscDeleteCardsEvent(listView.getCheckedItemIds()));
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (addCardView != null) {
            addCardView.setVisibility(View.VISIBLE);
        }
        // Refreshes the rows so their checked look is redrawn after the mode ends.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        getAdapter().notifyDataSetChanged();
        // invalidate makes onPrepareActionMode run again, which updates the count in the title.
        mode.invalidate();
    }

    /**
     * Shows the up arrow, home and title, and turns off any custom action bar view, if the
     * activity has a support action bar.
     */
    private void setupActionBar() {
        AppCompatActivity activity = getAppActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowCustomEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        }
    }

    /**
     * Show the progress bar and disables adding new  cards
     */
    public void showProgress() {
        // The progressBar null check stands in for setupViews having run. The add button is
        // disabled so no card can be added while loading.
        if (isFragmentAdded() && progressBar != null) {
            progressBar.setEnabled(true);
            progressBar.setVisibility(View.VISIBLE);
            addCardButton.setEnabled(false);
        }
    }

    /**
     * Dismiss the progress indicator and enables adding new cards
     * */
    public void hideProgress() {
        // Reverses showProgress under the same guard.
        if (isFragmentAdded() && progressBar != null) {
            progressBar.setEnabled(false);
            progressBar.setVisibility(View.GONE);
            addCardButton.setEnabled(true);
        }
    }

    /**
     * Row taps do nothing here.
     */
    private static class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        }
    }

    /**
     * Shared by the floating button and the empty-state action. Both post the add event type
     * defined in UscMyWalletPresenter.
     */
    public static class AddButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            BusProvider.post(new UscMyWalletPresenter.UscAddCardEvent());
        }
    }
}
