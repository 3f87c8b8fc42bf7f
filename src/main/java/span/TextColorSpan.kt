package span

import android.content.Context
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat

/** Colours the text it spans with a colour resource. */
class TextColorSpan(context: Context, colorRes: Int) : ForegroundColorSpan(ContextCompat.getColor(context, colorRes))
