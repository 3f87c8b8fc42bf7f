/*
 * Renders profile fields as rows in a LinearLayout and handles their editing, in two modes: FILL,
 * where values are reviewed and edited, and ARRAY_SELECTION, where one entry of an array group is
 * picked. inflateGroupAndChildElements builds one row per group element and records weak
 * references to them in allTitleViews, keyed by group position. Tapping a title row toggles its
 * expanded state and inflates child rows, which are tracked in allChildViews. Every child edit
 * text carries a HelperElement tag. When it loses focus, its text goes to the profile store, the
 * group title and missing-field labels are refreshed, and analytics are sent. Fields that are not
 * edited inline open a picker dialog, and its result returns through moveToNextField, which moves
 * focus to the next row. groupElements stays null until inflateGroupAndChildElements has run, and
 * most members index it.
 */
package com.quatalor.browsersdk.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatalor.analytics.AnalyticsEvent;
import com.quatalor.browsersdk.dialog.AddressSelectionDialog;
import com.quatalor.browsersdk.dialog.InputFragmentDialog;
import com.quatalor.browsersdk.fragments.FillrBSDKBaseFragment;
import com.quatalor.browsersdk.model.ExtensionDataObject;
import com.quatalor.core.ErrorReportHandler;
import com.quatalor.core.FillrBaseUIEventListener;
import com.quatalor.core.R;
import com.quatalor.core.analytics.FillrAnalyticsServiceBuilder;
import com.quatalor.core.utilities.ConnectionUtil;
import com.quatalor.core.utilities.GeneralUtilities;
import com.quatalor.core.utilities.SchemaTranslation;
import com.quatalor.embedded.FillrFormListListener;
import com.quatalor.profile.AddressUtility;
import com.quatalor.profile.adapter.HelperElement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.oneformapp.ProfileStore_;
import net.oneformapp.helper.CalendarConverter;
import net.oneformapp.helper.HelperFunctions;
import net.oneformapp.helper.ImageResourceLoader;
import net.oneformapp.schema.Element;
import net.oneformapp.schema.ElementType;
import net.oneformapp.schema.ProfileManager;
import net.oneformapp.schema.Schema;
import net.oneformapp.schema.Schema_;

/**
 * Besides building rows, the adapter is itself a click listener. Its onClick opens the picker for
 * the field whose HelperElement tag the clicked view carries.
 */
public class FillViewAdapter extends FillrBaseAdapter implements View.OnClickListener {

