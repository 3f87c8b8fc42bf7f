/*
 * Binds a list of settings items to RecyclerView rows, hiding the title or description when blank
 * and showing the switch only for the item whose id is 3. The constructor takes the caller's list
 * and a click listener, and onCreateViewHolder passes that listener into each ViewHolder, which
 * forwards whole-row clicks to it. onBindViewHolder stores the row's adapter position as the row
 * view's tag, so a click handler that receives the view can read the tag and fetch the item
 * through getItem.
 */
package com.quatalor.embedded.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quatalor.core.R;

import java.util.ArrayList;

import net.oneformapp.preferences.AuthenticationStore;
import net.oneformapp.preferences.AuthenticationStore_;

/**
 * Settings menu list adapter.
 */
public class PinSettingsAdapter extends RecyclerView.Adapter<PinSettingsAdapter.ViewHolder>  {

    /**
     * Replaced by the list passed to the constructor, so the adapter reads the caller's list
     * directly and changes to it show only after the adapter is notified.
     */
    ArrayList<SettingsListItem> menuItems = new ArrayList<>();
    /**
     * Must be set before rows are created, because each ViewHolder captures it and calls it on
     * every row click without a null check.
     */
    SettingsListItemClicked mMenuListClickedlistener;
    AuthenticationStore store;
    OnCheckChangedListener onCheckChangedListener;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SettingsListItem item = menuItems.get(position);
        // A title that is null or only whitespace is hidden with GONE so it takes no space in the
        // row; the else branches matter because holders are recycled and would otherwise keep a
        // previous item's visibility.
        if (item.title != null && item.title.trim().length() > 0) {
            holder.mTextTitle.setText(item.title);
            holder.mTextTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mTextTitle.setVisibility(View.GONE);
        }
        if (item.desc != null && item.desc.trim().length() > 0) {
            holder.mTextDesc.setText(item.desc);
            holder.mTextDesc.setVisibility(View.VISIBLE);
        } else {
            holder.mTextDesc.setVisibility(View.GONE);
        }
        // Only the PIN item shows a switch
        if (item.id == 3) {
            holder.switchCompat.setChecked(item.isChecked());
            holder.switchCompat.setVisibility(View.VISIBLE);
        } else {
            // Hiding the switch explicitly is needed for recycled holders: a row that last showed
            // item 3 would otherwise keep its visible switch.
            holder.switchCompat.setVisibility(View.GONE);
        }

        // The tag is the position at bind time, which click listeners use with getItem; it is only
        // refreshed when the row is bound again.
        holder.mView.setTag(position);

    }

    public SettingsListItem getItem(final int pos) {
        return menuItems.get(pos);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent,
                                         final int viewType) {
        // Passing attachToRoot false lets RecyclerView attach the row itself while the parent's
        // layout params still apply.
        final View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.fe_menu_item_row, parent, false);
        final ViewHolder vh = new ViewHolder(v, mMenuListClickedlistener);
        return vh;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextTitle, mTextDesc;
        public SwitchCompat switchCompat;
        public View mView;

        public ViewHolder(final View itemView,
                          final SettingsListItemClicked listener) {
            super(itemView);
            mTextTitle = (TextView) itemView.findViewById(R.id.fe_txt_title);
            mTextDesc = (TextView) itemView.findViewById(R.id.fe_txt_desc);
            switchCompat = (SwitchCompat) itemView.findViewById(R.id.switchPin);
            mView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    listener.onMenuItemClicked(v);
                }
            });
        }
    }

    public interface SettingsListItemClicked {
        public void onMenuItemClicked(View view);
    }

    /**
     * The raw ArrayList is assigned without any element check, so it must hold SettingsListItem
     * objects; any other element type fails with ClassCastException in onBindViewHolder.
     */
    public PinSettingsAdapter(final Context context, final ArrayList settingsListItems,
                           final SettingsListItemClicked settingsListItemClicked) {
        this.menuItems = settingsListItems;
        this.mMenuListClickedlistener = settingsListItemClicked;
        store = AuthenticationStore_.getInstance_(context);
    }

    /**
     * Plain data holder whose package-private fields the adapter reads directly; isChecked sets
     * the switch state each time the row is bound.
     */
    public static class SettingsListItem {
        int id;
        String title, desc;
        boolean isChecked;

        public SettingsListItem(int id, String title, String desc, boolean isChecked) {
            this.title = title;
            this.desc = desc;
            this.id = id;
            this.isChecked = isChecked;
        }

        public int getId() {
            return id;
        }

        public boolean isChecked() {
            return isChecked;
        }
    }

    public void setOnCheckedChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = onCheckChangedListener;
    }

    public interface OnCheckChangedListener {
        void onChecked(CompoundButton buttonView, boolean isChecked);
    }
}
