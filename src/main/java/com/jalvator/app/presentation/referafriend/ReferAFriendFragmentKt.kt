/*
 * Extension that attaches the view model's friendModels to a RecyclerView in a vertical list; a
 * click on any row calls showReferralInfo without passing the clicked model.
 */
package com.jalvator.app.presentation.referafriend

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvator.app.presentation.adapter.ReferralStatusAdapter

fun RecyclerView.setAdapter(viewModel: ReferAFriendViewModel) {
    val adapter = ReferralStatusAdapter(viewModel.friendModels)
    adapter.setOnItemClickListener { viewModel.showReferralInfo() }
    layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
}
