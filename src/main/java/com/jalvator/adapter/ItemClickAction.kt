package com.jalvator.adapter

import com.jalvator.presenter.MyJalvatorPresenter

/**
 * A tap on a My Account row: the row's section and index, which the presenter maps to the screen
 * to open, and the row itself.
 */
class ItemClickAction(
    index: Int,
    section: Int,
    val item: MyJalvatorAdapter.ItemObject?
) : MyJalvatorPresenter.MyJalvatorItemClickedEvent(section, index)
