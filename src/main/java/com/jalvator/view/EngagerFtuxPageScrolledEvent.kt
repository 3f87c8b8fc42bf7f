package com.jalvator.view

/**
 * Notifies that a page has been selected on the FTUX [ViewPager].
 *
 * @param page int indicating the current page position of the FTUX [ViewPager]
 */
class EngagerFtuxPageScrolledEvent(val page: Int)
