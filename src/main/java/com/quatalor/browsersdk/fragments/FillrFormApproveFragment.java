/*
 * Drives the form-approval screen: it asks the host activity for the page's mapped fields, groups
 * them into profile elements, lets the user review, edit and choose array entries, and finally
 * returns a fill payload to the activity. Control starts in onViewCreated, which requests fields;
 * onFieldsReceived stores the mapping processor and, once readyToProcess is set, startProcess
 * builds processedElementMap and initDataAndArraySelection creates the FillViewAdapter that
 * renders it. processedElementMap, sortedList, emptyFields and the payload are shared state that
 * array selections, dialogs and activity results keep rewriting before each redraw through
 * showProcessedElements. Filling runs showFillPrompt, then initFillProcess, then an optional
 * missing-fields dialog, then fillForm, which sets the activity result and finishes the activity.
 */
package com.quatalor.browsersdk.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatalor.browsersdk.activities.FillrBaseFormApproveActivity;
import com.quatalor.browsersdk.adapters.FillViewAdapter;
import com.quatalor.browsersdk.model.ExtensionDataObject;
import com.quatalor.browsersdk.model.FillrMappedField;
import com.quatalor.browsersdk.model.FillrMappingProcessor;
import com.quatalor.browsersdk.model.FillrMappingsHelper;
import com.quatalor.browsersdk.utilities.FillrUtils;
import com.quatalor.core.ErrorReportHandler;
import com.quatalor.core.FEDefaultFlow;
import com.quatalor.core.FEFlow;
import com.quatalor.core.R;
import com.quatalor.core.UIFlow;
import com.quatalor.core.analytics.sdk.FillrFormApproveScreenAnalytics;
import com.quatalor.core.utilities.AppPreferenceStore;
import com.quatalor.core.utilities.SchemaTranslation;
import com.quatalor.embedded.FillrFormListListener;
import com.quatalor.embedded.browsersdk.FEAnimations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.oneformapp.ProfileStore;
import net.oneformapp.ProfileStore_;
import net.oneformapp.helper.HelperFunctions;
import net.oneformapp.schema.Element;
import net.oneformapp.schema.ProfileManager;
import net.oneformapp.schema.Schema;
import net.oneformapp.schema.Schema_;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FieldsRequestedListener so the host activity can hand the mapping processor back
 * through onFieldsReceived once the fields are ready.
 */
