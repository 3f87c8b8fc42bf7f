package typography

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.style.RrukStyle

/** The ui kit's text styles for plain text views: each takes the size and weight of its Radiant style. */
object TypographyStyles {

    enum class TextStyle(val style: RrukStyle.Style) {
        STYLE_CASHBACK(RrukStyle.Style.STYLE_CASHBACK),
    }

    /** Gives the view the style's size and weight (its colour is the caller's). */
    @JvmStatic
    fun apply(view: TextView, textStyle: TextStyle) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DesignTokenHelper.getDimen(view.context, textStyle.style.textSize).toFloat())
        view.typeface = Typeface.create(view.typeface, if (textStyle.style.bold) Typeface.BOLD else Typeface.NORMAL)
    }
}
