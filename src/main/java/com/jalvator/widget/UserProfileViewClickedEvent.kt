/*
 * Data-free event posted on RxEventBus when ProfilePictureView is tapped.
 */
package com.jalvator.widget

class UserProfileViewClickedEvent