public class FillrFormApproveFragment extends FillrBSDKBaseFragment implements FillrBaseFormApproveActivity.FieldsRequestedListener {
    /**
     * onActivityResult applies the "selectedEntries" extra as array choices only for this request
     * code together with RESULT_OK.
     */
    public static final int FILLR_REQUEST_CODE = 65000;
    public static final String COM_FILLR_EMBEDDED = "com.quatalor.fillrembedded";
    /**
     * Argument key read in onCreateView; a true value makes the fragment start processing as soon
     * as onFieldsReceived delivers the data.
     */
    public static final String COM_FILLR_STARTFILLRPROCESS = "com.quatalor.startfillrprocess";
    public static final String TAG = "fillrApproveTag";
    protected View progressBar = null;
    private TextView keystrokeCountTextView = null;
    private LinearLayout parentContainer = null;
    private UIFlow flow = null;
    private FillViewAdapter viewCreator = null;
    private View mFillViewFooter;
    /**
     * True only when groupFieldsIntoElements produced at least one element; when false the mapping
     * error dialog is shown.
     */
    private boolean hasFields = false;
    /**
     * Position counter used only by movePrevious; once it drops below zero the whole process is
     * cancelled.
     */
    private int currentPos = 0;
    /**
     * Set from the fragment arguments or by startProcess when data has not arrived yet;
     * onFieldsReceived checks it, so startProcess and the field delivery can happen in either
     * order.
     */
    private boolean readyToProcess = false;
    /**
     * Together with isHelpDialogShow this defers the no-fields error: initDataAndArraySelection
     * skips the error while the tutorial is open, and onDismissListener shows it after dismissal
     * once fields were processed.
     */
    private boolean hasProcessedFields = false;
    private boolean isHelpDialogShow = false;
    /**
     * While true, showProcessedElements re-sorts sortedList with missing fields in mind; it falls
     * back to false after a sort done with highlighting off, and the missing-fields paths set it
     * true again.
     */
    private boolean sortForMissingFieldsPrompt = true;
    private AppPreferenceStore preferenceStore = null;
    private FillrFormApproveScreenAnalytics mAnalytics = null;
    private JSONObject payload = null;
    private Schema schema = null;
    private ProfileManager arrayManager = null;
    private ProfileStore profileStore = null;
    /**
     * Filled by createPayLoad in initFillProcess, then given a "domain" entry by
     * storeHistoryObject before it reaches the fill-performance call.
     */
    private Map<String, String> allMappedVals = null;
    private FillrMappingsHelper mMappings;
    private FillrMappingProcessor mappingProcessor = null;
    /**
     * Array choices most recently read from the array selection fragment or from an activity
     * result; passed in the arguments of the next array selection fragment.
     */
    private HashMap<String, ExtensionDataObject> selectedEntries = new HashMap<>();
    private HashMap<String, ExtensionDataObject> preSelectedEmptyFields = new HashMap<>();
    /**
     * Rows the adapter renders, kept in step with processedElementMap by sortListIfChanged; it
     * stays null until showProcessedElements first runs, and canonicalizeSharedElements expects it
     * to exist.
     */
    private ArrayList<ExtensionDataObject> sortedList = null;
    private HashMap<String, String> fieldsWithData = null;
    private ArrayList<String> mappingErrors = null;
    /**
     * Element per namespace key, produced by groupFieldsIntoElements and then rewritten by array
     * selections; keys joining several params with "|" belong to single-selection choices that
     * finalizeMappings resolves.
     */
    private LinkedHashMap<String, Element> processedElementMap = null;
    /**
     * Required array groups from the mapping processor; null or empty means no array choice is
     * needed, which sets the left button to cancel and lets movePrevious cancel at once.
     */
    private HashMap<String, Integer> arrayGroupRequired = null;
    /**
     * Elements createPayLoad found without data, used for the missing-fields dialog, for
     * highlighting and for sorting.
     */
    private HashMap<String, Element> emptyFields = null;
    /**
     * Callbacks registered on the FillViewAdapter in initDataAndArraySelection; several of them
     * are no-ops here.
     */
    FillrFormListListener onListChangeListeners = new FillrFormListListener() {
        // Acts only while highlighting is on: it reruns initFillProcess, which also saves edited
        // data and rebuilds the payload, so emptyFields reflects the latest edits before the
        // adapter highlights them again.
        @Override
        public void updateMissingFormFields() {
            if (viewCreator != null) {
                boolean isOn = viewCreator.isHighlightMissingFields();
                if (isOn) {
                    try {
                        sortForMissingFieldsPrompt = true;
                        initFillProcess();
                        viewCreator.setHighlightMissingFields(emptyFields);
                    } catch (JSONException e) {
                        ErrorReportHandler.reportException(e);
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFocusChanged() {
            recalcuateKeystrokeCount();
        }

        @Override
        public void onDoneClicked(ExtensionDataObject element) {
            HelperFunctions.hideKeyboard(getActivity());
        }

        @Override
        public void onArraySelected() {
        }

        @Override
        public void onAddressSelectionFinished(ExtensionDataObject address) {
        }

        @Override
        public void onAddressSelectionCanceled(ExtensionDataObject address, boolean triggeredByUser) {
        }

        // The footer is hidden only while a multi-line field is selected; any other editing state
        // shows it again.
        @Override
        public void userEditingField(boolean isSelected, boolean multiLine) {
            boolean isVisible = multiLine && isSelected;
            toogleFooterView(isVisible);
        }

        @Override
        public void onArrayClicked(ExtensionDataObject element) {
            startArraySelectionFragment(element);
        }

        @Override
        public void onTitleViewCollapsed() {

        }

        @Override
        public void onTitleLongPress(ExtensionDataObject element) {

        }
    };
    /**
     * Cancel Dialog Listener
     */
    private DialogInterface.OnClickListener onCancelDialog = new DialogInterface.OnClickListener() {
        // Declining to fill turns on highlighting of the missing fields and redraws the list with
        // the sort flag set, so the empty fields are ordered and marked for the user to complete.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            if (viewCreator != null) {
                sortForMissingFieldsPrompt = true;
                viewCreator.setHighlightMissingFields(emptyFields);
                showProcessedElements();
            }
        }
    };
    /**
     * OK Fill Listener
     */
    private DialogInterface.OnClickListener onOkFill = new DialogInterface.OnClickListener() {
        // Fills with the values gathered by the initFillProcess call that came before the dialog.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            fillForm(allMappedVals);
        }
    };

    /**
     * Sends event 2 with the page domain; mAnalytics must already have been created by
     * onViewCreated.
     */
    public void trackFill() {
        FillrBaseFormApproveActivity activity = getSDKProfileActivity();
        if (activity != null) {
            mAnalytics.sendEvent(2, activity.getDomain());
        }
    }

    /**
     * Event 3 is sent only while the stored forms-filled count is zero and the count is then
     * incremented, so that event goes out once per preference store; nothing happens without an
     * activity.
     */
    public void trackFirstFill() {
        FillrBaseFormApproveActivity activity = getSDKProfileActivity();
        if (activity != null) {
            int formsFilledSoFar = preferenceStore.getCountOfFormsFilled();

            if (formsFilledSoFar == 0) {
                mAnalytics.sendEvent(3);
            }

            preferenceStore.incrementFormsFilled();
        }
    }

    /**
     * Sends the opening analytics event and starts the field request; preferenceStore is created
     * here because trackFirstFill needs it at fill time.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FillrBaseFormApproveActivity activity = getSDKProfileActivity();
        mAnalytics = new FillrFormApproveScreenAnalytics(getActivity());
        mAnalytics.sendEvent(0);
        preferenceStore = new AppPreferenceStore(activity);
        startDownloadFields();
    }

    @Override
    public void refreshView() {
        super.refreshView();
    }

    /**
     * Dismisses any dialog the adapter has open so it is not left showing while the screen is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (viewCreator != null) {
            viewCreator.dismissDialog();
        }
    }

    /**
     * Called when the array selection fragment reports a choice: applies that fragment's
     * selections, then pops it and restores the back button, fill button and keyboard state. A
     * non-null element also runs canonicalizeSharedElements through getArrayResult.
     */
    public void userSelectedArray(ExtensionDataObject element) {

        if (getActivity() != null) {
            FillrBaseFormApproveActivity activity = (FillrBaseFormApproveActivity) getActivity();
            FillrArraySelectionFragment fragment = (FillrArraySelectionFragment) activity
                    .getSupportFragmentManager().findFragmentByTag(
                            "ArraySelection2FragmentTag");
            // Selections are applied only while the array selection fragment is still registered
            // under its tag.
            if (fragment != null) {
                getArrayResult(element);
            }
            activity.setLeftButtonText(getString(R.string.btn_back));
            activity.popBackStack();
            activity.showFillButton();
            HelperFunctions.hideKeyboard(getActivity());
        }
    }

    /**
     * Counts the characters the profile holds for an element's leaves, recursing through children;
     * nickname branches are skipped when excludeNick is set, and leaves marked ignoreElementData
     * count zero. For example, a name element whose leaves hold "John" and "Smith" returns 4 + 5 =
     * 9.
     */
    public int iterateThroughElements(Element element, boolean excludeNick) {
        if (element == null) return 0;
        int characters = 0;
        //exclude nickname elements from the count
        if (excludeNick && element.getPathKey().endsWith(".NickName")) {
            return 0;
        } else if (element.getChildElements() == null || element.getChildElements().size() <= 0) {
            if (!element.ignoreElementData()) {
                // The profileStore field is replaced by the current singleton on every leaf
                // visited.
                profileStore = ProfileStore_.getInstance_(getActivity());
                String value = profileStore.getData(element.getPathKey());
                if (value != null) {
                    characters = value.length();
                }
            }
        } else {
            for (int i = 0; i < element.getChildrenCount(); i++) {
                characters += iterateThroughElements(element.getChildElementAt(i), excludeNick);
            }
        }
        return characters;
    }

    /**
     * Recomputes empty fields and the payload, then asks about the missing fields only when some
     * exist and the user has not turned the prompt off; otherwise it fills at once. A
     * JSONException is reported and nothing is filled.
     */
    public void showFillPrompt() {
        try {
            FillrBaseFormApproveActivity activity = getSDKProfileActivity();
            initFillProcess();
            boolean onOffToggle = mPreferences.isEmptyFieldsNotify();
            if (emptyFields.size() > 0 && onOffToggle) {
                showEmptyFieldsDialog(emptyFields);
                FillrFormApproveScreenAnalytics.missingFieldsPrompt(activity,
                        emptyFields.size());
            } else {
                fillForm(allMappedVals);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ErrorReportHandler.reportException(e);
        }
    }

    /**
     * Until onFieldsReceived has delivered data this only records the request; onFieldsReceived
     * then calls back here.
     */
    public void startProcess() {
        HelperFunctions.hideKeyboard(getActivity());

        if (fieldsWithData == null) {
            readyToProcess = true;
        }
        if (fieldsWithData != null) {
            processedElementMap = mappingProcessor.groupFieldsIntoElements(false);
            // An empty map leaves hasFields false, which later leads to the mapping error dialog.
            hasFields = processedElementMap.size() <= 0 ? false : true;
            initDataAndArraySelection();
        }
    }

    /**
     * Must run before fillForm: it saves edited values, then creates fresh emptyFields and
     * allMappedVals maps for createPayLoad to fill while it builds the payload from
     * processedElementMap.
     */
    private void initFillProcess() throws JSONException {
        FillrBaseFormApproveActivity activity = getSDKProfileActivity();
        writeDataToProfileStore();
        Map<String, FillrMappedField> fillrMappedFieldMap = activity.getMappedFields();
        mMappings = new FillrMappingsHelper(getActivity(), fillrMappedFieldMap);
        emptyFields = new HashMap<String, Element>();
        allMappedVals = new HashMap<String, String>();
        payload = mMappings.createPayLoad(processedElementMap, emptyFields, allMappedVals);
    }

    /**
     * Display a list of fields that will not be filled
     */
    private void showEmptyFieldsDialog(HashMap<String, Element> emptyFields) {
        StringBuilder body = new StringBuilder();

        // Missing-field keys are ordered by the schema's comparator before they are listed.
        List<String> entries = new ArrayList<>(emptyFields.keySet());
        Collections.sort(entries, schema.createFieldSorter());

        int count = 0;
        HashSet<String> displayedNames = new HashSet<>();

        for (String entry : entries) {
            Element element = emptyFields.get(entry);

            if (element != null) {
                String fillPath = element.getFillPath();

                // Array, field-array and address entries are replaced by a parent-based label from
                // getFillPath; field arrays are always checked individually, others only when they
                // are array elements.
                if (element.isArrayElement() || element.isFieldArray() || element.isAddress()) {
                    boolean individual;

                    if (element.isFieldArray()) {
                        individual = true;
                    } else {
                        individual = element.isArrayElement();
                    }

                    fillPath = getFillPath(displayedNames, element, individual);

                    // A null label means the parent was already listed or was not found, so the
                    // entry is skipped without being counted.
                    if (fillPath == null) {
                        continue;
                    }
                }

                // The first name is preceded by a blank line and later names by one newline;
                // entries A and B give "\n\nA\nB".
                if (body.length() > 0) {
                    body.append("\n");
                    body.append(fillPath);
                } else {
                    body.append("\n\n");
                    body.append(fillPath);
                }
                count++;
            }

            // Checked after each listed entry, so at most eleven names appear before the ellipsis.
            if (count > 10) {
                body.append("\n");
                body.append("...");
                break;
            }
        }


        // The dialog is shown only while the fragment is attached and visible; otherwise nothing
        // is shown and no fill happens.
        if (isAdded() && isVisible()) {
            flow.showMissingFieldsDialog(getActivity(),
                    getString(R.string.fill_dialog_title),
                    getString(R.string.fill_dialog_body, body.toString()),
                    getString(R.string.fill_dialog_pos),
                    getString(R.string.fill_dialog_negative),
                    onOkFill,
                    onCancelDialog,
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checking the box turns the prompt off, so later showFillPrompt calls
                            // fill without asking.
                            mPreferences.setEmptyFieldsNotify(!isChecked);
                        }
                    });
        }
    }

