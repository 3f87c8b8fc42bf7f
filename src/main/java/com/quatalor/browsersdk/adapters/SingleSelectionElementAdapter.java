/*
 * A RecyclerView adapter that shows the selectable sub-elements of one Element as radio-button
 * rows, each with a title, a value field and a change arrow. The checked row is never stored in
 * the views: binding reads the Element's selected index, and every user action writes that index
 * and then posts a full refresh. Checking a radio either saves the choice per domain in
 * AppPreferenceStore or applies it to the ExtensionDataObject and reports an array click,
 * depending on whether the profile already holds data for that entry. Clicks on the value area
 * always apply and report the selection, and long presses report a title long press.
 */
package com.quatalor.browsersdk.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.quatalor.browsersdk.model.ExtensionDataObject;
import com.quatalor.core.R;
import com.quatalor.core.utilities.AppPreferenceStore;
import com.quatalor.embedded.FillrFormListListener;

import java.util.ArrayList;
import java.util.List;

import net.oneformapp.ProfileStore;
import net.oneformapp.ProfileStore_;
import net.oneformapp.schema.Element;
import net.oneformapp.schema.ProfileManager;

public class SingleSelectionElementAdapter extends RecyclerView.Adapter<SingleSelectionElementAdapter.SingleItemViewHolder> {

    private static final String TAG = "SingleSelection";

    private Handler handler;
    private Element adapterElements;
    private Context context;
    private LayoutInflater layoutInflater;
    private FillrFormListListener formListListener;
    private AdapterPlumbing plumbing;

    private String domain;
    private AppPreferenceStore mPreferences;

    private ExtensionDataObject combinedElement;

    private ProfileStore profileStore;
    private ProfileManager profileManager;

