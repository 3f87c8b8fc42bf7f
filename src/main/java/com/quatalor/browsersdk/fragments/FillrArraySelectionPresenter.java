/*
 * Holds the state behind the array selection screen and turns its requests into schema lookups and
 * profile edits. setDataObjectAndSelectedEntries must be called first: it derives the group path
 * key and a cloned group element from the edited object's namespace, and most other methods look
 * up that element's parent in the schema. createFieldsList builds rows from that parent (stored
 * array entries, address entries or plain children) and caches them for selectedDataObject and
 * defaultElementHasData. Adding, deleting and cleaning empty array entries go through
 * ProfileManager. setSelection records the choice in the shared selectedEntries map and stores the
 * index in preferences per domain.
 */
package com.quatalor.browsersdk.fragments;

import android.content.Context;

import com.quatalor.browsersdk.model.ExtensionDataObject;
import com.quatalor.core.utilities.AppPreferenceStore;
import com.quatalor.core.utilities.SchemaTranslation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.oneformapp.ProfileStoreInterface;
import net.oneformapp.schema.Element;
import net.oneformapp.schema.ProfileManager;
import net.oneformapp.schema.Schema;
import net.oneformapp.schema.Schema_;

public class FillrArraySelectionPresenter {
    //============================================================================================
    // Constant(s)
    //
    private static final String TAG = "FillrArraySelectionPres";
    //
    //============================================================================================

    //============================================================================================
    // Component(s)
    //
    private Context mContext = null;
    private Schema mSchema = null;
    private ProfileStoreInterface mProfileStore = null;
    private ProfileManager mProfileManager = null;
    private AppPreferenceStore mPreferences = null;
    //
    //============================================================================================

    //============================================================================================
    // variable(s)
    //
    private String groupPathKey = null;
    /**
     * Set to 1 once a namespace is known; only read through its getter.
     */
    private int requiredCount = 0;
    /**
     * Clone of the schema element for the edited namespace; readyToBeShown reports whether it has
     * been set.
     */
    private Element groupElement = null;
    private ExtensionDataObject dataObject = null;
    /**
     * Replaced by the caller's map in setDataObjectAndSelectedEntries, so writes in setSelection
     * reach whoever holds that map.
     */
    private HashMap<String, ExtensionDataObject> selectedEntries = new HashMap<>();
    /**
     * Rows from the latest createFieldsList; empty until it runs.
     */
    private ArrayList<ExtensionDataObject> allDataObjects = new ArrayList<>();
    //
    //============================================================================================

    //============================================================================================
    // Initializer
    //
    public FillrArraySelectionPresenter(Context context, ProfileStoreInterface profileStore) {
        mContext = context;
        mSchema = Schema_.getInstance_(mContext);
        mProfileStore = profileStore;
        // The manager wraps the same store that is passed to its data checks.
        mProfileManager = new ProfileManager(mProfileStore);
        mPreferences = new AppPreferenceStore(context);
    }
    //
    //============================================================================================

    //============================================================================================
    // Presenter Command(s)
    //

    /**
     * Based on array list, check if this element is empty. If yes, remove it from array list.
     *
     * @param arrayElements Element list to be checked.
     */
    private void checkIfAnyElementEmpty(List<Element> arrayElements) {
        /*
         * safety check
         */
        if (arrayElements == null || arrayElements.isEmpty() || mProfileManager == null
                || mProfileStore == null) {
            return;
        }

        /*
         * Iterate over element, check if any element is empty. If yes, clean it.
         */
        for (int index = 0; index < arrayElements.size(); ++index) {
            Element element = arrayElements.get(index);

            /*
             * Check if the array is empty
             */
            boolean empty = !mProfileManager.arrayHasData(mProfileStore, element);
            if (!empty) {
                continue;
            }

            if (element != null) {
                // Removal is done relative to the entry's parent slot looked up in the schema.
                Element slotElement = mSchema.getElement(element.getParentPathKey());
                mProfileManager.removeProfileData(slotElement, element, true,
                        mContext);
            }
        }
    }

