/*
 * A ViewPager adapter that shows one page per store, each page holding a horizontally scrolling,
 * auto-advancing list of that store's products. instantiateItem inflates a page, finds the store's
 * product list in the sparse array by store id, sets up the recycler and adds the page to the
 * container. destroyItem stops auto-advance before it removes the page. The page view itself is
 * the key object returned to the pager, so isViewFromObject just compares it with the view.
 */
package com.jalvator.adapter

import android.content.Context
import androidx.collection.LongSparseArray
import androidx.viewpager.widget.PagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvator.R
import com.jalvator.api.model.ProductModel
import com.jalvator.data.StoreModel
import com.jalvator.widget.AutoAdvancingRecyclerView
import com.jalvator.widget.MartMarginItemDecoration

class MartHorizontalProductListPagerAdapter(private val context: Context,
                                            private val storeModels: List<StoreModel>,
                                            private val productSpareArray: LongSparseArray<ArrayList<ProductModel>>) : PagerAdapter() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return storeModels.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = layoutInflater.inflate(R.layout.item_mart_horizontal_product_list, container, false)
        val storeModel = storeModels[position]
        // Every store in storeModels needs an entry under its id: a missing entry comes back as
        // null and the non-null cast throws.
        val productList = productSpareArray.get(storeModel.id) as ArrayList<ProductModel>

        setupProductList(view, productList)

        // The pager does not attach pages itself, so the view has to be added here before it is
        // returned as the key.
        container.addView(view)

        return view
    }

    private fun setupProductList(view: View, productList: ArrayList<ProductModel>) {
        // If the layout has no recycler with this id, the cast yields null and setup is skipped.
        val autoAdvancingRecyclerView = view.findViewById<View>(R.id.auto_advancing_rv) as AutoAdvancingRecyclerView?
        autoAdvancingRecyclerView?.run {

            layoutManager = LinearLayoutManager(this@MartHorizontalProductListPagerAdapter.context, LinearLayoutManager.HORIZONTAL, false)

            // Keeps margin decorations from stacking if the same view is set up again.
            if (itemDecorationCount == 0) {
                val itemDecoration = MartMarginItemDecoration(this@MartHorizontalProductListPagerAdapter.context.resources.getDimension(R.dimen.mart_product_layout_margin_start_end).toInt(), productList.size, false, false)
                addItemDecoration(itemDecoration)
            }

            adapter = MartHorizontalProductListAdapter(productList)
            // Runs after the adapter is set; destroyItem stops it again when the page goes away.
            startAutoAdvance()
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` is View) {
            val autoAdvancingRecyclerView = `object`.findViewById<View>(R.id.auto_advancing_rv) as AutoAdvancingRecyclerView?
            autoAdvancingRecyclerView?.stopAutoAdvance()
            container.removeView(`object`)
        }
    }

    /**
     * @param position The position of the desired pager StoreModel
     *
     * @return The store model at the given position
     */
    fun getStore(position: Int): StoreModel {
        return storeModels[position]
    }
}
