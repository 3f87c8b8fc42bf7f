/*
 * Static helpers, callable from Java through JvmStatic, that read a theme-aware colour or a pixel
 * size from a context's resources.
 */
package resources

import android.content.Context
import androidx.core.content.ContextCompat

/** Reads the context's colour and dimension resources. */
object ResourceUtils {

    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /**
     * The dimension is converted to whole pixels by rounding, and a non-zero size never rounds
     * down to zero.
     */
    @JvmStatic
    fun getDimensionPixelSize(context: Context, dimenRes: Int): Int = context.resources.getDimensionPixelSize(dimenRes)
}