    @Override
    public void onBindViewHolder(SingleItemViewHolder viewHolder, int position) {
        View currentView = viewHolder.getView();
        final Element currentElement = adapterElements.getSelectableElement(position);

        String elementDisplayValue;

        // A field array that is not itself an array entry shows the strings collected from its
        // whole hierarchy, joined by the plumbing helper; any other element shows its own value.
        if (currentElement.isFieldArray() && !currentElement.isArrayElement()) {
            ArrayList<String> resultStringList = new ArrayList<>();
            plumbing.travelThroughElementHierarchy(currentElement, resultStringList, false);
            elementDisplayValue = plumbing.convertStringListToString(resultStringList);
        } else {
            elementDisplayValue = currentElement.getElementValue();
        }

        RadioButton selectRadio = currentView.findViewById(R.id.selectionRadio);
        // The previous listener is detached before setChecked so that rebinding a recycled row
        // does not fire a check-change callback.
        selectRadio.setTag(position);
        selectRadio.setOnCheckedChangeListener(null);
        selectRadio.setChecked(position == adapterElements.getSelectedIndex());

        selectRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking events are ignored, so only the newly selected button acts. Setting
                // the checked state at bind time does not reach this listener.
                if (compoundButton.getTag() instanceof Integer && isChecked) {
                    int pos = (Integer) compoundButton.getTag();
                    // The index is written before the branch, so both paths and the rebind from
                    // refreshViews see the new choice.
                    adapterElements.setSelectedIndex(pos);
                    Element radioElement = adapterElements.getSelectableElement(pos);

                    // The choice is only saved (and focus change reported) when the entry is
                    // missing, the profile already has data for it, or there is no listener.
                    // Otherwise it is applied to the combined object and the listener gets an
                    // array click.
                    if (radioElement == null || profileManager.arrayHasData(profileStore, radioElement)
                            || formListListener == null) {
                        if (formListListener != null) {
                            formListListener.onFocusChanged();
                        }
                        refreshViews();
                        // This saves nothing unless a domain was supplied.
                        rememberSelection(pos);

                    } else {
                        updateSelection(pos);
                        refreshViews();

                        if (formListListener != null) {
                            formListListener.onArrayClicked(combinedElement);
                        }

                    }
                }
            }
        });

        RelativeLayout fieldContainerLayout = currentView.findViewById(R.id.rlEdittextContainer);

        // Row and container carry their position as an Integer so the shared click and long-click
        // listeners can find the row without a holder reference.
        currentView.setTag(position);
        fieldContainerLayout.setTag(position);

        TextView itemTitleText = currentView.findViewById(R.id.row_hint);
        itemTitleText.setText(currentElement.getDisplayName());

        View changeArrowView = currentView.findViewById(R.id.ll_change);
        AppCompatEditText singleValueView = currentView.findViewById(R.id.final_txtField2);
        singleValueView.setText(elementDisplayValue);

        // Both null and an empty value hide the change arrow.
        if (elementDisplayValue != null && elementDisplayValue.length() > 0) {
            changeArrowView.setVisibility(View.VISIBLE);
        } else {
            changeArrowView.setVisibility(View.GONE);
        }
        singleValueView.setHint(context.getString(R.string.single_selection_add_array, currentElement.getDisplayName()));
        singleValueView.setHintTextColor(context.getResources().getColor(R.color.com_quatalor_listview_profile_hint));
        // Tagged like the container, so tapping the text field runs the same onGroupClicked path.
        singleValueView.setTag(position);

        fieldContainerLayout.setOnClickListener(onGroupClicked);
        singleValueView.setOnClickListener(onGroupClicked);

        // Only the container handles long presses, not the value field.
        fieldContainerLayout.setOnLongClickListener(onLongClickListener);
    }

    @NonNull
    @Override
    public SingleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so inflate does not apply the root's XML layout
        // parameters.
        View layoutView = layoutInflater.inflate(R.layout.com_quatalor_field_single_select_item, null);
        SingleItemViewHolder viewHolder = new SingleItemViewHolder(layoutView);
        return viewHolder;
    }

    public SingleSelectionElementAdapter(Context mContext, String domain, ExtensionDataObject combinedElement,
                                         FillrFormListListener formListListener, AdapterPlumbing plumbing) {
        context = mContext;
        this.adapterElements = combinedElement.getElement();
        this.formListListener = formListListener;
        this.plumbing = plumbing;
        this.combinedElement = combinedElement;
        // Bound to the main looper so refreshViews can defer notifyDataSetChanged until the
        // current listener callback has returned.
        this.handler = new Handler(context.getMainLooper());
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPreferences = new AppPreferenceStore(context);
        this.domain = domain;

        // The store and manager are used only to ask whether the profile already holds data for a
        // chosen entry.
        profileStore = ProfileStore_.getInstance_(context);
        profileManager = new ProfileManager(profileStore);
    }

    /**
     * Unlike the radio path, a tap always applies the selection and reports the array click,
     * whether or not data exists, and saves nothing to preferences.
     */
    private View.OnClickListener onGroupClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) {
                int pos = (Integer) v.getTag();
                updateSelection(pos);
                refreshViews();

                if (formListListener != null) {
                    formListListener.onArrayClicked(combinedElement);
                }
            }
        }
    };

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            if (v.getTag() instanceof Integer) {
                int pos = (Integer) v.getTag();

                // The tag must be below the number of selectable elements. Returning false leaves
                // the long press unconsumed, so the view's own click handling can still run on
                // release.
                if (formListListener != null && pos < adapterElements.getSelectableElements().size()) {

                    formListListener.onTitleLongPress(combinedElement);
                }
            }

            return false;
        }
    };

    private void refreshViews() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears the saved index under every selectable element's path key, then stores the chosen
     * element's getPosition() under its own key. For example, with three entries and the second
     * chosen, three keys are removed and one is written. The stored value comes from
     * getPosition(), not from the adapter position.
     */
    private void rememberSelection(int pos) {
        if (pos >= 0 && domain != null) {
            Element selectedElement = adapterElements.getSelectableElement(pos);

            if (adapterElements != null && adapterElements.isSingleSelection()) {
                List<Element> selectableElements = adapterElements.getSelectableElements();
                for (int i = 0; i < selectableElements.size(); i++) {
                    Element elem = selectableElements.get(i);
                    String elemKey = elem.getFormattedPathKey();
                    mPreferences.removeSelectedIndex(domain, elemKey);
                }

                String key = selectedElement.getFormattedPathKey();
                mPreferences.setSelectedArrayIndex(domain, key, selectedElement.getPosition());
            }
        }
    }

    /**
     * Writes the adapter's selected index and marks the combined object to use the selected
     * sub-element. It then copies the parent element's value into the combined object and reports
     * a focus change to the listener, if there is one.
     */
    private void updateSelection(int pos) {
        adapterElements.setSelectedIndex(pos);
        combinedElement.setUseSelectedSubelement(true);
        combinedElement.setValue(adapterElements.getElementValue());

        if (formListListener != null) {
            formListListener.onFocusChanged();
        }
    }

    @Override
    public int getItemCount() {
        // One row per selectable element. The count is read live, so it follows any change to that
        // list after the next refresh.
        return adapterElements.getSelectableElements().size();
    }

    /**
     * Holds only the inflated row. Child views are looked up again in each bind.
     */
    public static class SingleItemViewHolder extends RecyclerView.ViewHolder {

        public SingleItemViewHolder(View itemView) {
            super(itemView);
        }

        public View getView() {
            return itemView;
        }
    }
}
