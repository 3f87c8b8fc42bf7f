/*
 * Searches the profile schema for elements whose user-visible path or stored value matches the
 * search text passed in the fragment arguments, and renders the matches through a ProfileAdapter
 * in search mode. onCreate reads the text and builds the profile store, schema and ProfileManager;
 * onCreateView then builds the adapter and runs the first search, so those objects must exist
 * before the view is created. searchElements walks every root element recursively, collecting
 * matches keyed by path in insertion order, and processSearch hands them to the adapter. Confirmed
 * array deletions and refreshView rerun the search, and an activity result moves the adapter on to
 * the next field.
 */
package com.quatalor.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.a_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quatalor.core.BaseFragment;
import com.quatalor.core.R;
import com.quatalor.core.apiclientv2.APIEndpoint;
import com.quatalor.core.model.FillrAddressComponentList;
import com.quatalor.core.model.ModelBase;
import com.quatalor.profile.AddressUtility;
import com.quatalor.profile.ProfileDetailedViewFragment;
import com.quatalor.profile.adapter.ProfileAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.oneformapp.ProfileStore;
import net.oneformapp.ProfileStore_;
import net.oneformapp.helper.DialogUtil;
import net.oneformapp.schema.Element;
import net.oneformapp.schema.ProfileManager;
import net.oneformapp.schema.Schema;
import net.oneformapp.schema.Schema_;

public class SearchResultFragment extends BaseFragment {

    // Tag to identify this fragment
    public static final String TAG = "search_result_tag";


    /**
     * Keyed by path key, so an element reached twice is stored once: it keeps its first position
     * in the order but holds the latest clone.
     */
    private final LinkedHashMap<String, Element> searchResults
            = new LinkedHashMap<>();

    /**
     * Set only from the "data" argument in onCreate; searchElements calls toLowerCase on it, so it
     * must be non-null by the time the view is created.
     */
    private String mSearchtext = null;
    private ProfileManager profileManager = null;
    private ProfileStore profileStore = null;
    private Schema schema = null;
    private ProfileAdapter resultAdapter = null;
    private LinearLayout parentContainer = null;
    private ProfileAdapter viewCreator = null;
    private ScrollView scrollViewContainer;

    private AddressUtility mAddressUtil;

    @Override
    public boolean onBeforeAPICallback() {
        return true;
    }

