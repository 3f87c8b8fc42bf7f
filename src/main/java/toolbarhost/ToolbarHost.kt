package toolbarhost

import androidx.appcompat.widget.Toolbar

/** An activity that shares its toolbar with the screens it shows. */
interface ToolbarHost {
    val toolbar: Toolbar?
}