    /**
     * Request codes a host can pass in as refreshCode. The chosen code goes to every dialog
     * through setTargetFragment, so dialog results reach the host under that code.
     */
    public static final int ADAPTER_ARRAY_REFRESH_CODE = 10;
    /**
     * When refreshCode equals this value, expandTitleAndAddViews returns early for a group that is
     * already expanded, so tapping the edit icon never collapses it.
     */
    public static final int ADAPTER_EDIT_REFRESH_CODE = 65002;
    public static final int ADAPTER_FILLFORM_CODE = 65001;
    /**
     * Static, so the counter is shared by every adapter instance. setSubTitle pre-increments it
     * and uses it as each edit text's view id. Consecutive rows therefore get consecutive ids, and
     * the previous field can be found by count - 1.
     */
    private static int count = 1;
    public int level = 0;
    /**
     * Holds the dialog shown most recently, either a picker or the address selection dialog.
     * isHostVisible requires it to be non-null, so callers assign it before checking visibility.
     */
    private DialogFragment dialogFragment;
    /**
     * Set when a picker is opened or when focus moves to an inline field. moveToNextField reads
     * its group and child positions to find the next row, and sets it to null when there is no
     * next row.
     */
    private HelperElement currentElement = null;
    /**
     * Top-level groups in display order. A group's index here is its group position, which is used
     * as the key of both sparse arrays and as the Integer tag on title views.
     */
    private List<ExtensionDataObject> groupElements;
    /**
     * Inflation puts an entry here for every group position from 0 upward (single-select rows,
     * array title rows and standalone field rows), so size() is used as the upper bound for
     * positions. The references are weak, so a row that has left the view tree can read back as
     * null.
     */
    private SparseArray<WeakReference<View>> allTitleViews = new SparseArray<>();
    /**
     * Maps group position to that group's child rows, each keyed by child position. Child
     * positions start at 1 because iterateThroughChildElements increments its index before adding
     * the row.
     */
    private SparseArray<SparseArray<WeakReference<View>>> allChildViews = new SparseArray<>();
    /**
     * A missing entry counts as collapsed; isGroupExpanded treats null as false.
     */
    private HashMap<Integer, Boolean> isExpanded = new HashMap<>();
    private LayoutInflater mLayoutInflater;
    private FillrBSDKBaseFragment mHostingFragment;
    /**
     * Index into groupElements of the selected or last tapped group. It decides which radio button
     * updateClickedView and setupRowActions check, and what getCurrentSelection returns.
     */
    private int mCurrentSelection = 0;
    private FillrFormListListener fillrFormListListener = null;
    /**
     * Maps path keys to elements, as passed to setHighlightMissingFields. It is read only while
     * highlightMissingFields is true.
     */
    private HashMap<String, Element> missingFields;
    private int refreshCode = -1;
    private boolean highlightMissingFields = false;
    /**
     * The mode decides which row layouts are inflated and how titles are built, so it must be set
     * before inflateGroupAndChildElements runs.
     */
    private FillviewAdapterState fillviewAdapterState = FillviewAdapterState.FILL;
    /**
     * Bound to the main looper. setCreditcardTypeInEditText posts the card-type image update
     * through it so the update runs on a later pass of the main loop.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Attached to child rows and to edit texts that are not edited inline. Picker-style elements
     * go to the adapter's onClick, which opens the picker. Inline elements only move focus to the
     * first edit text in the row.
     */
    private View.OnClickListener nonArrayViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof HelperElement && ((HelperElement) v.getTag()).getElement() != null) {
                if (!ElementType.isInlineEditingField(schema.getElementType(((HelperElement) v.getTag()).getElement()))) {
                    FillViewAdapter.this.onClick(v);
                } else {
                    if (v instanceof ViewGroup) {
                        AdapterPlumbing.findFirstEditTextRequestFocus(mContext, (ViewGroup) v);
                    }
                }
            }
        }
    };
    /**
     * The main save path for child fields. Gaining focus loads the stored value, clamps it to the
     * length limit and unmasks it. Losing focus persists the text, refreshes labels and the group
     * title, and sends analytics.
     */
    private View.OnFocusChangeListener onFocusReceived = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The view is recorded before the tag check, so moveToNextField and
            // storeCurrentElementData afterwards act on this field. The listener is only attached
            // in setSubTitle, to the row's edit text.
            currentEditingTextView = (AppCompatEditText) v;
            Element element;
            boolean isInlineEditingField = false;
            EditText editText;
            HelperElement helperElement;
            TextView errorTextView = null;
            if (v != null && v.getTag() instanceof HelperElement) {
                editText = (EditText) v;
                helperElement = (HelperElement) editText.getTag();
                element = helperElement.getElement();
                String elementPath = element.getPathKey();
                String text = editText.getText().toString();
                // The element's in-memory value is updated on both focus gain and focus loss,
                // before any masking is applied to the displayed text.
                element.setElementValue(text);

                boolean isValid = false;
                // isValid means the text is non-empty. A non-empty field never shows the missing
                // label, even when getMissingFieldLabel reports it as missing.
                if (text != null && text.length() > 0) {
                    isValid = true;
                }

                // Mask the value if the element requires it
                maskValue(editText, text, helperElement);

                // Focus lost: persist the field, refresh dependent views and report the change.
                if (!hasFocus) {
                    // Getting previous values of the element from the Profile Data Store
                    String elementValuePrevious = "";
                    if (elementPath != null) {
                        // The previous value is read before setData overwrites it, so
                        // trackProfileChange can tell new data from an edit.
                        elementValuePrevious = profileStore.getData(elementPath);
                    }
                    if (highlightMissingFields && fillrFormListListener != null) {
                        ViewParent vParent = v.getParent();
                        if (vParent instanceof ViewGroup) {
                            // The row_hint text view is looked up in the field's direct parent, so
                            // the hint must be a sibling of the edit text.
                            errorTextView = ((ViewGroup) vParent).findViewById(R.id.row_hint);
                        }
                        //When user is done active editing a text field in Verify screen just want to refresh missing field count
                        fillrFormListListener.updateMissingFormFields();

                        // The label is shown only when the field is reported missing and the typed
                        // text is empty. For example, an empty missing field shows the label,
                        // while typing "x" hides it.
                        boolean isMissing = getMissingFieldLabel(helperElement.getElement(), text);
                        boolean shouldDisplayMissingFieldLabel = isMissing && !isValid;
                        mPlumbing.setInputFieldProperties(element, editText, text, shouldDisplayMissingFieldLabel, errorTextView);
                    }
                    // Elements for which isNonRecursiveType is true are neither written to the
                    // store here nor used to refresh the group title.
                    if (!element.isNonRecursiveType()) {
                        profileStore.setData(elementPath, text);
                        // setData alone only changes the store's data; store() is called right
                        // after so the edit is persisted.
                        profileStore.store();
                        //Updating only the title of the changed view
                        ExtensionDataObject dataObject = groupElements.get(helperElement.getGroupPos());
                        Element groupElement = dataObject.getElement();
                        if (groupElement.hasChildElements()) {
                            int groupPos = helperElement.getGroupPos();
                            // The group position is checked against the number of registered title
                            // views before the weak reference is read. A title view that has been
                            // collected is skipped.
                            if (groupPos < allTitleViews.size()) {
                                WeakReference<View> currentTitleView = allTitleViews.get(groupPos);
                                View cView = null;
                                if (currentTitleView != null && (cView = currentTitleView.get()) != null) {
                                    setTitle(cView, dataObject.getElement(), dataObject.getNamespace(), helperElement.getGroupPos());
                                    // When a card number has been edited, the card brand icon on
                                    // that field is refreshed using the group element's Type
                                    // child.
                                    if (helperElement.getElement().isCreditcardNumber()) {
                                        setCreditCardImage(currentEditingTextView, dataObject.getElement());
                                    }
                                }
                            }
                        }
                    }
                    // The listener hears about the focus change even for elements that were not
                    // stored.
                    notifyFieldCountChange();
                    // Sending Analytics for saving new data
                    trackProfileChange(elementPath, text, elementValuePrevious);
                } else {
                    // Focus gained. isInlineEditingField is computed here and passed to the
                    // listener below.
                    isInlineEditingField = ElementType.isInlineEditingField(schema.getElementType(helperElement.getElement()));
                    //if the current fragment is being shown onClick!
                    if (!isInlineEditingField && mHostingFragment instanceof FillrBSDKBaseFragment
                            && mHostingFragment.isVisible()
                            && mHostingFragment.getCurrentFragment().getTag().equals(mHostingFragment.getTag())) {
                        onClick(v);
                    }
                    String elementValueFormatted = profileStore.getData(helperElement.getElement().getPathKey());
                    // A max length of -1 means no limit. Otherwise a LengthFilter is installed and
                    // the stored value is cut to fit; for example, a limit of 4 turns "123456"
                    // into "1234".
                    if (helperElement.getElement().getMaxLength() != -1) {
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(helperElement.getElement().getMaxLength())});
                        if (elementValueFormatted != null && elementValueFormatted.length() > helperElement.getElement().getMaxLength()) {
                            elementValueFormatted = elementValueFormatted.substring(0, helperElement.getElement().getMaxLength());
                        }
                    }

                    // unMaskText shows the stored value only for masked elements. Unmasked fields
                    // keep the text the user already sees.
                    unMaskText(editText, helperElement, elementValueFormatted);
                }
            }
            // The listener is told on every focus change, including views without a HelperElement
            // tag, in which case isInlineEditingField stays false.
            if (fillrFormListListener != null) {
                fillrFormListListener.userEditingField(hasFocus, isInlineEditingField);
            }
        }
    };
    /**
     * Obtained from the hosting fragment's context in the constructor, so the fragment must be
     * attached when the adapter is created.
     */
    private ProfileStore_ profileStore;
    private AdapterPlumbing mPlumbing = null;
    private ProfileManager profileManager;
    private Schema schema;
    /**
     * Set by expandUsingElementPath so that an address group in selection mode expands instead of
     * opening the address dialog. expandTitleAndAddViews clears it again before processGroupClick.
     */
    private boolean mShouldExpand = false;
    /**
     * Set when a picker is launched or the next inline field takes focus. moveToNextField only
     * moves forward while it is true.
     */
    private boolean shouldMoveNext;

    /**
     * Only passed on to the single-selection row adapters created during inflation.
     */
    private String domain;
    /**
     * In selection mode, a tap on a row tagged with its group position first selects that group. A
     * collapsed group that has data is then handed back to the listener to pick an entry, and a
     * collapsed address opens the address dialog. Any other case toggles the group's expansion. In
     * FILL mode every tap toggles.
     */
    private View.OnClickListener onGroupClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (fillviewAdapterState == FillviewAdapterState.ARRAY_SELECTION && v.getTag() instanceof Integer) {
                int groupPos = (int) v.getTag();
                mCurrentSelection = groupPos;
                updateClickedView();

                Element element = groupElements.get(groupPos).getElement();
                boolean hasData = profileManager.hasData(profileStore, element);
                // This local shadows the isExpanded field and holds this group's state only.
                boolean isExpanded = isGroupExpanded(groupPos);

                if (fillrFormListListener != null && hasData && !isExpanded) {
                    //this goes back to the parent verifyScreen to pick an array
                    fillrFormListListener.onArraySelected();
                } else if (element.isAddress() && !isExpanded) {
                    showAddressSelectionDialog(element);
                } else {
                    expandTitleAndAddViews(v);
                }
            } else {
                expandTitleAndAddViews(v);
            }
        }
    };
    /**
     * Expands the group and focuses its first child edit text. With the edit refresh code, an
     * already expanded group stays open and its first field is still focused.
     */
    private View.OnClickListener onEditIconClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            expandTitleAndAddViews(v);
            if (v.getTag() instanceof Integer) {
                int groupPos = (int) v.getTag();
                expandFirstEditTextInArray(groupPos);
            }
        }
    };
    /**
     * Forwards the group under a long press to the listener when its position is within both the
     * title views and groupElements. Returning false leaves the event unconsumed.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (v.getTag() instanceof Integer) {
                int groupPos = (int) v.getTag();
                if (groupPos < allTitleViews.size() && groupPos < groupElements.size()) {
                    fillrFormListListener.onTitleLongPress(groupElements.get(groupPos));
                }
            }
            return false;
        }
    };

    /**
     * Gets the schema and profile store singletons and builds a ProfileManager and an
     * AdapterPlumbing over them. The plumbing gets a back reference so it can call into this
     * adapter.
     */
    public FillViewAdapter(Context context, FillrBSDKBaseFragment fragment, int refreshCode) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        schema = Schema_.getInstance_(context);
        mHostingFragment = fragment;
        this.refreshCode = refreshCode;
        profileStore = ProfileStore_.getInstance_(mHostingFragment.getContext());
        profileManager = new ProfileManager(profileStore);
        mPlumbing = new AdapterPlumbing(context);
        mPlumbing.setAdapterReference(this);
    }

    /**
     * Same as the three-argument constructor, but also keeps the domain that single-selection rows
     * receive.
     */
    public FillViewAdapter(Context context, FillrBSDKBaseFragment fragment, int refreshCode, String domain) {
        this(context, fragment, refreshCode);
        this.domain = domain;
    }

    private boolean getMissingFieldLabel(Element element, String value) {
        return getMissingFieldLabel(element, value, false);
    }

    /**
     * Returns true only while missing fields are highlighted and a map has been set. Array and
     * field-array elements are checked against the map through getMissingFieldForArrayType. Any
     * other element counts as missing when its value is null or blank; for example, "  " gives
     * true.
     */
    private boolean getMissingFieldLabel(Element element, String value, boolean shouldRecur) {
        if (highlightMissingFields && missingFields != null) {
            if (element.isArrayElement() || element.isFieldArray()) {
                return getMissingFieldForArrayType(element, shouldRecur);
            }
            if (value == null || value.trim().length() == 0) {
                return true;
            }
        }
        return false;
    }

    private void processNextFieldView(View nextView) {
        // Uses the default of moving focus and no value. Rows that are not inline are then
        // refreshed with a null value, which getMissingFieldLabel treats as blank.
        processNextFieldView(nextView, true, null);
    }

    /**
     * Focuses the first inline editable field of the row, otherwise refreshes the field properties
     */
    private void processNextFieldView(View nextView, boolean shouldFocus, String value) {
        // Only LinearLayout rows are processed; any other view is ignored. Each child is used
        // directly if it is an AppCompatEditText, otherwise it is searched for one.
        if (nextView instanceof LinearLayout) {
            LinearLayout rowContainer = (LinearLayout) nextView;
            for (int i = 0; i < rowContainer.getChildCount(); i++) {
                View childView = rowContainer.getChildAt(i);
                AppCompatEditText editText = childView instanceof AppCompatEditText ? (AppCompatEditText) childView
                        : findChildEditView(childView);
                if (editText != null && editText.getTag() instanceof HelperElement) {
                    TextView errorTextView = rowContainer.findViewById(R.id.row_hint);
                    HelperElement helperElement = (HelperElement) editText.getTag();
                    Element element = helperElement.getElement();
                    // The first inline field found takes focus, gets the keyboard and becomes
                    // currentElement. shouldMoveNext stays true, so the next picker result keeps
                    // advancing from here.
                    if (ElementType.isInlineEditingField(schema.getElementType(element)) && shouldFocus) {
                        editText.requestFocus();
                        GeneralUtilities.showKeybard(mContext, editText);
                        currentElement = helperElement;
                        currentEditingTextView = editText;
                        shouldMoveNext = true;
                        return;
                    }
                    // Fields that are not inline are only refreshed with the value passed in, and
                    // the loop goes on to the next child.
                    boolean isMissing = getMissingFieldLabel(element, value);
                    mPlumbing.setInputFieldProperties(element, editText, value, isMissing, errorTextView);
                }
            }
        }
    }

    /**
     * Inflates a FILL or selection row layout and appends it. A childPos of -1 marks a standalone
     * top-level field, which is registered as that group's title view unless a live one already
     * exists. Other rows go into allChildViews.
     */
    private void addChildViewToParentContainer(LinearLayout parentContainer, Element childElement, int groupPos, int childPos, boolean islastChild) {
        View childViewItem = mLayoutInflater.inflate(fillviewAdapterState == FillviewAdapterState.FILL ? R.layout.fillview_row_subtitle : R.layout.fillview_selection_row_subtitle, null);
        parentContainer.addView(childViewItem);

        if (childPos == -1) {
            WeakReference<View> reference = allTitleViews.get(groupPos);
            if (reference == null || reference.get() == null) {
                allTitleViews.put(groupPos, new WeakReference<>(childViewItem));
            }
        } else {
            SparseArray<WeakReference<View>> viewArray = allChildViews.get(groupPos);
            if (viewArray == null) {
                viewArray = new SparseArray<>();
                viewArray.put(childPos, new WeakReference<>(childViewItem));
                allChildViews.put(groupPos, viewArray);
            } else {
                viewArray.put(childPos, new WeakReference<>(childViewItem));
                allChildViews.put(groupPos, viewArray);
            }
        }

        // The row added just before this one (second to last child) is passed as the previous view
        // so setSubTitle can chain focus to the new field. The first row gets null.
        setSubTitle(childViewItem, childElement, parentContainer.getChildCount() > 1 ? parentContainer.getChildAt(parentContainer.getChildCount() - 2) : null, groupPos, childPos, islastChild);
    }

    /**
     * Returns true when the element's path matches the path of an entry in missingFields. For
     * elements where isNonRecursiveType is true, the entry's parent path is compared instead. The
     * result is false when the element does not ask to show incomplete fields or when the map is
     * empty.
     */
    private boolean crossCheckElementWithMissingFields(Element element, boolean shouldRecur) {
        List<String> missingKeys = new ArrayList<>();
        if (element.shouldShowIncompleteField()) {
            boolean isFormPopulated = false;
            String elementPathFormatted;
            String missingElementPathFormatted;
            boolean isCurrentSelected = false;

            // In selection mode with recursion, only children of the currently selected group are
            // checked. Any other element returns false immediately.
            if (fillviewAdapterState == FillviewAdapterState.ARRAY_SELECTION && shouldRecur) {
                isCurrentSelected = matchCurrentSelected(element);
                if (!isCurrentSelected) {
                    return false;
                }
            }

            elementPathFormatted = element.getPathKey();
            for (Map.Entry<String, Element> entry : missingFields.entrySet()) {
                Element elementValue = entry.getValue();
                boolean isNonRecursiveType = element.isNonRecursiveType();
                if (isCurrentSelected) {
                    String elementValueFormatted = profileStore.getData(element.getPathKey());

                    // For the selected group, a stored non-blank value ends the check with false
                    // on the first entry, whatever the map contains.
                    if (elementValueFormatted != null && elementValueFormatted.trim().length() > 0) {
                        isFormPopulated = false;
                        break;
                    }

                    // Inside the selected group, formatted path keys are compared on both sides;
                    // outside it, the raw path keys are compared.
                    missingElementPathFormatted = isNonRecursiveType ? elementValue.getFormattedParentPathKey()
                            : elementValue.getFormattedPathKey();
                    elementPathFormatted = element.getFormattedPathKey();

                } else {
                    missingElementPathFormatted = isNonRecursiveType ? elementValue.getParentPathKey()
                            : elementValue.getPathKey();
                }
                if (elementPathFormatted.equals(missingElementPathFormatted)) {
                    //in the case wherein one field is missing, we just need to make sure, we dont check for more fields
                    if (!missingKeys.contains(element.getPathKey())) {
                        missingKeys.add(element.getPathKey());
                    }

                    // missingKeys has just been given an entry, so any path match yields true. The
                    // loop stops at the first match, so the order of entries in the HashMap does
                    // not change the outcome.
                    if (element.isEmail() || element.isPassword() || missingKeys.size() > 0) {
                        isFormPopulated = true;
                    }
                    break;
                } else {
                    isFormPopulated = false;
                }
            }
            return isFormPopulated;
        }
        return false;
    }

    /**
     * Toggles the group through the normal tap path and then moves focus into its first field.
     */
    private void expandAndOpenKeyboard(int groupPos, View v) {
        expandTitleAndAddViews(v);
        expandFirstEditTextInArray(groupPos);
    }

    private void expandFirstEditTextInArray(int groupPos) {
        // keyAt(0) of a SparseArray is its smallest key, so this picks the lowest child position
        // still registered. The row view and its first child are both assumed to be ViewGroups.
        SparseArray<WeakReference<View>> viewArray = allChildViews.get(groupPos);
        if (viewArray != null && viewArray.size() > 0) {
            WeakReference<View> reference = viewArray.get(viewArray.keyAt(0));
            if (reference != null && reference.get() != null) {
                View firstRowContainer = ((ViewGroup) reference.get()).getChildAt(0);
                ViewGroup cView = (ViewGroup) firstRowContainer;
                AdapterPlumbing.findFirstEditTextRequestFocus(mContext, cView);
            }
        }
    }

    /**
     * Adjust the visibility as necessary
     * Expand the title parent view (array field view)
     * Add the inflated sub row fillview_row_subtitle
     */
    private void expandTitleAndAddViews(View v) {

        // Views without an Integer tag keep -1 and are ignored.
        int groupPos = -1;
        if (v.getTag() instanceof Integer) {
            groupPos = (int) v.getTag();
        }

        if (groupPos >= 0) {

            boolean isCurrentlyExpanded = isGroupExpanded(groupPos);

            /**
             * Don't collapse already expanded group if a edit button is clicked.
             */
            if (ADAPTER_EDIT_REFRESH_CODE == refreshCode && isCurrentlyExpanded) {
                return;
            }

            if (groupPos < allTitleViews.size()) {
                WeakReference<View> wTitleReference = allTitleViews.get(groupPos);
                if (wTitleReference != null && wTitleReference.get() != null) {

                    View titleView = wTitleReference.get();

                    // The selection follows the tapped group before any branch returns.
                    mCurrentSelection = groupPos;

                    if (groupPos < groupElements.size()) {

                        Element element = groupElements.get(groupPos).getElement();

                        // In FILL mode with a listener, a field array inside an array parent, or
                        // an address, is passed to the listener and never expanded here. Other
                        // groups focus the title's edit text with the keyboard and then still
                        // toggle.
                        if (element != null && fillviewAdapterState == FillviewAdapterState.FILL
                                && fillrFormListListener != null) {
                            Element parentElement = schema.getElement(element.getParentPathKey());
                            if (parentElement.isArrayElement() && element.isFieldArray() || element.isAddress()) {
                                fillrFormListListener.onArrayClicked(groupElements.get(groupPos));
                                return;
                            }
                            EditText editText = null;
                            editText = (EditText) titleView.findViewById(R.id.final_txtField2);
                            if (editText != null) {
                                editText.requestFocus();
                                GeneralUtilities.showKeybard(mContext, editText);
                            }
                        } else {
                            // A collapsed address in selection mode that is not forced open by
                            // mShouldExpand skips expansion. If the array already has data and the
                            // host implements the UI listener, manual entry starts through
                            // AddressUtility. Otherwise the address dialog opens.
                            if (isSelectionModeForAddress(isCurrentlyExpanded, element)) {
                                if (fillrFormListListener != null) {
                                    fillrFormListListener.onArrayClicked(groupElements.get(groupPos));
                                }
                                if (profileManager.arrayHasData(profileStore, element)
                                        && mHostingFragment instanceof FillrBaseUIEventListener) {
                                    utilityForAddress(element).onManualEntry();
                                } else {
                                    showAddressSelectionDialog(element);
                                }
                                return;
                            }
                            // The listener hears about the click only when the group is about to
                            // expand, not when it collapses.
                            if (!isCurrentlyExpanded) {
                                if (fillrFormListListener != null) {
                                    fillrFormListListener.onArrayClicked(groupElements.get(groupPos));
                                }
                            }
                        }
                        // The forced expansion from expandUsingElementPath applies to a single tap
                        // only.
                        mShouldExpand = false;
                        processGroupClick(titleView, groupPos, element);
                    }
                }
            }
        }
    }

    /**
     * Searches depth-first. An AppCompatEditText that is a direct child is returned at once.
     * Otherwise the result comes from the last nested ViewGroup searched, which may be null. Views
     * that are not ViewGroups give null.
     */
    private AppCompatEditText findChildEditView(View v) {
        if (v instanceof ViewGroup) {
            AppCompatEditText editView = null;
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView instanceof AppCompatEditText) {
                    return (AppCompatEditText) childView;
                } else if (childView instanceof ViewGroup) {
                    editView = findChildEditView(childView);
                }
            }
            return editView;
        } else {
            return null;
        }
    }

    /**
     * Only elements for which isNonRecursiveType is true are changed: their value is formatted as
     * a locale date according to the element type. Every other value is returned unchanged.
     */
    private String formatCurrentEditingField(String string) {
        if (currentElement != null && currentElement.getElement() != null
                && currentElement.getElement().isNonRecursiveType()) {
            return CalendarConverter.getLocaleFormattedDate(string, schema.getElementType(currentElement.getElement()), mContext);
        }
        return string;
    }

    /**
     * Builds the address dialog for one element. Its callbacks report cancel and finish with the
     * matching group object, and a finish also moves mCurrentSelection to that group. If the list
     * becomes invalid while there is no connection, the dialog is dismissed and a connectivity
     * dialog is shown; this casts the host to the UI listener.
     */
    private AddressSelectionDialog getAddressSelectionDialog(final Context context, final Element childElement) {
        final AddressSelectionDialog dialogFragment = AddressSelectionDialog.newInstance(childElement);
        dialogFragment.setAddressSelectionDialogListener(new AddressSelectionDialog.AddressSelectionDialogListener() {

            @Override
            public void onAddressSelectionCanceled(boolean isAddressSelectionInProgress) {
                ExtensionDataObject dataObject = getGroupObjectFromElement(childElement);
                if (dataObject != null && fillrFormListListener != null) {
                    fillrFormListListener.onAddressSelectionCanceled(dataObject, isAddressSelectionInProgress);
                }
            }

            @Override
            public void onAddressSelectionFinished() {
                ExtensionDataObject dataObject = getGroupObjectFromElement(childElement);
                if (dataObject != null) {
                    mCurrentSelection = groupElements.indexOf(dataObject);
                    if (fillrFormListListener != null) {
                        fillrFormListListener.onAddressSelectionFinished(dataObject);
                    }
                }
            }

            @Override
            public void onAddressListInvalidated() {
                if (!ConnectionUtil.isConnected(context)) {
                    dialogFragment.dismiss();
                    createBadConnectivityDuringAddressLookupDialog(context, childElement, (FillrBaseUIEventListener) mHostingFragment).show();
                }
            }
        });

        return dialogFragment;
    }

    /**
     * Number of schema children of the group's element, which moveToNextField uses as the bound
     * for the next child position.
     */
    private int getChildrenCount(int groupPosition) {
        ExtensionDataObject dataObject = groupElements.get(groupPosition);
        Element groupElement = dataObject.getElement();
        return groupElement.getChildrenCount();
    }

    /**
     * Returns the stored card type for a card element. If the element is itself the Type field its
     * value is read; otherwise the first child whose path ends in ".Type" is used. Non-card
     * elements and cards without a Type child give null.
     */
    private String getCreditCardTypeFromElement(Element element) {
        if (element != null && element.getPathKey().contains("CreditCards.CreditCard")) {
            if (element.getPathKey().endsWith(".Type")) {
                return profileStore.getData(element.getPathKey());
            }
            //If the clicked on element was not a type check for the card type ChildView
            List<Element> childViews = element.getChildElements();
            for (Element e : childViews) {
                if (e.getPathKey().endsWith(".Type")) {
                    return profileStore.getData(e.getPathKey());
                }
            }
        }
        return null;
    }

    private int getGroupCount() {
        return groupElements.size();
    }

    /**
     * Linear search by path key that returns the first group whose element matches. It returns
     * null when groupElements is unset or nothing matches, and skips null entries and elements.
     */
    private ExtensionDataObject getGroupObjectFromElement(Element element) {
        if (groupElements != null) {
            for (int i = 0; i < groupElements.size(); i++) {
                ExtensionDataObject dataObject = groupElements.get(i);
                if (dataObject != null) {
                    Element e = dataObject.getElement();
                    if (e != null) {
                        if (e.getPathKey().equals(element.getPathKey())) {
                            return dataObject;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Packs the element, its type, its current value and an optional list element into the
     * arguments under fixed keys. The "elementlist" key is left out when listElement is null.
     */
    private InputFragmentDialog getInputDialog(Element element, Element listElement, ElementType type, String value) {

        InputFragmentDialog pickerDialogFragment = new InputFragmentDialog();

        Bundle bundle = new Bundle();

        bundle.putSerializable("element", element);
        if (listElement != null) {
            bundle.putSerializable("elementlist", listElement);
        }
        bundle.putSerializable("elementtype", type);
        bundle.putString("elementvalue", value);

        pickerDialogFragment.setArguments(bundle);

        return pickerDialogFragment;
    }

    /**
     * In selection mode with recursion, the element itself is checked against the missing map.
     * Otherwise its children are checked in order, and the method returns true at the first child
     * that matches. A null element gives false.
     */
    private boolean getMissingFieldForArrayType(Element element, boolean shouldRecur) {
        if (element != null) {
            if (shouldRecur && fillviewAdapterState == FillviewAdapterState.ARRAY_SELECTION) {
                return crossCheckElementWithMissingFields(element, shouldRecur);
            } else {
                boolean shouldShowIncomplete = false;
                for (Element childElement : element.getChildElements()) {
                    shouldShowIncomplete = crossCheckElementWithMissingFields(childElement, shouldRecur);
                    if (shouldShowIncomplete) {
                        break;
                    }
                }
                return shouldShowIncomplete;
            }
        }
        return false;
    }

    private boolean isGroupExpanded(int groupPosition) {
        Boolean isExpandedState = isExpanded.get(groupPosition);
        return isExpandedState != null && isExpandedState;
    }

    /**
     * True only when a dialog has been assigned and the hosting fragment exists, is visible and is
     * added. Dialogs are shown only when this holds.
     */
    private boolean isHostVisible() {
        return !(dialogFragment == null || mHostingFragment == null || !mHostingFragment.isVisible() || !mHostingFragment.isAdded());
    }

    /**
     * Identifies a tap on a collapsed address group in selection mode that has not been forced
     * open by expandUsingElementPath.
     */
    private boolean isSelectionModeForAddress(boolean expanded, Element element) {
        return fillviewAdapterState == FillviewAdapterState.ARRAY_SELECTION && element != null && element.isAddress() && !expanded && !mShouldExpand;
    }

    private void iterateThroughChildElements(Element groupElement, View parentView, int groupPos) {
        // Children go into the title row's groupView container. Array elements and a null element
        // add nothing.
        LinearLayout childContainer = parentView.findViewById(R.id.groupView);

        if (groupElement == null || groupElement.isArrayElement()) {
            return;
        }

        int i = 0;
        while (i < groupElement.getChildrenCount() && i >= 0) {
            Element childElement = groupElement.getChildElementAt(i);
            // Whether this is the last child is decided before the index is incremented. The
            // position passed on starts at 1.
            boolean islastChild = i == groupElement.getChildrenCount() - 1;
            i++;
            // Card Type children get no row but still use up a position. For example, children
            // Number, Type and Expiry get positions 1 and 3.
            if (childElement.isCreditcard() && childElement.getPathKey().endsWith(".Type")) {
                continue;
            }
            addChildViewToParentContainer(childContainer, childElement, groupPos, i, islastChild);
        }
    }

    /**
     * Opens a picker only for element types that are not edited inline. If a dialog is already
     * visible, no new one is created.
     */
    private void launchPicker(Element element) {
        try {
            String elementValue = profileStore.getData(element.getPathKey());
            ElementType elementType = schema.getElementType(element);

            if (!ElementType.isInlineEditingField(elementType)) {
                shouldMoveNext = true;
                if (dialogFragment == null || !dialogFragment.isVisible()) {
                    dialogFragment = getInputDialog(element, null, elementType, elementValue);

                    // The dialog's target is the hosting fragment with refreshCode, so the result
                    // goes back there. An IllegalStateException from showing it, for example after
                    // the host has saved its state, is reported and logged instead of crashing.
                    if (isHostVisible()) {
                        dialogFragment.setTargetFragment(mHostingFragment, refreshCode);
                        if (mHostingFragment.getFragmentManager() != null) {
                            dialogFragment.show(mHostingFragment.getFragmentManager(), "inputdialog");
                        }
                    }
                }
            }
        } catch (IllegalStateException e) {
            ErrorReportHandler.reportException(e);
            Log.e("FillViewAdapter", "Could not show picker" + e.getMessage());
        }

    }

    private void maskValue(EditText editText, String text, HelperElement helperElement) {
        // A masking value of -99 skips masking. Any other value is passed to HelperFunctions to
        // build the displayed text.
        if (text != null && helperElement.getElement().getMaskingValue() != -99) {
            String maskValue = HelperFunctions.maskValuesIfNecessary(text,
                    helperElement.getElement().getMaskingValue());
            editText.setText(maskValue);
        }
    }

    /**
     * True when some child of the currently selected group has the same path key as the given
     * element. It is false when there is no selection.
     */
    private boolean matchCurrentSelected(Element childElement) {
        ExtensionDataObject dataObject = getCurrentSelection();
        if (dataObject != null) {
            List<Element> current = dataObject.getElement().getChildElements();

            for (Element retrieval : current) {
                if (retrieval.getPathKey().equals(childElement.getPathKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void notifyFieldCountChange() {
        if (fillrFormListListener != null) {
            fillrFormListListener.onFocusChanged();
        }
    }

    /**
     * The first toggle of a group expands it. Expanding collapses every other group, updates the
     * radio buttons, inflates the children and hides the title parts. Collapsing shows the title
     * parts, removes the children and notifies the listener, so a listener must be set by then.
     */
    private void processGroupClick(View titleView, int groupPos, Element element) {
        Boolean isExpandedState = isExpanded.get(groupPos);
        if (isExpandedState != null) {
            isExpandedState = !isExpandedState;
            isExpanded.put(groupPos, isExpandedState);
        } else {
            isExpandedState = true;
            isExpanded.put(groupPos, isExpandedState);
        }

        removeOtherChildViewsOnExpand(groupPos);
        updateClickedView();
        if (isExpandedState) {
            iterateThroughChildElements(element, titleView, groupPos);
            showParentViewsTitle(titleView, false, element);
        } else {
            showParentViewsTitle(titleView, true, element);
            removeAllChildViews(titleView);
            fillrFormListListener.onTitleViewCollapsed();
        }
    }

    /**
     * Builds an event with a fixed screen and category, the given action, and the element path as
     * its label, then sends it through the hosting fragment's activity.
     */
    private void profileAnalyticsEvent(String path, String action) {
        AnalyticsEvent awsEvent = new AnalyticsEvent();
        awsEvent.setScreen("Profile Details View");
        awsEvent.setCategory("FILLEXT_PROFILE");
        awsEvent.setAction(action);
        awsEvent.setLabel(path);
        awsEvent.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build().sendEvent(mHostingFragment.getActivity(), awsEvent);
    }

    private void removeAllChildViews(View v) {
        if (v != null) {
            LinearLayout container = v.findViewById(R.id.groupView);
            if (container != null) {
                container.removeAllViews();
            }
        }
    }

    /**
     * Every other live title view tagged with its group position gets its title rebuilt, its
     * children removed and its title parts shown again. Standalone field rows carry a
     * HelperElement tag and are skipped.
     */
    private void removeOtherChildViewsOnExpand(int currentGroupExpandedIndex) {
        for (int i = 0; i < allTitleViews.size(); i++) {
            WeakReference<View> reference = allTitleViews.get(i);
            if (reference != null && reference.get() != null) {
                View titleView = reference.get();
                if (titleView.getTag() != null && titleView.getTag() instanceof Integer) {
                    int tappedGroupPos = (int) titleView.getTag();

                    if (tappedGroupPos != currentGroupExpandedIndex) {
                        ExtensionDataObject dataObject = groupElements.get(tappedGroupPos);
                        if (dataObject != null) {
                            setTitle(titleView, dataObject.getElement(), dataObject.getNamespace(), tappedGroupPos);
                            removeAllChildViews(titleView);
                            showParentViewsTitle(titleView, true, dataObject.getElement());
                        }
                    }

                }
            }
        }
    }


    /**
     * The view always ends up visible. A non-empty value shows the "change" text, and an empty
     * value clears both the text and any compound drawables.
     */
    private void setChangeArrayText(TextView txtChange, String elementValue) {
        if (txtChange != null) {
            txtChange.setVisibility(View.VISIBLE);
            if (elementValue != null && elementValue.length() > 0) {
                txtChange.setText(mContext.getString(R.string.fillr_txt_change));
            } else {
                txtChange.setText("");
                txtChange.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * A resource id of 0 means no icon exists for the type, and the field is left as it is.
     * Otherwise the icon is set as the left drawable with bounds of 20 by 10 after HelperFunctions
     * conversion.
     */
    private void setCreditCardImage(EditText editText, Element element) {
        String creditTypeData = getCreditCardTypeFromElement(element);
        if (creditTypeData != null && !creditTypeData.isEmpty()) {
            int imageId = ImageResourceLoader.getTinyImageResourceIdForCreditCardType(creditTypeData);
            if (imageId != 0) {
                Drawable myDrawable = mContext.getResources().getDrawable(imageId);
                myDrawable.setBounds(0, 0, (int) HelperFunctions.convertPixelsToDp(20f, mContext), (int) HelperFunctions.convertPixelsToDp(10f, mContext));
                editText.setCompoundDrawables(myDrawable, null, null, null);
            }
        }
    }

    /**
     * Posts an update of the creditcard type image if the field is a creditcard number type. Returns true if the field is a creditcard number field.
     */
    private boolean setCreditcardTypeInEditText(final String creditcardNumber, LinearLayout linearLayout) {
        // Returns false when the row has no edit text or its tag is not a HelperElement.
        final EditText txtValue = findChildEditView(linearLayout);
        if (txtValue == null) {
            return false;
        }
        Object txtValueObject = txtValue.getTag();
        if (txtValueObject instanceof HelperElement) {
            final Element element = ((HelperElement) txtValueObject).getElement();
            if (element.isCreditcardNumber()) {
                // The image update is posted and this method returns true right away without
                // waiting, so the caller can stop searching.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPlumbing.setCreditcardTypeImage(element, txtValue, creditcardNumber);
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Used for the last child of a group. Done notifies the listener, then expands the next group
     * and focuses its first field, or hides the keyboard after the last group. The event is
     * consumed only when a listener is set.
     */
    private void setInputProperties(EditText editText) {
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && fillrFormListListener != null) {

                    fillrFormListListener.onDoneClicked(null);

                    if (v.getTag() instanceof HelperElement) {
                        HelperElement current = (HelperElement) v.getTag();

                        int nextPos = current.getGroupPos() + 1;
                        if (nextPos < groupElements.size()) {
                            WeakReference<View> reference = allTitleViews.get(nextPos);
                            if (reference != null && reference.get() != null) {
                                View next = reference.get();
                                expandAndOpenKeyboard(nextPos, next);
                            }

                        } else {
                            HelperFunctions.hideKeyboard(mContext, v);
                        }
                    } else {
                        HelperFunctions.hideKeyboard(mContext, v);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sets up one field row. It tags the edit text and the row with separate HelperElements, picks
     * the input type, gives the field a new id, chains focus from the previous field, and applies
     * the missing-field styling.
     */
    private void setSubTitle(View convertView, Element childElement, View previousView, int groupPosition, int childPosition, boolean isLastChild) {

        ElementType elementType = schema.getElementType(childElement);

        EditText editText = convertView.findViewById(R.id.txtField2);
        TextView errorTextView = convertView.findViewById(R.id.row_hint);


        // Both tags mark a group field when childPosition is -1, which moveToNextField uses to
        // step to the next group instead of the next child.
        editText.setTag(new HelperElement(childPosition == -1, groupElements, childElement, groupPosition, childPosition));
        editText.setOnFocusChangeListener(onFocusReceived);
        editText.addTextChangedListener(textValidation);
        // Display name plus child position keeps the description distinct per row.
        editText.setContentDescription(childElement.getDisplayName() + childPosition);

        convertView.setOnClickListener(nonArrayViewOnClickListener);
        convertView.setTag(new HelperElement(childPosition == -1, groupElements, childElement, groupPosition, childPosition));

        ElementType.Type smartValuesFieldType = elementType.type;
        if (smartValuesFieldType == ElementType.Type.NUMBER) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (smartValuesFieldType == ElementType.Type.EMAIL || childElement.isEmail()) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            // Always set to InputType.TYPE_TEXT_FLAG_CAP_SENTENCES by default
            // if the element does not have its own input type set
            if (GeneralUtilities.isRakutenFlavour() && childElement.isPasswordPassword()) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            }
        }

        String data = profileStore.getData(childElement.getPathKey());
        // Ids come from the shared static counter, so the previous field in the same container has
        // id count - 1.
        editText.setId(++count);

        // In selection mode, the previous row's first child is searched for id count - 1. That
        // field gets a Next action and its down, forward and right focus targets point at this
        // field.
        if (previousView instanceof RelativeLayout) {
            if (getFillviewAdapterState() == FillviewAdapterState.ARRAY_SELECTION) {
                View parent = ((RelativeLayout) previousView).getChildAt(0);
                EditText prevEditText = parent.findViewById(count - 1);
                if (prevEditText != null) {
                    prevEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    prevEditText.setNextFocusDownId(count);
                    prevEditText.setNextFocusForwardId(count);
                    prevEditText.setNextFocusRightId(count);
                } else {
                    Log.e("com.view", "Error view");
                }
            }

        }

        // Only the last child gets the Done handling that moves on to the next group.
        if (isLastChild) {
            setInputProperties(editText);
        }


        // Picker-style fields get InputType.TYPE_NULL so typing produces no text, and a tap opens
        // the picker through the row listener.
        if (!ElementType.isInlineEditingField(elementType)) {
            editText.setInputType(InputType.TYPE_NULL);

            editText.setOnClickListener(nonArrayViewOnClickListener);
        }
        // Passing true lets selection mode check the element against the selected group's data.
        boolean isMissing = getMissingFieldLabel(childElement, data, true);
        mPlumbing.setInputFieldProperties(childElement, editText, data, isMissing, errorTextView);
        // The shared validation from the base adapter runs once on the initial text.
        validateEditText(editText, editText.getEditableText());
    }

    /**
     * Fills one group's title row. In FILL mode the row's edit text shows a summary of the stored
     * values and toggles the group when tapped. The title is built from the translated namespace
     * or the display name, and in some cases from the stored values.
     */
    private void setTitle(View convertView, Element element, String namespace, int groupPos) {
        TextView txtTitle = convertView.findViewById(R.id.txtTitle);
        TextView errorTextView = convertView.findViewById(R.id.row_hint);
        ImageView logoView = convertView.findViewById(R.id.img_logo);
        RadioButton mDeSelectedButton = convertView.findViewById(R.id.com_quatalor_id_tick_img);
        RelativeLayout editLayout = convertView.findViewById(R.id.com_quatalor_id_edit);
        ImageButton editIconImageView = convertView.findViewById(R.id.com_quatalor_ic_edit);
        TextView txtChangeArray = null;
        EditText editText = null;

        if (fillviewAdapterState == FillviewAdapterState.FILL) {

            RelativeLayout editLayoutContainer = convertView.findViewById(R.id.rlEdittextContainer);
            txtChangeArray = convertView.findViewById(R.id.ll_change);
            editText = editLayoutContainer.findViewById(R.id.final_txtField2);
            editLayoutContainer.setVisibility(View.VISIBLE);
            // The summary field accepts no typing; its tap goes to onGroupClicked through the
            // group position tag.
            editText.setInputType(InputType.TYPE_NULL);
            editText.setTag(groupPos);
            editText.setOnClickListener(onGroupClicked);
            setCreditCardImage(editText, element);
            editText.setSelection(0);
        }
        // Row actions are set up before the title text. mCurrentSelection must already be correct
        // at this point, because setupRowActions checks the radio button from it.
        setupRowActions(groupPos, editLayout, mDeSelectedButton, editIconImageView);
        List<String> fillValues = new ArrayList<>();


        if (logoView != null) {
            // The logo is shown only for a collapsed card group. The loop does not stop early, so
            // the last Type child's value decides the icon.
            if (element.getPathKey().contains("CreditCards.CreditCard") && !isGroupExpanded(groupPos)) {
                // identify current credit card used
                List<Element> childViews = element.getChildElements();
                String creditTypeData = null;
                for (Element e : childViews) {
                    if (e.getPathKey().endsWith(".Type")) {
                        creditTypeData = profileStore.getData(e.getPathKey());
                    }
                }
                ImageResourceLoader.setImageResourceIdForCreditCardType(logoView, creditTypeData);
                logoView.setVisibility(View.VISIBLE);
            } else {
                logoView.setVisibility(View.GONE);
            }
        }

        String namespaceTranslated = SchemaTranslation.translatedDisplayNameForSchemaNamespace(namespace);
        String title = namespaceTranslated != null ? namespaceTranslated : element.getDisplayName();
        String titleData;

        boolean hasData = profileManager.hasData(profileStore, element);
        // A FILL address concatenates its stored values. When any exist, the title becomes the
        // choose-your-entry string with the namespace or address name; otherwise the plain name is
        // used.
        if (fillviewAdapterState == FillviewAdapterState.FILL && element.isAddress()) {

            ExtensionDataObject dataObject = groupElements.get(groupPos);
            Element addressElement = schema.getElement(dataObject.getNamespace());

            mPlumbing.travelThroughElementHierarchy(element, fillValues, fillviewAdapterState == FillviewAdapterState.FILL);
            titleData = mPlumbing.convertStringListToString(fillValues);
            if (titleData != null && titleData.length() > 0) {
                title = mContext.getString(R.string.choose_your_array,
                        namespaceTranslated != null ? namespaceTranslated : addressElement.getDisplayName());
            } else {
                title = namespaceTranslated != null ? namespaceTranslated : addressElement.getDisplayName();
            }
            setChangeArrayText(txtChangeArray, titleData);
        } else if (fillviewAdapterState == FillviewAdapterState.FILL && element.isFieldArray()
                && !element.isArrayElement()) {

            mPlumbing.travelThroughElementHierarchy(element, fillValues, fillviewAdapterState == FillviewAdapterState.FILL);
            titleData = mPlumbing.convertStringListToString(fillValues);
            title = element.getDisplayName();
            setChangeArrayText(txtChangeArray, titleData);
            if (titleData != null && titleData.length() > 0) {
                title = mContext.getString(R.string.choose_your_array, element.getDisplayName());
            }

        } else {

            // In selection mode the title is the concatenated values, taken from the first array
            // element for arrays, and there is no separate summary.
            if (fillviewAdapterState == FillviewAdapterState.ARRAY_SELECTION) {
                if (element.isArrayElement()) {
                    mPlumbing.travelThroughFirstArrayElement(element, fillValues);
                } else {
                    mPlumbing.travelThroughElementHierarchy(element, fillValues, fillviewAdapterState == FillviewAdapterState.FILL);
                }
                title = mPlumbing.convertStringListToString(fillValues);
                titleData = null;
            } else if (element.isFieldArray() && !element.isArrayElement()) {
                // An indexed field array is titled with its name and its 1-based position; for
                // example, position 0 gives "Name 1". A field array without an index keeps its
                // display name.
                int fieldArrayIndex = ProfileManager.extractIndex(element.getPathKey());

                mPlumbing.travelThroughElementHierarchy(element, fillValues, fillviewAdapterState == FillviewAdapterState.FILL);
                titleData = mPlumbing.convertStringListToString(fillValues);
                if (fieldArrayIndex != -1) {
                    title = element.getDisplayName() + " " + (element.getPosition() + 1);
                    if (fillviewAdapterState == FillviewAdapterState.ARRAY_SELECTION) {
                        if (hasData) {
                            title = titleData;
                            titleData = title;
                        } else {
                            title = "";
                        }
                    }
                } else {
                    title = element.getDisplayName();
                }
            } else {
                if (element.isArrayElement()) {
                    mPlumbing.travelThroughFirstArrayElement(element, fillValues);
                } else {
                    mPlumbing.travelThroughElementHierarchy(element, fillValues, fillviewAdapterState == FillviewAdapterState.FILL);
                }
                titleData = mPlumbing.convertStringListToString(fillValues);
            }
        }

        // The hint is the title when the field is not missing. It is the display name when the
        // title is null or the element is not an address. A missing address with a title keeps the
        // translated namespace. The hint is shown uppercase in the error text view.
        if (fillviewAdapterState == FillviewAdapterState.FILL && editText != null) {
            boolean isMissing = getMissingFieldLabel(element, titleData);
            String hint = namespaceTranslated;
            if (title != null && !isMissing) {
                hint = title;
            } else if (title == null || !element.isAddress()) {
                hint = element.getDisplayName();
            }
            mPlumbing.setHintProperties(hint, editText, isMissing, errorTextView);
            editText.setSelection(0);
            errorTextView.setText(hint != null ? hint.toUpperCase(Locale.getDefault()) : "");
            editText.setText(titleData);
        }

        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    /**
     * Selection mode shows the edit layout and radio button, and FILL mode hides them. The radio
     * is only checked here, never unchecked; updateClickedView clears the others. Group positions
     * are stored as tags for onEditIconClicked.
     */
    private void setupRowActions(int groupPos, RelativeLayout editLayout, RadioButton mDeSelectedButton, ImageButton editIconImageView) {
        boolean isArrayModeEnabled = fillviewAdapterState == FillviewAdapterState.ARRAY_SELECTION;
        if (editLayout != null && mDeSelectedButton != null) {
            editLayout.setVisibility(isArrayModeEnabled ? View.VISIBLE : View.GONE);
            mDeSelectedButton.setVisibility(isArrayModeEnabled ? View.VISIBLE : View.GONE);
            if (mCurrentSelection == groupPos) {
                mDeSelectedButton.setChecked(true);
            }
            editLayout.setOnClickListener(onEditIconClicked);
            editLayout.setTag(groupPos);
            mDeSelectedButton.setTag(groupPos);
        }

        if (editIconImageView != null) {
            editIconImageView.setTag(groupPos);
            editIconImageView.setOnClickListener(onEditIconClicked);
        }
    }

    /**
     * INVISIBLE keeps the layout space when parts are hidden. The logo changes only for card
     * elements. The keyboard is hidden on every call.
     */
    private void showParentViewsTitle(View v, boolean show, Element element) {
        ImageView logoView = v.findViewById(R.id.img_logo);
        TextView txtTitle = v.findViewById(R.id.txtTitle);
        RelativeLayout editLayout = v.findViewById(R.id.com_quatalor_id_edit);
        View arraySelectionView = v.findViewById(R.id.array_selection_separator);
        int visibility = View.INVISIBLE;

        if (show) {
            visibility = View.VISIBLE;
        }
        if (logoView != null && element != null && element.isCreditcard()) {
            logoView.setVisibility(visibility);
        }

        if (txtTitle != null) {
            txtTitle.setVisibility(visibility);
        }

        if (editLayout != null) {
            editLayout.setVisibility(visibility);
        }

        if (arraySelectionView != null) {
            arraySelectionView.setVisibility(visibility);
        }
        HelperFunctions.hideKeyboard(mContext, v);
    }

    /**
     * Every selectable name except the last is joined with ", " into the "fill with" text, and the
     * last name goes in the second text view. For example, A, B and C give "A, B" and "C". At
     * least one selectable element is required.
     */
    private void singleSelectionAdapterTitle(Element element, View viewToUpdate) {
        String preTitle = "";

        for (int i = 0; i < element.getSelectableElements().size() - 1; i++) {
            if (!"".equals(preTitle)) {
                preTitle = preTitle + ", ";
            }
            preTitle = preTitle + element.getSelectableElement(i).getDisplayName();
        }

        TextView txtPreTitle = viewToUpdate.findViewById(R.id.selectionTitleViewPre);
        txtPreTitle.setText(mContext.getString(R.string.fill_with, preTitle));

        TextView txtPostTitle = viewToUpdate.findViewById(R.id.selectionTitleViewPost);
        txtPostTitle.setText(element.getSelectableElement(element.getSelectableElements().size() - 1).getDisplayName());
    }

    private void trackProfileChange(String elementPath, String text, String elementValuePrevious) {
        // A save is reported when the previous value is blank and the new text is non-empty. An
        // edit is reported when a non-null previous value differs, which includes clearing it. For
        // example, "a" to "" is an edit, while null or "" to "" reports nothing.
        boolean isValid = text != null && text.length() > 0;

        if (elementPath != null) {
            if ((elementValuePrevious == null || elementValuePrevious.trim().length() == 0) && isValid) {
                profileAnalyticsEvent(elementPath, "SAVE NEW DATA");
            } else {
                if (elementValuePrevious != null && !elementValuePrevious.equals(text)) {
                    profileAnalyticsEvent(elementPath, "EDIT");
                }
            }
        }
    }

    /**
     * Unmasked elements, those with a masking value of -99, keep whatever is displayed.
     */
    private void unMaskText(EditText editText, HelperElement helperElement, String elementValueFormatted) {
        if (helperElement.getElement().getMaskingValue() != -99) {
            editText.setText(elementValueFormatted);
        }
    }

    /**
     * Checks the radio button of the selected group and unchecks it on every other live title row.
     * Nothing happens when the selected row's view is gone.
     */
    private void updateClickedView() {

        WeakReference<View> wView = allTitleViews.get(mCurrentSelection);
        if (wView != null && wView.get() != null) {

            View parentView = wView.get();

            if (parentView != null) {
                RadioButton mChooseButton = (RadioButton) parentView.findViewById(R.id.com_quatalor_id_tick_img);

                if (mChooseButton != null) {
                    mChooseButton.setChecked(true);
                }

                for (int j = 0; j < allTitleViews.size(); j++) {
                    wView = allTitleViews.get(j);
                    if (wView != null && wView.get() != null) {

                        mChooseButton = (RadioButton) wView.get().findViewById(R.id.com_quatalor_id_tick_img);
                        if (mChooseButton != null && j != mCurrentSelection) {
                            mChooseButton.setChecked(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an AddressUtility for the element that reports to the host when the host implements
     * the UI listener, and to null otherwise.
     */
    private AddressUtility utilityForAddress(Element element) {
        AddressUtility addressUtility = new AddressUtility(mHostingFragment.getActivity(), profileStore);
        FillrBaseUIEventListener listener = null;
        if (mHostingFragment instanceof FillrBaseUIEventListener) {
            listener = (FillrBaseUIEventListener) mHostingFragment;
        }
        addressUtility.setAddressElement(element);
        addressUtility.setFillrBaseUIEventListener(listener);
        return addressUtility;
    }

    public void dismissDialog() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Goes through the normal toggle, so an already expanded group collapses before focus is
     * moved. Positions outside the registered title views are ignored.
     */
    public void expandGroup(int groupPos) {
        if (groupPos >= 0 && groupPos < allTitleViews.size()) {
            WeakReference<View> titleReference = allTitleViews.get(groupPos);
            if (titleReference != null && titleReference.get() != null) {
                View tappedTitleView = titleReference.get();
                expandAndOpenKeyboard(groupPos, tappedTitleView);
            }
        }
    }

    /**
     * Uses the highest registered position, which after inflation is the last group.
     */
    public void expandLastArrayGroup() {
        if (allTitleViews.size() > 0) {
            int lastIndexGroupPos = allTitleViews.size() - 1;
            WeakReference<View> titleReference = allTitleViews.get(lastIndexGroupPos);
            if (titleReference != null && titleReference.get() != null) {
                View tappedTitleView = titleReference.get();
                expandAndOpenKeyboard(lastIndexGroupPos, tappedTitleView);
            }
        }
    }

    /**
     * Expands the first group whose element path matches and that still has a live title view,
     * after selecting it. Setting mShouldExpand first makes an address in selection mode expand
     * instead of opening the dialog.
     */
    public void expandUsingElementPath(String elementPath) {
        mShouldExpand = true;
        for (int i = 0; i < groupElements.size(); i++) {
            ExtensionDataObject current = groupElements.get(i);
            if (elementPath != null && elementPath.equals(current.getElement().getPathKey())) {
                WeakReference<View> titleReference = allTitleViews.get(i);
                if (titleReference != null && titleReference.get() != null) {
                    View tappedTitleView = titleReference.get();
                    mCurrentSelection = i;
                    updateClickedView();
                    expandAndOpenKeyboard(i, tappedTitleView);
                    return;
                }
            }
        }
    }

    public int getCurrentSelectedIndex() {
        return mCurrentSelection;
    }

    public ExtensionDataObject getCurrentSelection() {
        // Returns null when the selection index is past the end of the list.
        if (mCurrentSelection < groupElements.size()) {
            return groupElements.get(mCurrentSelection);
        }
        return null;
    }

    public FillviewAdapterState getFillviewAdapterState() {
        return fillviewAdapterState;
    }

    public ExtensionDataObject getLastChild() {
        if (groupElements != null && groupElements.size() > 0) {
            return groupElements.get(groupElements.size() - 1);
        }
        return null;
    }

    /**
     * Rebuilds every row from scratch. The view caches and expanded states are cleared, and the
     * selection follows selectedElement by path key, with the last match winning. Each group
     * becomes a single-select list, an array title row or a standalone field row.
     */
    public void inflateGroupAndChildElements(List<ExtensionDataObject> elementList, ExtensionDataObject selectedElement, LinearLayout containerLayout) {
        allTitleViews.clear();
        allChildViews.clear();
        isExpanded.clear();
        groupElements = elementList;
        if (selectedElement != null) {
            for (ExtensionDataObject dataObject : elementList) {
                if (dataObject.getElement().getPathKey().equals(selectedElement.getElement().getPathKey())) {
                    mCurrentSelection = groupElements.indexOf(dataObject);
                }
            }
        }
        containerLayout.removeAllViews();
        for (int i = 0; i < groupElements.size(); i++) {
            ExtensionDataObject groupObject = groupElements.get(i);
            if (groupObject != null) {
                // Each group is reset so no previously selected sub-element is carried into the
                // new rows.
                groupObject.setUseSelectedSubelement(false);
                Element groupElement = groupObject.getElement();
                View convertView = null;
                if (groupElement.isSingleSelection() && mContext != null) {
                    // This section of code is executed for single select elements
                    convertView = mLayoutInflater.inflate(R.layout.com_quatalor_field_single_select, null);
                    singleSelectionAdapterTitle(groupElement, convertView);
                    RecyclerView listView = convertView.findViewById(R.id.selectionListView);
                    listView.setLayoutManager(new LinearLayoutManager(mContext));
                    listView.setAdapter(new SingleSelectionElementAdapter(mContext, domain
                            , groupObject, fillrFormListListener, mPlumbing));

                    // The empty click listener makes the list consume taps on the list itself.
                    listView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    allTitleViews.put(i, new WeakReference<View>(convertView));
                    containerLayout.addView(convertView);
                } else if (groupElement.hasChildElements() && !groupElement.isNonRecursiveType()) {
                    // An element that has children and for which isNonRecursiveType is false gets
                    // a title row. Its group position is set as the tag of the row and of its edit
                    // text container, which the click handlers read.
                    int layout = fillviewAdapterState == FillviewAdapterState.FILL ? R.layout.fillview_row_title : R.layout.fillview_selection_row_title;
                    convertView = mLayoutInflater.inflate(layout, null);
                    View arrayFieldEditText = convertView.findViewById(R.id.rlEdittextContainer);

                    // This section of code is executed for an array field
                    convertView.setTag(i);
                    arrayFieldEditText.setTag(i);
                    containerLayout.addView(convertView);
                    setTitle(convertView, groupElement, groupObject.getNamespace(), i);
                    // The view is added to the container and its title set before it is
                    // registered, so setTitle cannot find it in allTitleViews.
                    allTitleViews.put(i, new WeakReference<View>(convertView));
                    convertView.setOnClickListener(onGroupClicked);
                    convertView.setOnLongClickListener(onLongClickListener);
                    arrayFieldEditText.setOnLongClickListener(onLongClickListener);
                    arrayFieldEditText.setOnClickListener(onGroupClicked);
                } else {
                    // This section of code is executed for an individual field
                    addChildViewToParentContainer(containerLayout, groupElement, i, -1, false);
                }

            }
        }
    }

    public boolean isHighlightMissingFields() {
        return highlightMissingFields;
    }

    /**
     * Receives a picker result. formatted serves as the path key both for storing and for the
     * schema lookup. The text shown is the locale-formatted value when the element is a date type.
     */
    public void moveToNextField(String newFieldValue, String formatted) {
        if (currentEditingTextView != null) {
            // When user selects an option here we are also adding it to the Profile Data Store
            if (!currentElement.getElement().isNonRecursiveType()) {
                profileStore.setData(formatted, newFieldValue);
            }
            newFieldValue = formatCurrentEditingField(newFieldValue);
            currentEditingTextView.setText(newFieldValue);
            // Set Credit card image
            Element element = schema.getElement(formatted);
            if (element != null && element.isCreditcard()) {
                // A card element is cloned with the concrete path so the type lookup reads this
                // entry's Type value.
                Element clone = element.clone();
                clone.setPath(formatted);
                setCreditCardImage(currentEditingTextView, clone);
            }
        }

        if (shouldMoveNext && currentElement != null) {
            currentElement.getElement().setElementValue(newFieldValue);
            // A group field moves to the next group's row. A child field moves to the next child
            // position of the same group. In any other case currentElement is cleared and nothing
            // receives focus.
            if (currentElement.isGroupField() && (currentElement.getGroupPos() + 1) < getGroupCount()) {
                //Next group move
                WeakReference<View> viewReference = allTitleViews.get(currentElement.getGroupPos() + 1);
                if (viewReference != null && viewReference.get() != null) {
                    View next = viewReference.get();
                    processNextFieldView(next);
                }
            } else if (!currentElement.isGroupField() && (currentElement.getChildPos() + 1) <= getChildrenCount(currentElement.getGroupPos())) {
                //Next child
                int nextPos = currentElement.getChildPos() + 1;
                WeakReference<View> viewReference = allChildViews.get(currentElement.getGroupPos()).get(nextPos);
                if (viewReference != null && viewReference.get() != null) {
                    View next = viewReference.get();
                    processNextFieldView(next);
                }
            } else {
                currentElement = null;
            }

        }
    }

    /**
     * Handles taps on fields tagged with a HelperElement. The tapped edit text, or the one found
     * inside a tapped row, becomes the current field and opens its picker.
     */
    @Override
    public void onClick(View v) {

        if (v.getTag() instanceof HelperElement) {

            AppCompatEditText editView = null;
            if (v instanceof AppCompatEditText) {
                editView = (AppCompatEditText) v;
            } else if (v instanceof ViewGroup) {
                editView = findChildEditView(v);
            }

            if (editView != null) {
                currentEditingTextView = editView;
                currentElement = (HelperElement) v.getTag();
                launchPicker(currentElement.getElement());
            }
        }
    }

    public void setFillrFormListListener(FillrFormListListener listener) {
        fillrFormListListener = listener;
    }

    /**
     * Highlighting is switched on unless the build-flavour check is true. The map is kept as
     * passed in.
     */
    public void setHighlightMissingFields(HashMap<String, Element> missingFields) {
        this.highlightMissingFields = !GeneralUtilities.isRakutenFlavour();
        this.missingFields = missingFields;
    }

    public void setIsInApproveScreen() {
        fillviewAdapterState = FillviewAdapterState.FILL;
    }

    /**
     * Like the approve-screen setter, this must be called before inflation to change the layouts
     * and titles.
     */
    public void setIsInSelectionMode() {
        fillviewAdapterState = FillviewAdapterState.ARRAY_SELECTION;
    }

    /**
     * Updates the radio buttons immediately without rebuilding any rows.
     */
    public void setSelectedIndex(int selectedIndex) {
        mCurrentSelection = selectedIndex;
        updateClickedView();
    }

    /**
     * The dialog is built only when the device is connected and the services check passes, and it
     * is shown only when the host is visible. Otherwise, a host that implements the UI listener is
     * sent to manual entry.
     */
    public void showAddressSelectionDialog(Element element) {
        if (ConnectionUtil.isConnected(mContext)
                && GeneralUtilities.isGooglePlayServiceEnabled(mContext)) {
            dialogFragment = getAddressSelectionDialog(mContext, element);
            if (isHostVisible()) {
                dialogFragment.setTargetFragment(mHostingFragment, refreshCode);
                dialogFragment.show(mHostingFragment.getFragmentManager(), "inputdialog");
            }
        } else {
            if (mHostingFragment instanceof FillrBaseUIEventListener) {
                ((FillrBaseUIEventListener) mHostingFragment).onManualEntry(element);
            }
        }
    }

    /**
     * Writes the current field's text to the element and to the store. Unlike the focus-loss path,
     * it does not call store() and skips elements for which isNonRecursiveType is true.
     */
    public void storeCurrentElementData() {
        if (currentEditingTextView != null && currentEditingTextView.getTag() instanceof HelperElement) {
            HelperElement helperElement = (HelperElement) currentEditingTextView.getTag();
            if (!helperElement.getElement().isNonRecursiveType()) {
                String text = currentEditingTextView.getText().toString();
                String elementPath = helperElement.getElement().getPathKey();
                helperElement.getElement().setElementValue(text);
                profileStore.setData(elementPath, text);
            }
        }
    }

    /**
     * Looks through the group's child rows for a LinearLayout holding a single RelativeLayout. It
     * stops at the first row whose edit text is a card number field and posts that field's
     * card-type image.
     */
    @Override
    public void updateCreditCardView(int groupPos, int childPos, String creditcardNumber) {
        SparseArray<WeakReference<View>> reference = allChildViews.get(groupPos);
        if (reference != null) {
            for (int i = 0; i < reference.size(); i++) {
                WeakReference<View> childView = reference.valueAt(i);
                if (childView != null && childView.get() != null) {
                    View logicalLinearChild = childView.get();
                    if (logicalLinearChild instanceof LinearLayout) {
                        LinearLayout linearLayout = (LinearLayout) logicalLinearChild;
                        if (linearLayout.getChildCount() == 1) {
                            View child = linearLayout.getChildAt(0);
                            if (child instanceof RelativeLayout) {
                                // Set creditcard bin number image
                                if (setCreditcardTypeInEditText(creditcardNumber, linearLayout)) {
                                    //No need to iterate further its only once there should be a creditcard number exposed in the child views
                                    return;
                                }
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * FILL is set for the approve screen and ARRAY_SELECTION for choosing an array entry.
     */
    public enum FillviewAdapterState {
        FILL, ARRAY_SELECTION
    }

}