    // Confirms and removes a deleted array entry from the profile
    private ProfileDetailedViewFragment.ArrayFunctions onArrayFunctions = new ProfileDetailedViewFragment.ArrayFunctions() {


        @Override
        public void onArrayDeleted(final Element element) {
            // Only entries of a field array whose parent is an array element can be deleted here;
            // any other element returns without showing a dialog.
            final Element parentElement = schema.getElement(element.getParentPathKey());
            if (parentElement != null && parentElement.isArrayElement() && element.isFieldArray()) {
                DialogUtil.showConfirmationDialog(getActivity(),
                        getString(R.string.remove_array, element.getDisplayName()),
                        getString(R.string.array_delete_confirmation),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On the positive button the entry is removed and refreshView
                                // reruns the whole search, so the removed entry drops out of the
                                // results; any other button only dismisses the dialog.
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    if (profileManager != null) {
                                        profileManager.removeProfileData(parentElement,
                                                element, true, getActivity());
                                        refreshView();
                                    }
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
            }
        }
    };

    private void addArrayCount(Element element) {
        if (profileManager != null) {
            profileManager.addNamespaceToProfile(element, true);
        }

        searchElements(mSearchtext);
    }

    @Override
    public void onBackStackChanged() {

    }

    private void addToSearchResults(Element element) {
        // Stores the result of clone() rather than the schema's own element, keyed by its path
        // key.
        searchResults.put(element.getPathKey(), element.clone());
    }

    private Element getLastAddedElement(Element element) {
        Element firstElement = element.getFirstChildElement();
        if (firstElement != null) {
            List<Element> elements = profileManager.
                    readAllArrayElemetsForNameSpace(firstElement);
            if (elements != null) {
                return (Element) a_2.i(elements, 1);
            }

        }
        return null;
    }

    /**
     * mSearchText must already be lowercase, because only the stored side is lowercased. Children
     * that have their own children are searched recursively, and a miss there moves on to the
     * next sibling.
     */
    private boolean isArrayChildrenMatched(Element lastArrayElement, String mSearchText) {
        List<Element> elements = lastArrayElement.getChildElements();
        for (int i = 0; i < elements.size(); i++) {
            final Element ele = elements.get(i);
            if (ele != null && ele.hasChildElements()) {
                if (isArrayChildrenMatched(ele, mSearchText)) {
                    return true;
                }
            } else if (ele != null && ele.getDisplayName() != null) {
                final String data =
                        profileStore.getData(ele.getPathKey());

                // Both sides are compared lowercased by substring, so a search text of "main"
                // matches a stored value of "Main St" or a path containing "Domain".
                if (ele.getUserVisiblePath().toLowerCase().contains(mSearchText) ||
                        ((data != null) && (data.toLowerCase().contains(mSearchText)))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds matches for one element and its subtree to searchResults, with mSearchText already
     * lowercase. Array elements are tested as a whole and then each stored entry is walked again;
     * field arrays are tested only as a whole; other elements are tested either as a single field
     * or through their children.
     */
    private void iterateThroughElements(Element parent, Element element, String mSearchText) {
        if (element != null && element.isArrayElement()) {

            int count =
                    profileManager.getArrayElementCount(element.getFirstChildElement());

            // With no stored entries only the array's own children are tested; otherwise the array
            // is tested and then every entry read for its first child's namespace is walked, so an
            // array and its matching entries can both be added.
            if (count == 0) {
                if (isArrayChildrenMatched(element, mSearchText)) {
                    addToSearchResults(element);
                }
            } else {

                if (isArrayChildrenMatched(element, mSearchText)) {
                    addToSearchResults(element);
                }

                List<Element> elements = profileManager.
                        readAllArrayElemetsForNameSpace(element
                                .getFirstChildElement());
                for (Element ele : elements) {
                    iterateThroughElements(parent, ele, mSearchText);
                }
            }
        } else if (element != null && element.isFieldArray()) {
            if (isArrayChildrenMatched(element, mSearchText)) {
                addToSearchResults(element);
            }
        } else if (element != null) {
            List<Element> elements = element.getChildElements();
            // A typed element is tested as one field when it is non-recursive or has no children;
            // on a hit it is added and the return at the end skips its children.
            if (schema.getElementType(element) != null &&
                    (!element.isNonRecursiveType() && !element.hasChildElements() ||
                            element.isNonRecursiveType())) {
                if (element.getDisplayName() != null) {
                    final String data =
                            profileStore.getData(element.getPathKey());

                    if (element.getUserVisiblePath().toLowerCase().contains(mSearchText) ||
                            ((data != null) && (data.toLowerCase().equals(mSearchText)))) {
                        addToSearchResults(element);
                        return;
                    }
                }
            }

            // Children that have children recurse with this element as parent, while leaf children
            // are added on a path or value substring match, so a parent and some of its fields can
            // appear as separate results.
            for (int i = 0; i < elements.size(); i++) {
                final Element ele = elements.get(i);
                if (ele != null && ele.hasChildElements()) {
                    iterateThroughElements(element, ele, mSearchText);
                } else if (ele != null && ele.getDisplayName() != null) {
                    final String data =
                            profileStore.getData(ele.getPathKey());

                    if (ele.getUserVisiblePath().toLowerCase().contains(mSearchText)) {
                        addToSearchResults(ele);
                    } else if (data != null && data.toLowerCase().contains(mSearchText)) {
                        addToSearchResults(ele);
                    }
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_fragment_profile_detailed2, container, false);
        // Views come from the inflated layout before the adapter is built, because the first
        // search below inflates results straight into parentContainer.
        scrollViewContainer = view.findViewById(R.id.scroll_view_container);
        parentContainer = view.findViewById(R.id.main_container);
        scrollViewContainer.findViewById(R.id.btnAddArray).setVisibility(View.GONE);

        // profileStore was created in onCreate, which runs before onCreateView, so the address
        // utility receives a non-null store.
        mAddressUtil = new AddressUtility(getActivity(), profileStore);
        viewCreator = new ProfileAdapter(getActivity(), this,
                onArrayFunctions);
        viewCreator.setViewCreatorType(ProfileAdapter.ViewCreatorType.SEARCH);
        viewCreator.setAddressUtil(mAddressUtil);

        searchElements(mSearchtext);

        return view;
    }

    /**
     * The search text is expected under the "data" key of the bundle, which onCreate reads back.
     */
    public static SearchResultFragment newInstance(Bundle data) {
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSearchtext = bundle.getString("data");
        }

        profileStore = ProfileStore_.getInstance_(getActivity());
        schema = Schema_.getInstance_(getActivity());
        profileManager = new ProfileManager(profileStore);

    }


    @Override
    public void refreshView() {
        super.refreshView();
        // Reruns the whole search with the same text, so the list is rebuilt from the current
        // profile data.
        searchElements(mSearchtext);
    }

    public void searchElements(String nameOfField) {

        // Clearing first makes each call replace the previous results instead of adding to them.
        searchResults.clear();
        schema.loadSchema(getActivity());
        List<Element> rootElements = schema.getRootElements();
        for (int i = 0; i < rootElements.size(); i++) {
            // The instanceof test is false for null, so null entries in the root list are skipped
            // rather than walked.
            if ((rootElements.get(i)) instanceof Element) {
                iterateThroughElements(null, (rootElements.get(i)), nameOfField.toLowerCase());
            }
        }
        processSearch();

    }

    private void processSearch() {

        if (searchResults != null) {
            // The values are copied out in map insertion order, which is the order they were found
            // in the schema walk, and the adapter inflates them into the main container.
            List<Element> elements = new ArrayList(searchResults.values());
            LinearLayout parent = parentContainer;
            viewCreator.inflateGroupAndChildElements(elements, parent);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 0:
                // Runs 300 ms later on a Handler for the calling thread's Looper, reading the
                // value stored for the returned element key and moving the adapter to the next
                // field; results with other request codes are ignored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.hasExtra("element.key")) {
                            String elementPathKey = data.getStringExtra
                                    ("element.key");
                            if (elementPathKey != null) {

                                String value =
                                        profileStore.getData
                                                (elementPathKey);
                                viewCreator.moveToNextField(value);
                            }
                        }
                    }
                }, 300);
                break;

        }
    }

    @Override
    public void onConsumerAPIData(int requestId, APIEndpoint endPoint,
                                  ModelBase modelBase) {

        // Only address component lists are handled, filling address details through mAddressUtil;
        // other responses are ignored.
        if (modelBase instanceof FillrAddressComponentList) {
            mAddressUtil.assignAddressDetails((FillrAddressComponentList)
                    modelBase);
        }
    }

    @Override
    public void onManualEntry(Element element) {
        // Expands the result section matching the element's path key; a null element does nothing.
        if (element != null) {
            viewCreator.expandUsingElementPath(element.getPathKey());
        }
    }
}