    private void minusArrayCount(Element selectElement) {
        if (mProfileManager != null) {
            // Uses the group element's parent as the slot, not the parent of the element being
            // removed.
            Element parentElement = mSchema.getElement(groupElement.getParentPathKey());
            mProfileManager.removeProfileData(parentElement, selectElement, true, mContext);
        }
    }

    private void removeArray(Element selectElement) {
        // Deletion is skipped when the presenter is not set up or the group's parent is not in the
        // schema.
        if (selectElement == null || groupElement == null || mSchema == null
                || mSchema.getElement(groupElement.getParentPathKey()) == null) {
            return;
        }
        minusArrayCount(selectElement);
    }

    public boolean canAddNewElement() {
        // True only when the group's parent is an array element; it drives whether the add button
        // is shown.
        return mSchema.getElement(groupElement.getParentPathKey()).isArrayElement();
    }

    public boolean canDataObjectBeDeleted(ExtensionDataObject dataObject) {
        if (dataObject == null) {
            return false;
        }
        Element parentElement = mSchema.getElement(dataObject.getElement().getParentPathKey());
        // Example: an entry that is a field array under an array parent returns true; an entry
        // whose parent is not an array element returns false.
        return parentElement != null && parentElement.isArrayElement() && dataObject.getElement().isFieldArray();
    }

    public void cleanupEmptyElements() {
        // Only field-array groups are cleaned; other groups are left untouched.
        if (groupElement != null && groupElement.isFieldArray()) {
            List<Element> arrayElements = mProfileManager.readAllArrayElemetsForNameSpace(groupElement);
            if (arrayElements != null && arrayElements.size() > 0) {
                checkIfAnyElementEmpty(arrayElements);
            }
        }
    }

    public ArrayList<ExtensionDataObject> createFieldsList() {
        //read the parent of groupElement from the schema
        Element parentElement = mSchema.getElement(groupElement.getParentPathKey());

        List<Element> childElements;
        // Arrays list every stored entry of their first child's namespace, addresses list the
        // address elements, and any other parent lists its schema children.
        if (parentElement.isArrayElement()) {
            Element defaultElement = parentElement.getFirstChildElement();
            // The first child is re-read from the schema and cloned before all stored entries for
            // its namespace are read.
            defaultElement = mSchema.getElement(defaultElement.getPathKey()); //re-read it from the schema
            Element arrayElement = defaultElement.clone();
            childElements = mProfileManager.readAllArrayElemetsForNameSpace(arrayElement);
        } else if (parentElement.isAddress()) {
            childElements = mProfileManager.getAddressElements(parentElement);
        } else {
            childElements = parentElement.getChildElements();
        }

        // A new list each call, so lists returned earlier are not changed.
        allDataObjects = new ArrayList<>();
        for (Element field : childElements) {
            // Each row is keyed by the field's path key with a null value and tagged with the
            // group path key.
            ExtensionDataObject dataObject = new ExtensionDataObject(field.getPathKey(), null, field);
            dataObject.setGroupKey(groupPathKey);
            allDataObjects.add(dataObject);
        }
        return allDataObjects;
    }

    public boolean currentSelectionHasData() {
        return mProfileManager.hasData(mProfileStore, dataObject.getElement());
    }

    public boolean defaultElementHasData() {
        // The first row counts as the default; returns false when no rows have been built.
        if (allDataObjects.size() > 0) {
            ExtensionDataObject dataObject = allDataObjects.get(0);
            return mProfileManager.hasData(mProfileStore, dataObject.getElement());
        }
        return false;
    }

    public String displayName() {
        Element element = mSchema.getElement(dataObject.getNamespace());
        String displayName = element.getDisplayName();

        // Only for an English locale and an address parent; the translated name replaces the
        // schema display name when one exists.
        if (Locale.getDefault().getLanguage().contains("en") && isAddress()) {
            String macroName = SchemaTranslation.translatedDisplayNameForSchemaNamespace(dataObject.getNamespace());
            if (macroName != null) {
                displayName = macroName;
            }
        }
        return displayName;
    }

    public ExtensionDataObject getDataObject() {
        return dataObject;
    }

    public int getRequiredCount() {
        return requiredCount;
    }

