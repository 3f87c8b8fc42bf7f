/*
 * Shows the entries of one array or address group of a profile as an expandable list. From it the
 * user can pick an entry, add one with a floating button, or delete one by long press. onCreate
 * hands the edited data object, the selected entries and optional missing fields from the
 * arguments to a presenter backed by the profile store. onViewCreated then builds the list through
 * initSelectionView, and later refreshes, adds, deletes and collapses rebuild it the same way.
 * After each rebuild, prepareViewsForInput may auto-add an entry or schedule a delayed group
 * expansion, gated by the shared shouldExpandView flag. The registered listener receives the
 * chosen entry on selection or on next.
 */
package com.quatalor.browsersdk.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quatalor.browsersdk.FillrSDKNavigationListener;
import com.quatalor.browsersdk.activities.FillrBaseFormApproveActivity;
import com.quatalor.browsersdk.adapters.FillViewAdapter;
import com.quatalor.browsersdk.adapters.FillrBaseAdapter;
import com.quatalor.browsersdk.model.ExtensionDataObject;
import com.quatalor.core.FillrBaseUIEventListener;
import com.quatalor.core.R;
import com.quatalor.embedded.FillrFormListListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import net.oneformapp.ProfileStore_;
import net.oneformapp.helper.DialogUtil;
import net.oneformapp.helper.HelperFunctions;
import net.oneformapp.schema.Element;

/**
 * Acts as the SDK navigation listener (next, manual entry) and, through refreshView, as a base UI
 * event listener that rebuilds the list.
 */
