/*
 * Subclass that reuses every behaviour of ReferAFriendFragment unchanged.
 */
package com.jalvator.app.presentation.referafriend

class ReferAFriendSecondaryFragment : ReferAFriendFragment()
