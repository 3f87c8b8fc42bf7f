/*
 * Copies a ToolbarAppearance onto a toolbar in one call: the title style, the title and subtitle
 * colours, the background colour and the elevation.
 */
package toolbarstyle

import android.content.Context
import android.content.res.ColorStateList
import androidx.appcompat.widget.Toolbar
import com.jalvator.feature.feed.core.view.topbar.ToolbarAppearance

/** Gives the toolbar the appearance's title style, text colours, background and elevation. */
fun Toolbar.applyAppearance(context: Context, appearance: ToolbarAppearance) {
    // The text appearance is set first, so the title colour set next overrides any colour that
    // style carries.
    setTitleTextAppearance(context, appearance.titleTextAppearance)
    setTitleTextColor(ColorStateList.valueOf(appearance.titleTextColor))
    setSubtitleTextColor(ColorStateList.valueOf(appearance.subtitleTextColor))
    setBackgroundColor(appearance.backgroundColor)
    elevation = appearance.elevation
}