public class FillrArraySelectionFragment extends FillrBSDKBaseFragment implements
        FillrSDKNavigationListener, FillrBaseUIEventListener {
    //============================================================================================
    // Constant(s)
    public static final String TAG = "ArraySelection2FragmentTag";
    //
    //============================================================================================

    //============================================================================================
    // Field(s)
    //
    private FillViewAdapter viewCreator = null;
    /**
     * Assigned in onCreateView; every rebuild inflates the adapter's groups into this container.
     */
    private LinearLayout parentContainer = null;
    /**
     * Shown only when the group's parent is an array element, and hidden while the user is editing
     * a field.
     */
    private FloatingActionButton addArray = null;
    private FillrArraySelectionPresenter arraySelectionPresenter;
    /**
     * Filled only when the arguments contain "missing.fields"; a non-empty map highlights those
     * fields and can expand the selected group.
     */
    private HashMap<String, Element> missingFields;
    private FillrArraySelectionListener fillrArraySelectionListener = null;
    /**
     * One-shot flag read by the delayed expansion runnables; whichever path runs or cancels an
     * expansion clears it, so a later post does not expand a second time.
     */
    private boolean shouldExpandView = false;
    //
    //============================================================================================

    //============================================================================================
    // OnClick Listener(s)
    //
    private View.OnClickListener onAddArrayClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns false without changes when the presenter is not set up; otherwise empty
            // entries were removed and a new entry was added to the profile, so the list is
            // rebuilt with shouldMoveToArray true.
            if (arraySelectionPresenter.processAddArrayClick()) {
                // Arrays get their new last group expanded later; addresses skip the expansion and
                // open the address selection dialog below instead.
                shouldExpandView = !arraySelectionPresenter.isAddress();
                initSelectionView(true);
                // Runs the expansion 650 ms later on this thread's looper, after the rebuild
                // above; it does nothing if the flag was cleared in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (shouldExpandView) {
                            viewCreator.expandLastArrayGroup();
                            shouldExpandView = false;
                        }
                    }
                }, 650);

                if (arraySelectionPresenter.isAddress()) {
                    // When the adapter has no last child, no dialog is opened.
                    ExtensionDataObject addressElement = viewCreator.getLastChild();
                    if (addressElement != null) {
                        viewCreator.showAddressSelectionDialog(addressElement.getElement());
                    }
                }
            }
        }
    };
    //
    //============================================================================================

    //============================================================================================
    // Callback Listener(s)
    //
    FillrFormListListener viewActionListener = new FillrFormListListener() {
        @Override
        public void onDoneClicked(ExtensionDataObject extensionDataObject) {
            // Null once the fragment is detached; otherwise the host is expected to be a
            // FillrBaseFormApproveActivity.
            FillrBaseFormApproveActivity activity = (FillrBaseFormApproveActivity) getActivity();
            if (activity != null) {
                activity.selectAndShowFillView();
            }
        }

        @Override
        public void onFocusChanged() {

        }

        @Override
        public void onArrayClicked(ExtensionDataObject extensionDataObject) {

        }

        @Override
        public void onTitleLongPress(ExtensionDataObject extensionDataObject) {
            // Only field-array entries under an array parent can be removed; a long press on any
            // other entry is ignored.
            if (arraySelectionPresenter.canDataObjectBeDeleted(extensionDataObject)) {
                DialogUtil.showConfirmationDialog(getActivity(),
                        getString(R.string.remove_array, extensionDataObject.getElement().getDisplayName()),
                        getString(R.string.array_delete_confirmation),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deleting rebuilds with shouldMoveToArray false, so removing the
                                // last entry does not trigger an automatic add.
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    arraySelectionPresenter.processDeleteDataObject(extensionDataObject);
                                    initSelectionView(false);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
            }
        }

        @Override
        public void onArraySelected() {
            if (fillrArraySelectionListener != null) {
                // Passes null when the list was never built.
                fillrArraySelectionListener.onArraySelected(viewCreator == null ? null : viewCreator.getCurrentSelection());
            }
        }

        @Override
        public void updateMissingFormFields() {

        }

        @Override
        public void onTitleViewCollapsed() {
            // Collapsing a group drops entries left without data and then redraws.
            arraySelectionPresenter.cleanupEmptyElements();
            initSelectionView(false);
        }

        @Override
        public void userEditingField(boolean entering, boolean isText) {
            // Ignored while the fragment is not visible; the add button is hidden during editing
            // and shown again afterwards.
            if (isVisible()) {
                {
                    if (addArray != null) {
                        if (entering) {
                            addArray.hide();
                        }
                        else {
                            addArray.show();
                        }
                    }
                }
            }
        }

        @Override
        public void onAddressSelectionFinished(ExtensionDataObject extensionDataObject) {
        }

        @Override
        public void onAddressSelectionCanceled(ExtensionDataObject element, boolean doneEntry) {
            if (arraySelectionPresenter != null) {
                // A finished entry is kept; a cancelled one leaves empty entries that are cleaned
                // up before the list is redrawn.
                if (!doneEntry) {
                    arraySelectionPresenter.cleanupEmptyElements();
                    initSelectionView(false);

                }
            }
        }
    };
    //============================================================================================

    //============================================================================================
    // FillrSDKNavigationListener
    @Override
    public void onNextPressed() {
        // Same result as onArraySelected: the current selection, or null without an adapter.
        if (fillrArraySelectionListener != null) {
            fillrArraySelectionListener.onArraySelected(viewCreator == null ? null : viewCreator.getCurrentSelection());
        }
    }

    @Override
    public void onManualEntry(Element slotElement) {
        if (viewCreator != null && slotElement != null) {
            // Expands the group whose path matches the slot element chosen for manual entry.
            viewCreator.expandUsingElementPath(slotElement.getPathKey());
        }
    }
    //
    //============================================================================================

    private void expandAddress(final Element element) {
        // Expands by path key after 350 ms, but not when the element is itself an address.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!element.isAddress()) {
                    viewCreator.expandUsingElementPath(element.getPathKey());
                }
            }
        }, 350);
        // Cleared at once, so pending 600 and 650 ms runnables that check the flag skip their
        // expansion.
        shouldExpandView = false;
    }

    //============================================================================================
    // Initialise(s)
    //
    private void initSelectionView(boolean shouldMoveToArray) {
        // Calls made before the presenter has a group element, or while the fragment is hidden or
        // not added, do nothing.
        if (arraySelectionPresenter.readyToBeShown() && isVisible() && isAdded()) {
            if (arraySelectionPresenter.canAddNewElement()) {
                addArray.show();
            } else {
                addArray.hide();
            }

            // Must run before selectedDataObject, whose last fallback searches the list built
            // here.
            ArrayList<ExtensionDataObject> allObjects = arraySelectionPresenter.createFieldsList();
            ExtensionDataObject selected = arraySelectionPresenter.selectedDataObject();

            //check if the view was already created. If it is, then read current index.
            int currentIndex = -1;
            // The old adapter's index is read before it is replaced, so a rebuild keeps the user's
            // selection; -1 on the first build leaves the adapter's default.
            if (viewCreator != null) {
                currentIndex = viewCreator.getCurrentSelectedIndex();
            }

            // The same code is checked as the request code in onActivityResult.
            viewCreator = new FillViewAdapter(getActivity(), FillrArraySelectionFragment.this, FillViewAdapter.ADAPTER_ARRAY_REFRESH_CODE);
            viewCreator.level = 2;
            viewCreator.setIsInSelectionMode();
            viewCreator.inflateGroupAndChildElements(allObjects, selected, parentContainer);

            /**
             * If the view was already inflated before, then restore the current selected index.
             */
            if (currentIndex >= 0) {
                // The stored index is reapplied after inflation, because the new adapter starts
                // without it.
                viewCreator.setSelectedIndex(currentIndex);
            }

            viewCreator.setFillrFormListListener(viewActionListener);
            viewCreator.setTextChangeListener(new FillrBaseAdapter.OnTextChangeListener() {
                @Override
                public void onUserEditingStarted() {
                    if (addArray != null) {
                        addArray.hide();
                    }
                }

                @Override
                public void onUserEditingFinished() {
                    if (addArray != null) {
                        addArray.show();
                    }
                }
            });

            // Highlighting is skipped when no missing fields were passed in.
            if (missingFields != null) {
                viewCreator.setHighlightMissingFields(missingFields);
            }

            // Runs after inflation because its branches may click add or expand groups of the new
            // adapter.
            prepareViewsForInput(allObjects, shouldMoveToArray);
            updateTitle();
        }
    }

    /**
     * Only the first matching branch runs. Example: on the first display with no entries and
     * shouldMoveToArray true, it taps add for the user; with one entry that has no data, it
     * expands that entry after 600 ms; otherwise, with missing fields, it expands the selected
     * group.
     */
    private void prepareViewsForInput(ArrayList<ExtensionDataObject> fieldsList, boolean shouldMoveToArray) {
        /**
         * If there are no details, auto click 'addArray'.
         */
        if (fieldsList.size() == 0 && shouldMoveToArray) {
            // The click handler rebuilds the list itself via initSelectionView(true).
            onAddArrayClicked.onClick(addArray);
        }
        /**
         * If the current address selection has no data, expand it.
         */
        else if (arraySelectionPresenter.isAddress()
                && !arraySelectionPresenter.currentSelectionHasData()) {
            // Address branch: the flag is cleared so that no other delayed expansion also fires.
            shouldExpandView = false;
            expandAddress(arraySelectionPresenter.getDataObject().getElement());
        }
        /**
         * If there is exactly one array element and it has no data, expand it.
         */
        else if (fieldsList.size() == 1 && !arraySelectionPresenter.defaultElementHasData()) {
            // Expands only if the flag is still set 600 ms later; refreshView clears it
            // beforehand, so refreshes do not auto-expand here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shouldExpandView) {
                        shouldExpandView = false;
                        viewCreator.expandLastArrayGroup();
                    }
                }
            }, 600);
        }

        /**
         * If there are missing fields, expand the currently selected group.
         */
        else if (missingFields != null && missingFields.size() > 0) {
            // The flag is cleared before posting, so only one expansion is scheduled; the selected
            // index is read when the runnable runs.
            if (shouldExpandView) {
                shouldExpandView = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewCreator.expandGroup(viewCreator.getCurrentSelectedIndex());
                    }
                }, 600);
            }
        }
    }

    private void updateTitle() {
        String slotName = arraySelectionPresenter.displayName();
        // The header reads as the choose-array string formatted with the presenter's display name.
        String title = getString(R.string.choose_your_array, slotName);
        getSDKProfileActivity().setHeaderTitle(title);
    }
    //
    //============================================================================================

    //============================================================================================
    // Selection Handler(s)
    //
    public HashMap<String, ExtensionDataObject> getSelectedEntries() {
        // Writes the adapter's current selection and index into the presenter, which also stores
        // the index per domain, then returns the presenter's map; this needs an adapter from a
        // successful initSelectionView.
        String domain = getSDKProfileActivity().getDomain();
        ExtensionDataObject dataObject = viewCreator.getCurrentSelection();
        int index = viewCreator.getCurrentSelectedIndex();
        arraySelectionPresenter.setSelection(domain, dataObject, index);
        return arraySelectionPresenter.getSelectedEntries();
    }
    //
    //============================================================================================

    //============================================================================================
    // Activity Overridden Callback(s)
    //
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code the adapter was created with; the extras name the value and key
        // that moveToNextField advances to.
        if (requestCode == FillViewAdapter.ADAPTER_ARRAY_REFRESH_CODE) {
            //item selected, get the namespace to move to
            if (data == null || viewCreator == null) {
                return;
            }
            String value = data.getStringExtra("element.value");
            String namespace = data.getStringExtra("element.key");
            viewCreator.moveToNextField(value, namespace);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The arguments must contain "editing.element", because the presenter reads its namespace;
        // the selectedEntries map is handed to the presenter, and later selections are written
        // into it.
        ExtensionDataObject dataObject = (ExtensionDataObject) arguments.getSerializable("editing.element");
        HashMap<String, ExtensionDataObject> selectedEntries = (HashMap<String, ExtensionDataObject>) arguments.getSerializable("selectedEntries");
        if (arguments.containsKey("missing.fields")) {
            missingFields = (HashMap<String, Element>) arguments.getSerializable("missing.fields");
        }
        // Built before any view exists; its setup also removes empty array entries for the group.
        arraySelectionPresenter = new FillrArraySelectionPresenter(getContext(),
                ProfileStore_.getInstance_(getContext()));
        arraySelectionPresenter.setDataObjectAndSelectedEntries(dataObject, selectedEntries);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.com_quatalor_array_selection2_fragment, container, false);
        parentContainer = (LinearLayout) rootView.findViewById(R.id.main_container);
        addArray = (FloatingActionButton) rootView.findViewById(R.id.btnAddArray);

        addArray.setOnClickListener(onAddArrayClicked);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (arraySelectionPresenter != null) {
            // Empty entries left in the profile are removed when the fragment goes away.
            arraySelectionPresenter.cleanupEmptyElements();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HelperFunctions.hideKeyboard(getContext(), view);
        // Set before the first build, so the single-empty-entry or missing-field expansion can run
        // once.
        shouldExpandView = true;
        initSelectionView(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewCreator != null) {
            // Closes any adapter dialog when the fragment pauses.
            viewCreator.dismissDialog();
        }
    }
    //
    //============================================================================================

    //============================================================================================
    // Fillr Base Callback(s)
    //
    @Override
    public void refreshView() {
        // Rebuilds without the delayed auto-expansions, since the flag is cleared first.
        shouldExpandView = false;
        initSelectionView(true);
    }
    //
    //============================================================================================

    public void setFillrFormListListener(FillrArraySelectionListener fillrArraySelectionListener) {
        this.fillrArraySelectionListener = fillrArraySelectionListener;
    }

    /**
     * Receives the chosen entry, or null when no list exists.
     */
    public interface FillrArraySelectionListener {
        void onArraySelected(ExtensionDataObject element);
    }
}
