package tagview

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/**
 * The ui kit's tag: a card whose subclass builds its content view once and then sets it up for the tag's type, a
 * floating tag (one raised over what it labels) or an inline one.
 */
abstract class BaseTagView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    enum class TagType { TagInline, TagFloating }

    init {
        initContentView()
        setupContentView(if (cardElevation > 0f) TagType.TagFloating else TagType.TagInline)
    }

    abstract fun initContentView()

    abstract fun setupContentView(tagType: TagType)
}