    public HashMap<String, ExtensionDataObject> getSelectedEntries() {
        return selectedEntries;
    }

    public boolean isAddress() {
        Element parentsParentElement = mSchema.getElement(groupElement.getParentPathKey());
        return parentsParentElement.isAddress();
    }

    public boolean processAddArrayClick() {
        // Returns false without changes when setup has not produced a group element.
        if (groupElement == null || mProfileStore == null || mSchema == null) {
            return false;
        }
        // Empty entries are removed before adding, so afterwards the new entry is the only empty
        // one.
        cleanupEmptyElements();
        Element element = mSchema.getElement(groupElement.getParentPathKey());
        mProfileManager.addNamespaceToProfile(element, false);
        return true;
    }

    public void processDeleteDataObject(ExtensionDataObject checkedDataObject) {
        if (canDataObjectBeDeleted(checkedDataObject)) {
            removeArray(checkedDataObject.getElement());
        }
    }

    public boolean readyToBeShown() {
        return groupElement != null;
    }

    public ExtensionDataObject selectedDataObject() {
        // Lookup order: the stored selection for the group path key, then the current item of a
        // single-selection element, then the row whose path key equals the group element's; null
        // if none match.
        ExtensionDataObject dataObject = selectedEntries.get(groupPathKey);

        /**
         * If there is no stored selection and the element is a single selection field,
         * use its currently selected element.
         */

        if (dataObject == null && this.dataObject != null && this.dataObject.getElement().isSingleSelection()) {
            Element element = this.dataObject.getElement();
            Element selectedElement = element.getSelectableElement(element.getSelectedIndex());
            if (selectedElement != null) {
                dataObject = new ExtensionDataObject(selectedElement.getPathKey(), "", selectedElement);
            }
        }

        if (dataObject == null) {
            //find it in all the data objects, that matches the groupElement we are viewing
            for (ExtensionDataObject extensionDataObject : allDataObjects) {
                if (groupElement.getPathKey().equals(extensionDataObject.getElement().getPathKey())) {
                    dataObject = extensionDataObject;
                    break;
                }
            }
        }
        return dataObject;
    }

    public void setDataObjectAndSelectedEntries(ExtensionDataObject dataObject, HashMap<String, ExtensionDataObject> selectedEntries) {
        this.dataObject = dataObject;
        this.selectedEntries = selectedEntries;

        // With a null namespace nothing else is set, so groupElement stays null and readyToBeShown
        // returns false.
        String groupPathKey = dataObject.getNamespace();
        if (groupPathKey != null) {
            this.groupPathKey = groupPathKey;
            requiredCount = 1;
            Element element = mSchema.getElement(this.groupPathKey);
            if (element != null) {
                groupElement = element.clone();
                cleanupEmptyElements();
            }
        }
    }

    public void setSelection(String domain, ExtensionDataObject extensionDataObject,
                             int selectedIndex) {
        if (dataObject != null) {
            // Stored under the edited object's namespace, the same key selectedDataObject reads as
            // groupPathKey.
            selectedEntries.put(dataObject.getNamespace(), extensionDataObject);

            // A negative index updates only the map, and nothing is written to preferences.
            if (dataObject.getNamespace() != null && selectedIndex >= 0) {
                String namespace = dataObject.getNamespace();
                Element element = dataObject.getElement();

                if (element != null && element.isSingleSelection()) {
                    /**
                     * For a single selection, clear the stored index of every selectable element
                     * and store the index under the selected element instead.
                     */
                    List<Element> selectableElements = element.getSelectableElements();
                    // For a single selection, each selectable element's stored index is cleared
                    // first.
                    for (int i = 0; i < selectableElements.size(); i++) {
                        Element selectableElement = selectableElements.get(i);
                        mPreferences.removeSelectedIndex(domain, selectableElement.getFormattedPathKey());
                    }
                    namespace = element.getSelectableElement(element.getSelectedIndex()).getFormattedPathKey();
                }
                // For a single selection the key is the formatted path key of the currently
                // selected item; otherwise it is the namespace itself.
                mPreferences.setSelectedArrayIndex(domain, namespace, selectedIndex);
            }
        }
    }
    //
    //============================================================================================
}