    private int getProgressBarIndicator() {
        return R.id.layout_progress_indicator;
    }

    public void getArrayResult(ExtensionDataObject element){
        setArrayResult(element, true);
    }

    /**
     * Reads the array selection fragment's current choices into selectedEntries and merges them
     * into processedElementMap; nothing changes if no fragment is found under its tag.
     */
    public void setArrayResult(ExtensionDataObject element, boolean showProcessedResults) {
        FillrArraySelectionFragment asf = (FillrArraySelectionFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag(
                        "ArraySelection2FragmentTag");
        if (asf != null) {
            selectedEntries = asf.getSelectedEntries();
            handleSelectedArrays(selectedEntries.entrySet(), element, showProcessedResults);
        }
    }

    /**
     * Merges user array choices into processedElementMap in two passes, then swaps empty addresses
     * for filled siblings and reconciles shared single selections before an optional redraw.
     */
    private void handleSelectedArrays(Set<Map.Entry<String, ExtensionDataObject>> entrySet, ExtensionDataObject element, boolean showProcessedResults) {
        //loop over groups of required array elements
        Set<String> keys = processedElementMap.keySet();
        for (Map.Entry<String, ExtensionDataObject> entry : entrySet) {
            //loop and replace required array array
            String entryKey = entry.getKey();
            for (String processedKey : keys) {
                //remove any singular list selections, we only want user selection to override
                if (processedKey.contains(entryKey) && !processedElementMap.get(processedKey).isSingleSelection()) {
                    processedElementMap.remove(processedKey);
                    break;
                } else if (processedKey.contains(entryKey) & entry.getValue() != null) {
                    // Matching single-selection groups keep their entry and only have the matching
                    // selectable child swapped.
                    Element processedElement = processedElementMap.get(processedKey);

                    if (processedElement != null && entry.getValue() != null) {
                        processedElement.replaceMatchingSelectableChild(entry.getValue().getElement());
                    }
                }
            }
        }
        //add all to created elements in map
        for (Map.Entry<String, ExtensionDataObject> singleEntry : entrySet) {
            // Second pass: a single-selection element stored under exactly the chosen key swaps
            // its child; any other choice is loaded with profile values and stored under the
            // chosen key, adding it if absent.
            ExtensionDataObject singleExtensionData = singleEntry.getValue();
            if (singleExtensionData != null && singleExtensionData.getElement() != null) {
                Element replaceElement = processedElementMap.get(singleEntry.getKey());
                if (replaceElement != null && replaceElement.isSingleSelection()) {
                    replaceElement.replaceMatchingSelectableChild(singleExtensionData.getElement());
                } else {
                    iterateThroughChildElements(singleExtensionData.getElement());
                    processedElementMap.put(singleEntry.getKey(), singleExtensionData.getElement());
                }
            }
        }

        // Runs after the merge so address entries are checked in their final state.
        copyTempAddress(entrySet);

        //copy selected arrays over
        if (element != null) {
            canonicalizeSharedElements(element);
        }

        if (showProcessedResults) {
            showProcessedElements();
        }
    }

    /**
     * Keeps elements shared between single-selection rows and separate rows consistent. A
     * non-null, non-single choice is stored under its namespace without the array suffix and
     * pushed into every single-selection row; then each single row's selectable children are
     * indexed by stripped path, updating matching processedElementMap keys and any later
     * non-single row with that namespace.
     */
    private void canonicalizeSharedElements(ExtensionDataObject element) {
        //replace single selections via array selection if watched
        if(element != null){
            if(!element.getElement().isSingleSelection()){
                String namespace = SchemaTranslation.stripArraySuffix(element.getNamespace());
                processedElementMap.put(namespace, element.getElement());
                for(ExtensionDataObject sortedElement : sortedList){
                    Element sortedElem = sortedElement.getElement();
                    if(sortedElem.isSingleSelection()){
                        sortedElem.replaceMatchingSelectableChild(element.getElement());
                    }
                }
            }
        }
        //iterate through selected elements and build map
        HashMap<String, Element> map = new HashMap<>();
        // The map grows while the list is walked, so a row only picks up children from
        // single-selection rows that come before it in sortedList.
        for(ExtensionDataObject elementData : sortedList){
            if(elementData.getElement().isSingleSelection()){
                for(Element single : elementData.getElement().getSelectableElements()){
                    String namespace = SchemaTranslation.stripArraySuffix(single.getPathKey());
                    map.put(namespace, single);
                    if(processedElementMap.containsKey(namespace)){
                        processedElementMap.put(namespace, single);
                    }
                }
            }
            else if(map.containsKey(elementData.getNamespace())){
                //matches, replace with data
                elementData.setElement(map.get(elementData.getNamespace()));
            }

        }

    }

    /**
     * Each processed address key is tried against every chosen entry so an empty address can be
     * swapped for a sibling that holds data.
     */
    private void copyTempAddress(Set<Map.Entry<String, ExtensionDataObject>> entrySet) {
        Set<String> processedSet = processedElementMap.keySet();
        for (String set : processedSet) {
            if (set.contains("AddressDetails.Address")) {
                for (Map.Entry<String, ExtensionDataObject> single : entrySet) {
                    findPossibleAddressFromProfile(set, single);

                }
            }

        }
    }

    /**
     * Skips the entry chosen under this same key; otherwise, when the processed address has no
     * temporary profile data, the first child of its schema parent that does have such data is
     * stored under the same key.
     */
    private void findPossibleAddressFromProfile(String set, Map.Entry<String, ExtensionDataObject> single) {
        if (!set.equals(single.getKey())) {

            Element processedElement = processedElementMap.get(set);

            if (processedElement != null) {
                Element parentElement = schema.getElement(processedElement.getParentPathKey());
                if (!mappingProcessor.isNotEmptyTempProfile(processedElement) && parentElement != null && parentElement.hasChildElements()) {

                    for (Element elem : parentElement.getChildElements()) {
                        if (mappingProcessor.isNotEmptyTempProfile(elem)) {
                            processedElementMap.put(set, elem);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the domain to the caller's map in place, so sendFillPerformance receives it too.
     */
    public void storeHistoryObject(Map<String, String> allMappedVals) {
        FillrBaseFormApproveActivity activity = getSDKProfileActivity();
        String domain = activity.getDomain();

        if (domain != null) {
            allMappedVals.put("domain", domain);
        }
    }

    private void sendFillAnalytics(Map<String, String> allMappedVals) {
        trackFirstFill();
        trackFill();
        sendFillPerformance(allMappedVals);
    }

    /**
     * Builds the activity result from the payload made by initFillProcess; with a null payload
     * nothing happens and the activity stays open. Any exception before finish, including JSON
     * errors from finalizeMappings, is reported and the screen stays open.
     */
    public void fillForm(Map<String, String> allMappedVals) {
        View focus = parentContainer.getFocusedChild();
        if (focus != null) {
            focus.clearFocus();
        }
        Intent resultIntent;
        try {
            if (payload != null) {
                FillrBaseFormApproveActivity activity = getSDKProfileActivity();
                JSONObject fillNamespaces = activity.getMappingInfo();
                JSONObject finalizedMappings = finalizeMappings(fillNamespaces, processedElementMap);
                resultIntent = new Intent();
                resultIntent.putExtra("com.quatalor.payload", sanitizeJSONValues(payload));
                // The regex removes the backslash escapes for tab, newline and carriage return
                // that toString writes, and single quotes, putting a space in each place;
                // serialized text a\tb becomes a b.
                resultIntent.putExtra("com.quatalor.mappings",
                        finalizedMappings.toString().replaceAll("(\\\\t|\\\\n|\\\\r|')", " ")
                );
                //  Store history object
                storeHistoryObject(allMappedVals);

                //  Analytics
                sendFillAnalytics(allMappedVals);


                //  Save last set values
                if (mMappings != null) {
                    // Weighting scores and the last filled array are stored in mPreferences, the
                    // latter tied to the current domain.
                    mMappings.addArrayWeightingScores(mPreferences, processedElementMap);
                    String domain = getSDKProfileActivity().getDomain();
                    mMappings.rememberLastFilledArray(mPreferences, processedElementMap, domain);
                }

                flow.markTutorialAsComplete(getActivity());
                // The result is set before finish so the caller receives RESULT_OK with both
                // extras.
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReportHandler.reportException(e);
        }
    }

    /**
     * convert objects into one that represent the finalized
     * selection of array and singular elements
     */
    private JSONObject finalizeMappings(JSONObject fillNamespaces, Map<String, Element> elementMap) throws JSONException {
        // Works on a copy parsed from the text of fillNamespaces, leaving the activity's object
        // unchanged. For each single-selection entry whose key joins params with "|", a field
        // whose "param" equals the first part and whose "params" hold the same set is narrowed to
        // the selected part; key "A|B|C" with selected index 1 turns param "A", params [A, B, C]
        // into param "B", params ["B"]. A missing "fields" or "params" throws JSONException.
        JSONObject finalizedMappings = new JSONObject(fillNamespaces.toString());
        JSONArray fields = finalizedMappings.getJSONArray("fields");
        for (Map.Entry<String, Element> singleEntry : elementMap.entrySet()) {
            if (singleEntry.getKey().contains("|") && singleEntry.getValue().isSingleSelection()) {
                //replace, split into arrays
                List<String> paramsList = Arrays.asList(singleEntry.getKey().split("\\|"));

                if (paramsList.size() > 0) {
                    String param = paramsList.get(0);
                    //search for params
                    for (int i = 0; i < fields.length(); i++) {
                        JSONObject field = fields.getJSONObject(i);
                        JSONArray jsonParams = field.getJSONArray("params");
                        List<String> params = FillrUtils.jsonToList(jsonParams);

                        if (param.equals(field.getString("param"))
                                && paramsList.size() == params.size()
                                && paramsList.containsAll(params)) {
                            int selectedIndex = singleEntry.getValue().getSelectedIndex();
                            String replacement = paramsList.get(selectedIndex);

                            JSONArray jsonArray = new JSONArray();
                            jsonArray.put(replacement);

                            field.put("param", replacement);
                            field.put("params", jsonArray);
                        }

                    }
                }
            }
        }
        return finalizedMappings;
    }


    /**
     * Inserts a backslash before every double quote in each value by matching the empty position
     * ahead of it, so say "hi" becomes say \"hi\"; toString then escapes those characters again
     * for JSON.
     */
    private String sanitizeJSONValues(JSONObject payload) throws JSONException {
        JSONObject sanitizedJSON = new JSONObject();

        Iterator<String> keys = payload.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            String value = payload.getString(key);
            sanitizedJSON.put(
                    key,
                    value.replaceAll("(?=\")", "\\\\"));
        }

        return sanitizedJSON.toString();
    }

    public void sendFillPerformance(Map<String, String> allMappedVals) {
        FillrBaseFormApproveActivity activity = getSDKProfileActivity();
        if (activity != null) {
            activity.sendFillPerformance(allMappedVals);
        }
    }

    /**
     * The work is posted to the UI thread and skipped entirely when the activity is gone or not
     * active. Schema, profile store and array manager are first set here, so code using them must
     * run after this callback.
     */
    @Override
    public void onFieldsReceived(FillrMappingProcessor processor) {
        FillrBaseFormApproveActivity activity = getSDKProfileActivity();
        if (activity != null && activity.isActive()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    schema = Schema_.getInstance_(getActivity());
                    profileStore = ProfileStore_.getInstance_(getActivity());
                    arrayManager = new ProfileManager(profileStore);
                    mappingProcessor = processor;
                    // A non-null fieldsWithData is what lets startProcess proceed instead of
                    // deferring.
                    fieldsWithData = mappingProcessor.getFieldsWithData();
                    mappingErrors = mappingProcessor.getMappingErrors();
                    if (readyToProcess) {
                        startProcess();
                    }
                }
            });
        }
    }

    /**
     * Passing true hides the footer and false shows it; nothing happens when the flow supplied no
     * footer.
     */
    public void toogleFooterView(boolean elementSelected) {
        if (mFillViewFooter != null) {
            mFillViewFooter.setVisibility((elementSelected) ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * The left button reads cancel when no array group is required and back otherwise.
     */
    public void setDefaultApproveScreen() {
        FillrBaseFormApproveActivity activity = getSDKProfileActivity();
        if (arrayGroupRequired == null || arrayGroupRequired.size() <= 0) {
            activity.setLeftButtonText(activity.getString(R.string.btn_cancel));
        } else {
            activity.setLeftButtonText(getString(R.string.btn_back));
        }
        HelperFunctions.hideKeyboard(getActivity());
    }

    /**
     * Shows the tour dialog after 500 ms on the calling thread's looper, rechecking at that time
     * that the activity is still active; dismissing it runs onDismissListener.
     */
    public void showHelpDialog() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                FillrBaseFormApproveActivity activity = getSDKProfileActivity();
                if (activity != null && activity.isActive()) {
                    activity.showTourDialog(onDismissListener);
                }
            }
        };

        final Handler handler = new Handler();
        handler.postDelayed(task, 500);
    }

    /**
     * Preselect array required data from input fields
     */
    private void initDataAndArraySelection() {
        // Runs once fields are grouped: enables the action buttons, hides the progress bar and
        // starts either array preselection or plain display.
        FillrBaseFormApproveActivity activity = getSDKProfileActivity();

        if (activity != null) {
            activity.enableActionButtons(true);
            progressBar.setVisibility(View.GONE);
            recalcuateKeystrokeCount();
            // The adapter must exist before showArraySelection, because showProcessedElements
            // draws nothing without it.
            viewCreator = new FillViewAdapter(getActivity(), this, FillViewAdapter.ADAPTER_FILLFORM_CODE, activity.getDomain());
            viewCreator.level = 1;
            viewCreator.setIsInApproveScreen();
            viewCreator.setFillrFormListListener(onListChangeListeners);
            showArraySelection();
        }
        // Marks processing as done so onDismissListener can show a deferred error.
        hasProcessedFields = true;
        FillrBaseFormApproveActivity currentActivity = getSDKProfileActivity();
        if (currentActivity != null) {
            currentActivity.showFillrFormApproveFragment();
        }
        // With no fields the mapping error appears now unless the tutorial is open, in which case
        // onDismissListener shows it after dismissal.
        if (!hasFields && activity != null) {
            if (!isHelpDialogShow) {
                activity.errorDialog(getErrorMessageFromMapping());
            }
        }
    }

    /**
     * Asks the host activity for mapped fields with this fragment as listener; the answer arrives
     * through onFieldsReceived. Meanwhile the progress bar is shown, and animated when it is a
     * LinearLayout.
     */
    public void startDownloadFields() {
        getSDKProfileActivity().getMappedFieds(this);

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            if (progressBar instanceof LinearLayout) {
                FEAnimations animations = new FEAnimations(progressBar);
                animations.initProgressbars();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_quatalor_form_approve_fragment2, container, false);
        LinearLayout fillrFab = (LinearLayout) view.findViewById(R.id.com_quatalor_outer_frame);
        parentContainer = (LinearLayout) view.findViewById(R.id.main_container);
        progressBar = view.findViewById(getProgressBarIndicator());
        keystrokeCountTextView = (TextView) view.findViewById(R.id.keystroke_counter);

        View prefix = view.findViewById(R.id.keystroke_prefix);
        View postfix = view.findViewById(R.id.keystroke_postfix);

        prefix.setVisibility(View.VISIBLE);
        postfix.setVisibility(View.VISIBLE);

        // The flow must exist before addFooter, which reads its footer layout id.
        this.flow = new FEFlow(new FEDefaultFlow());
        addFooter(fillrFab, inflater);
        Bundle args = getArguments();
        if (args != null) {
            readyToProcess = args.getBoolean(COM_FILLR_STARTFILLRPROCESS);
        }

        // Keeps this instance across activity recreation, so grouped fields and selections held in
        // its fields survive configuration changes.
        setRetainInstance(true);
        return view;
    }

    /**
     * Steps back one position; with no required array groups, or once the position is below zero,
     * cancelAndCloseProcess is called. From 0 the position becomes -1 and the process is
     * cancelled.
     */
    public void movePrevious() {
        currentPos--;
        if (arrayGroupRequired == null || arrayGroupRequired.size() == 0 || currentPos < 0) {
            FillrBaseFormApproveActivity activity = getSDKProfileActivity();
            if (activity != null) {
                activity.cancelAndCloseProcess();
            }
        }
    }

    /**
     * Adds the flow's footer to the view
     */
    private void addFooter(LinearLayout view, LayoutInflater inflater) {

        // The footer is added only for a positive layout id; taps on it are forwarded to the flow.
        if (flow.getFormApproveFooter() > 0) {
            mFillViewFooter = inflater.inflate(flow.getFormApproveFooter(), null);
            mFillViewFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flow.onFormApproveFooterTapped(getActivity(), v);
                }
            });
            view.addView(mFillViewFooter);
        }
    }

    /**
     * Apply previous array selections when required arrays exist, otherwise show the processed elements
     */
    private void showArraySelection() {
        // When required array groups exist, previous selections for this domain are loaded and
        // applied after 100 ms by handleSelectedArrays, which also draws the list; otherwise the
        // processed elements are drawn directly. Both paths show the fill button.
        FillrBaseFormApproveActivity activity = getSDKProfileActivity();
        String domain = activity.getDomain();

        arrayGroupRequired = mappingProcessor.getArrayGroupRequired();
        if (arrayGroupRequired != null && arrayGroupRequired.size() > 0) {
            //preload previous selections
            final HashMap<String, ExtensionDataObject> selectedEntries =
                    mappingProcessor.loadPreviousSelections(preSelectedEmptyFields, processedElementMap, domain);

            getSDKProfileActivity().showFillButton();

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    handleSelectedArrays(selectedEntries.entrySet(), null, true);
                }
            };

            final Handler handler = new Handler();
            handler.postDelayed(task, 100);
        } else {
            //also show all processed elements
            showProcessedElements();
            getSDKProfileActivity().showFillButton();
        }
    }

    /**
     * Redraws: syncs sortedList with processedElementMap, sorts when the flag asks, refreshes
     * missing-field highlighting, reconciles shared elements, inflates the rows into the container
     * and updates the keystroke count; the tutorial is shown when the flow asks, setting
     * isHelpDialogShow.
     */
    public void showProcessedElements() {
        if (sortedList == null) {
            sortedList = new ArrayList<>();
        }

        if (viewCreator != null) {
            sortListIfChanged();
            if (sortForMissingFieldsPrompt) {
                Collections.sort(sortedList, schema.createFieldSorterDataObject(profileStore, arrayManager, sortForMissingFieldsPrompt, emptyFields));
                boolean isOn = viewCreator.isHighlightMissingFields();
                // Once a sort happens with highlighting off, later redraws keep the current order.
                if (!isOn) sortForMissingFieldsPrompt = false;
            }

            onListChangeListeners.updateMissingFormFields();
            // A null element runs only the reconciling half of canonicalizeSharedElements.
            canonicalizeSharedElements(null);
            viewCreator.inflateGroupAndChildElements(sortedList, null, parentContainer);
            recalcuateKeystrokeCount();
            if (flow.shouldShowTutorial(getActivity())) {
                isHelpDialogShow = true;
                showHelpDialog();
            }
        }
    }

    /**
     * Brings sortedList in line with processedElementMap without reordering existing rows. On the
     * first build, with an empty list, every entry is considered; later only non-single-selection
     * entries are.
     */
    private void sortListIfChanged() {
        boolean canClearSelection = sortedList.isEmpty();

        for (Map.Entry<String, Element> singleEntry : processedElementMap.entrySet()) {
            if (!singleEntry.getValue().isSingleSelection() || canClearSelection) {
                ExtensionDataObject newEntry = new ExtensionDataObject(singleEntry.getKey(), null, singleEntry.getValue());
                int foundIndex = -1;
                boolean samePath = false;
                boolean found = false;

                for (int i = 0; i < sortedList.size(); i++) {
                    ExtensionDataObject existingEntry = sortedList.get(i);
                    String prevkey = existingEntry.getNamespace();
                    Element prevElement = existingEntry.getElement();

                    if (prevkey != null && prevElement != null) {
                        String compNamespace = newEntry.getNamespace();
                        Element compElement = newEntry.getElement();

                        // Same-namespace single-selection rows get their matching child replaced
                        // and the search goes on; the first non-single row with that namespace
                        // ends it.
                        if (compNamespace.equals(prevkey)) {
                            //merge selections and keep looking for a non-single entry
                            if (prevElement.isSingleSelection()) {
                                prevElement.replaceMatchingSelectableChild(newEntry.getElement());
                            } else {
                                found = true;
                                foundIndex = i;
                                samePath = prevElement.getPathKey().equals(compElement.getPathKey());
                                break;
                            }
                        }
                    }
                }

                // Without a non-single match the entry is appended; otherwise it replaces that row
                // at the same index, so on-screen order is kept.
                if (!samePath && !found) {
                    sortedList.add(newEntry);
                } else {
                    if (foundIndex != -1) {
                        sortedList.remove(foundIndex);
                        sortedList.add(foundIndex, newEntry);
                    }
                }
            }
        }
    }

    /**
     * Loads stored profile values into every leaf of an element, recursing through children, so a
     * newly chosen array element carries its data.
     */
    private void iterateThroughChildElements(Element element) {
        if (element != null) {
            if (element.hasChildElements()) {
                List<Element> childElements = element.getChildElements();

                for (Element tempElement : childElements) {
                    iterateThroughChildElements(tempElement);
                }
            } else {
                String data = profileStore.getData(element.getPathKey());
                element.setElementValue(data);
            }
        }
    }

    /**
     * Sums the stored characters of processedElementMap's elements, excluding nicknames, and shows
     * the total only while attached and visible. processedElementMap must already exist, so this
     * must not run before startProcess has grouped fields.
     */
    public void recalcuateKeystrokeCount() {
        int characterCount = 0;

        for (Map.Entry<String, Element> singleEntry : processedElementMap.entrySet()) {
            characterCount += iterateThroughElements(singleEntry.getValue(), true);
        }

        if (keystrokeCountTextView != null && isVisible() && isAdded()) {

            String label = getString(R.string.keystrokes_you_will_save_value, String.valueOf(characterCount));
            keystrokeCountTextView.setText(label);
        }
    }

    /**
     * Opens the array selection fragment for a row, switching the left button to back and hiding
     * the fill button while it is shown.
     */
    private void startArraySelectionFragment(ExtensionDataObject element) {
        FillrBaseFormApproveActivity activity = getSDKProfileActivity();
        setButtonTextBack();
        activity.hideFillButton();
        FillrArraySelectionFragment arrayFragment = new FillrArraySelectionFragment();

        arrayFragment.setFillrFormListListener(
                new FillrArraySelectionFragment.FillrArraySelectionListener() {
                    @Override
                    public void onArraySelected(ExtensionDataObject userSelection) {
                        // The choice is passed on only when the edited row holds a non-single
                        // element and the user picked a different element object, compared by
                        // reference; otherwise null is passed, which applies the fragment's
                        // selections without canonicalizing.
                        boolean replaceElement = false;
                        if (element != null) {
                            Element childElement = element.getElement();

                            if (childElement != null) {
                                if (!childElement.isSingleSelection()) {
                                    if (userSelection != null && childElement != userSelection.getElement()) {
                                        replaceElement = true;
                                    }
                                }

                            }
                        }
                        userSelectedArray(replaceElement ? userSelection : null);
                    }
                });
        // Missing fields are added only while highlighting is on; the tag used below must match
        // the lookups in userSelectedArray and setArrayResult.
        Bundle args = new Bundle();
        args.putSerializable("arrayGroupRequired", arrayGroupRequired);
        args.putSerializable("allElements", sortedList);
        args.putSerializable("editing.element", element);
        args.putSerializable("selectedEntries", selectedEntries);

        if (viewCreator != null) {
            boolean isOn = viewCreator.isHighlightMissingFields();
            if (isOn) {
                args.putSerializable("missing.fields", emptyFields);
            }
        }

        arrayFragment.setArguments(args);
        getSDKProfileActivity().animateFragments(arrayFragment, true, "ArraySelection2FragmentTag");
    }

    /**
     * Builds the label of an array or address field for the missing-fields list. When the parent
     * holds no data, the parent's label is returned once, deduplicated by the parent's unindexed
     * path key in existingNames, and later calls return null; when it holds data, the element's
     * own fill path is returned. Returns null if no parent element is found.
     */
    private String getFillPath(HashSet<String> existingNames, Element element, boolean individual) {

        Element parentElement = schema.getElement(element.getFormattedParentPathKey());
        String parentPath = null;
        String fillpath = null;

        if (parentElement != null) {
            if (parentElement.isNonRecursiveType()) {
                // A non-recursive parent is skipped in favour of its own parent.
                parentElement = schema.getElement(parentElement.getFormattedParentPathKey());
            }
            fillpath = parentElement.getPathKey();
            boolean hasData;

            if (individual) {
                int index = ProfileManager.extractIndex(element.getPathKey());

                if (index != -1) {
                    // For individual checks the path change is made on a clone of the parent, so
                    // the data check looks at the entry with the element's array index.
                    parentElement = parentElement.clone();
                    parentElement.alterPathForArrays(index);
                }

                hasData = arrayManager.arrayHasData(profileStore, parentElement);

                // If the indexed parent has no data, the element itself is checked before the
                // parent is treated as empty.
                if (!hasData) {
                    hasData = arrayManager.arrayHasData(profileStore, element);
                }
            } else {
                hasData = arrayManager.hasData(profileStore, parentElement);
            }

            if (!hasData) {
                if (!existingNames.contains(fillpath)) {
                    // Email and cell phone parents are labelled by display name; other parents by
                    // their fill path.
                    boolean nick = (parentElement.getPathKey().startsWith("ContactDetails.Emails") || parentElement.getPathKey().startsWith("ContactDetails.CellPhones"));
                    parentPath = nick ? parentElement.getDisplayName() : parentElement.getFillPath();
                    existingNames.add(fillpath);
                }
            } else {
                parentPath = element.getFillPath();
            }
        }
        return parentPath;
    }

    private String getErrorMessageFromMapping() {
        return FillrMappingsHelper.getErrorMessage(mappingErrors, getActivity());
    }

    private void setButtonTextBack() {
        FillrBaseFormApproveActivity activity = getSDKProfileActivity();
        activity.setLeftButtonText(getString(R.string.btn_back));
    }

    /**
     * Clears the tutorial flag and, when no fields were found after processing, shows the mapping
     * error that initDataAndArraySelection held back.
     */
    DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isHelpDialogShow = false;
            if (!hasFields && hasProcessedFields) {
                FillrBaseFormApproveActivity activity = getSDKProfileActivity();
                if (activity != null && activity.isActive()) {
                    activity.errorDialog(getErrorMessageFromMapping());
                }
            }
        }
    };

    /**
     * Write all data back to the profile store
     */
    public void writeDataToProfileStore() {
        // The adapter's pending edits are stored before the profile store is saved; profileStore
        // must already be set by onFieldsReceived.
        if (viewCreator != null) {
            viewCreator.storeCurrentElementData();
        }
        profileStore.store();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing-field highlighting is refreshed first when it is on; the keystroke count is
        // recomputed after every result.
        onListChangeListeners.updateMissingFormFields();
        if (requestCode == FILLR_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            selectedEntries = (HashMap<String, ExtensionDataObject>) data.getSerializableExtra("selectedEntries");
            handleSelectedArrays(selectedEntries.entrySet(), null, true);
        } else if (data != null && viewCreator != null && requestCode == FillViewAdapter.ADAPTER_FILLFORM_CODE) {
            String text = data.getStringExtra("element.value");
            String key = data.getStringExtra("element.key");
            viewCreator.moveToNextField(text, key);
        } else if (requestCode == FillViewAdapter.ADAPTER_EDIT_REFRESH_CODE) {
            showProcessedElements();
        }
        recalcuateKeystrokeCount();
    }
}
