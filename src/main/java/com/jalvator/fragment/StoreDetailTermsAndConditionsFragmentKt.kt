/*
 * Bundle key carrying the terms text from fragment arguments to view.
 */
package com.jalvator.fragment

internal const val TERMS_AND_CONDITIONS: String = "STORE_DETAIL_TERMS_AND_CONDITION"
