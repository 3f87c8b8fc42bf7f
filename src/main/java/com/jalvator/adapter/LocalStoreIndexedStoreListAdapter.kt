package com.jalvator.adapter

import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.data.StoreModel
import com.jalvator.util.ArrayHelper
import com.jalvator.util.StringHelper

/**
 * Adapter implementation for the Indexed store list in the Local Store
 *
 * @see AllStoresAdapter
 */
class LocalStoreIndexedStoreListAdapter
/**
 * Constructor
 */
    : AllStoresAdapter() {

    // ********************** OVERRIDES **********************

    override fun getItemLayoutRes(): Int {
        return R.layout.local_store_dash_store_list_item
    }

    // Only the first element is checked: if it is a StoreModel the whole list is cast and
    // reordered, while empty lists and other item types pass through unchanged.
    override fun setItems(items: List<*>?) {
        if (ArrayHelper.isEmpty(items)) {
            // Set the items to the given list and return
            super.setItems(items)
        } else if (items!![0] is StoreModel) {
            // Set the items and sort the list
            storeList = sortStores(items as List<StoreModel?>)
            // Finish by updating the listView
            notifyDataSetChanged()
        } else {
            super.setItems(items)
        }
    }

    /**
     * Sort the list of stores to account for the non-alphabetical characters
     */
    private fun sortStores(storeModels: List<StoreModel?>): List<StoreModel?> {
        // Necessary sort lists
        val alphaList = ArrayList<StoreModel?>()
        val symbolList = ArrayList<StoreModel?>()
        val numericList = ArrayList<StoreModel?>()

        // Sort the non-alpha
        for (model in storeModels) {
            // A null store or null name is classified as an empty string.
            val storeName = model?.name ?: ""
            // The symbol check runs first, so a name matching both checks lands in the symbol
            // group.
            if (StringHelper.startsWithSymbol(storeName)) {
                symbolList.add(model)
            } else if (StringHelper.startsWithNumber(storeName)) {
                numericList.add(model)
            } else {
                alphaList.add(model)
            }
        }

        // Add the sorted lists to the array list
        val returningList = ArrayList<StoreModel?>()
        // The final order is the remaining names, then the symbol group, then the number group.
        // Each group keeps its input order, so this partitions the list rather than sorting it.
        returningList.addAll(alphaList)
        returningList.addAll(symbolList)
        returningList.addAll(numericList)

        return returningList
    }

    /**
     * Gets the scroll y position for a given section
     *
     * @param section               The section
     * @param preDefinedSectionList The section list for all possible sections
     * @return The Y position of the first item in the ListView with a letter equal or greater than the seection regardless of the section
     */
    fun getSectionPosition(section: String, preDefinedSectionList: List<String>): Int {
        var scrollPosition = -1
        var numberOfSections = 0

        var retry = true
        // section must appear in preDefinedSectionList; otherwise indexOf gives -1 and the first
        // lookup throws.
        var currentPosition = preDefinedSectionList.indexOf(section)

        do {
            val lettersSection = preDefinedSectionList[currentPosition]

            var sectionCount = 0

            // Keys are item positions and values are section labels; sectionCount counts the
            // headers passed before a match.
            for ((key, value) in sectionsByPosition) {
                if (value == lettersSection) {
                    scrollPosition = key
                    break
                }
                ++sectionCount
            }

            // move one letter forward
            if (scrollPosition < 0 && currentPosition < preDefinedSectionList.size - 1) {
                currentPosition++
            } else {
                // If the last section also has no match, sectionCount equals sectionsByPosition.size.
                retry = false
                numberOfSections = sectionCount
            }
        } while (retry)

        val defaultHeight = JalvatorApp.getInstance().resources.getDimension(R.dimen.local_store_dash_list_store_height)
        val sectionHeight = JalvatorApp.getInstance().resources.getDimension(R.dimen.local_store_indexed_list_selector_row_height)

        // Example: a match at key 12 after 2 headers, with 40 px headers and 80 px stores, gives
        // 2*40 + 10*80 = 880. With no match at all, the result is the full list height.
        return if (scrollPosition > -1) {
            (sectionHeight * numberOfSections).toInt() + ((scrollPosition - numberOfSections) * defaultHeight).toInt() // Add up all the section header
            // heights then add all the
            // items up to the section
        } else {
            (sectionHeight * sectionsByPosition.size).toInt() + ((count - sectionsByPosition.size) * defaultHeight).toInt()

        }
    }
}
