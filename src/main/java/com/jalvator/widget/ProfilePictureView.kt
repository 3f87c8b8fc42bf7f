/*
 * An ImageView that, outside the layout editor, loads the current user's profile picture as soon
 * as it is built and posts a UserProfileViewClickedEvent on RxEventBus when tapped. The URL is the
 * first non-null defaultImageUrl among the user's social profile images; Picasso draws it through
 * CircleImageTransform, with a default photo as placeholder.
 */
package com.jalvator.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.jalvator.R
import com.jalvator.api.responses.V3MemberDetailsResponse
import com.jalvator.data.UserAccount
import com.jalvator.util.PicassoHelper
import com.jalvator.util.RxEventBus
import com.jalvator.util.transforms.CircleImageTransform

class ProfilePictureView : ImageView {

    constructor(context: Context) : super(context) {
        if (!isInEditMode)
            loadProfileImage(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (!isInEditMode)
            loadProfileImage(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        if (!isInEditMode)
            loadProfileImage(context)
    }

    private fun loadProfileImage(context: Context) {
        // Null when there is no current user or it has no image list.
        val socialProfileImages: List<V3MemberDetailsResponse.SocialProfileImages>? =
                UserAccount.getInstance().getCurrentUser()?.getSocialProfileImages()
        // Use the first social profile image that has a default image URL
        var imageUrl: String? = null
        if (socialProfileImages != null && !socialProfileImages.isEmpty()) {
            for (socialProfileImage in socialProfileImages) {
                val defaultImageUrl = socialProfileImage.defaultImageUrl
                if (defaultImageUrl != null) {
                    imageUrl = defaultImageUrl
                    break
                }
            }
        }
        // The URL is read once at construction, so later changes to the user's images are not
        // shown by this view.
        PicassoHelper.getPicasso(context).load(imageUrl)
                .transform(CircleImageTransform())
                .placeholder(R.drawable.me_profile_photo_default)
                .into(this)

        this.setOnClickListener { RxEventBus.post(UserProfileViewClickedEvent()) }
    }
}
