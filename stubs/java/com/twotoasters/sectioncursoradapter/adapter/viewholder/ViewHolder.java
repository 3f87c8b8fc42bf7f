// Stand-in for SectionCursorAdapter's ViewHolder (com.twotoasters:sectioncursoradapter is not served by the registry).
package com.twotoasters.sectioncursoradapter.adapter.viewholder;

import android.view.View;

/** Base of the holders that SectionArrayAdapter keeps as each row view's tag; subclasses look up their views. */
public class ViewHolder {

    public ViewHolder(View view) {
    }
}
