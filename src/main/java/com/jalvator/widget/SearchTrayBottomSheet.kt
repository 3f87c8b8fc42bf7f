/*
 * A bottom-sheet layout that, on construction, inflates its views, labels the search button by
 * tenant product-search support, and fills the top-category and everyday-deals sections with store
 * circles from a SearchTrayCategoryModel. bindCategory turns each category's stores into
 * SearchTrayCompactCircleModel items for a new adapter and toggles the section's container. The
 * nearby cash-back section only gets a title and a clickable arrow. Views found while binding are
 * kept in fields, so refresh can rebind the first two sections with fresh data.
 */
package com.jalvator.widget

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jalvator.R
import com.jalvator.adapter.SearchTrayCompactCircleImageComponentAdapter
import com.jalvator.api.TenantManager
import com.jalvator.api.responses.SearchTrayCategory
import com.jalvator.cache.StoreModelManager
import com.jalvator.data.StoreModel
import com.jalvator.fragment.SearchSuggestionsFragment
import com.jalvator.model.SearchTrayCategoryModel
import com.jalvator.model.SearchTrayCompactCircleModel
import com.jalvator.util.RxEventBus
import com.jalvator.util.ViewUtils

class SearchTrayBottomSheet : FrameLayout {

    /**
     * Assigned in bindFirstCategory and bindSecondCategory and reused by refresh; they stay null
     * if the layout lacks the matching id.
     */
    private var firstTitle: TextView? = null
    private var secondTitle: TextView? = null
    private var firstRecycler: RecyclerView? = null
    private var secondRecycler: RecyclerView? = null
    private var firstContainer: View? = null
    private var secondContainer: View? = null

    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr) {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        inflate(context, R.layout.search_bottom_tray_sheet_component, this)
        bindSearchButton()
        bindCategorySections()
    }

    private fun bindSearchButton() {
        val searchButton = findViewById<TextView>(R.id.btn_search)
        searchButton?.setText(if (TenantManager.getInstance().supportsProductSearch()) {
            R.string.bottom_tray_search
        } else {
            R.string.bottom_tray_search_other
        })
        searchButton?.setOnClickListener { view: View? -> openSearchSuggestions() }
    }

    private fun bindCategorySections() {
        bindFirstCategory()
        bindSecondCategory()
        bindNearbyCashBackCategory()
    }

    private fun bindFirstCategory() {
        val category = searchTrayCategoryModel.topTrayCategory
        firstTitle = findViewById<TextView>(R.id.top_category_title)
        firstRecycler = findViewById<RecyclerView>(R.id.top_stores_recycler)
        // The decoration is added only here; refresh calls bindCategory alone, so it adds none
        // again.
        firstRecycler?.addItemDecoration(SpaceItemDecoration(
                resources.getDimensionPixelOffset(R.dimen.space_margin_top_bottom), 0))
        firstContainer = findViewById<View>(R.id.top_category_stores_container)
        bindCategory(category, firstRecycler, firstContainer, firstTitle)
    }

    private fun bindSecondCategory() {
        val category = searchTrayCategoryModel.everydayDealsCategory
        secondTitle = findViewById<TextView>(R.id.everyday_deals_title)
        secondTitle?.setText(category?.categoryName)
        secondRecycler = findViewById<RecyclerView>(R.id.everyday_deals_stores_recycler)
        secondRecycler?.addItemDecoration(SpaceItemDecoration(
                resources.getDimensionPixelOffset(R.dimen.space_margin_top_bottom), 0))
        secondContainer = findViewById<View>(R.id.everyday_deals_stores_container)
        bindCategory(category, secondRecycler, secondContainer, secondTitle)
    }

    private fun bindNearbyCashBackCategory() {
        val category = searchTrayCategoryModel.nearbyCashBackCategory
        val nearbyCategoryTitle = findViewById<TextView>(R.id.nearby_cashback_title)
        nearbyCategoryTitle?.setText(category?.categoryName)
        val nearbyCategoryArrow = findViewById<ImageView>(R.id.nearby_cashback_arrow)
        // This section gets no stores and is not rebound by refresh.
        nearbyCategoryArrow?.setOnClickListener { RxEventBus.post(SearchTrayNearbyCashBackCategoryClickedEvent()) }
    }

    // A fresh model is created and loaded on every access
    private val searchTrayCategoryModel: SearchTrayCategoryModel
        get() {
            // Each section binding and each of refresh's two lookups therefore triggers its own
            // load: three at construction and two per refresh.
            val searchTrayCategoryModel = SearchTrayCategoryModel()
            searchTrayCategoryModel.load()
            return searchTrayCategoryModel
        }

    private fun openSearchSuggestions() {
        SearchSuggestionsFragment.launch(2131756473)
    }

    private fun bindCategory(category: SearchTrayCategory?,
                             recycler: RecyclerView?,
                             container: View?,
                             title: TextView?) {
        // Example: a category with three stores gives three models in store order, each with the
        // large image URL, store id and cash-back text.
        val models = ArrayList<SearchTrayCompactCircleModel>()
        var stores: List<StoreModel>? = null
        title?.setText(category?.categoryName)
        if (category != null) {
            stores = category.storeModels
        }
        // With stores present, a new adapter replaces any previous one and the container is
        // hidden. With none, the container stays hidden while StoreModelManager is still loading
        // stores and is shown only once loading has finished. In both empty cases the recycler
        // keeps its old adapter.
        if (stores != null && !stores.isEmpty()) {
            for (store in stores) {
                val imageUrl = store.storeLargeImageUrl
                val merchantId = store.storeId
                val cashBack = store.searchTrayCashBackText
                models.add(SearchTrayCompactCircleModel(imageUrl, merchantId, cashBack))
            }
            recycler?.setAdapter(SearchTrayCompactCircleImageComponentAdapter(models))
            ViewUtils.setVisible(container, false)
        } else if (StoreModelManager.isLoadingStores()) {
            ViewUtils.setVisible(container, false)
        } else {
            ViewUtils.setVisible(container, true)
        }
    }

    /**
     * Call after store data changes; the nearby cash-back section and the search button are not
     * rebound, and item decorations are not added again.
     */
    fun refresh() {
        bindCategory(searchTrayCategoryModel.topTrayCategory, firstRecycler, firstContainer,
                firstTitle)
        bindCategory(searchTrayCategoryModel.everydayDealsCategory, secondRecycler, secondContainer,
                secondTitle)
    }
}
