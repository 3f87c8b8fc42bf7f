/*
 * Sets up the refer-a-friend screen. The injected view model and tenant manager are attached to
 * the inflated binding, then four argument values are handed to viewModel.bound before the view is
 * returned. The options menu adds an info item that opens the view model's info dialog, and
 * onDestroyView disposes the view model before the view goes away.
 */
package com.jalvator.app.presentation.referafriend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.domain.manager.TenantManager
import com.jalvator.R
import com.jalvator.databinding.FragmentTellAFriendLegacyBinding
import com.jalvator.fragment.JalvatorFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(JalvatorFragment::class)
open class ReferAFriendFragment : Hilt_ReferAFriendFragment() {

    @Inject
    lateinit var viewModel: ReferAFriendViewModel

    @Inject
    lateinit var tenantManager: TenantManager

    private lateinit var binding: FragmentTellAFriendLegacyBinding

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Hilt injects both lateinit fields when the fragment is attached, before onCreateView reads them.
        // Without this, onOptionsItemSelected is never called for the info item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTellAFriendLegacyBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.tenantManager = tenantManager
        // A missing string key comes back as null, and the view model receives it unchanged.
        val referFriendName = arguments?.getString("referFriendName")
        val referNumReferrals = arguments?.getString("referNumReferees")
        val referBonusAmount = arguments?.getString("referBonusAmount")
        // source is null only when there are no arguments; if the arguments lack the key, getInt
        // yields 0.
        val source = arguments?.getInt("source")

        viewModel.bound(referFriendName, referNumReferrals, referBonusAmount, source)

        return binding.root
    }

    override fun getTitleResId() = R.string.tell_a_friend_title

    override fun onDestroyView() {
        // The view model is disposed on every view teardown, and onCreateView calls bound again
        // whenever the view is recreated.
        viewModel.dispose()
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.refer_a_friend_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_menu_info -> {
                viewModel.showInfoDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object
}
