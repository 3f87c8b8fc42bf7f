// Stand-in for the autofill SDK's (com.quatalor, not served) FillrBaseUIEventListener: a hosting screen that is told
// when the member chooses to type an address field by hand.
package com.quatalor.core;

import net.oneformapp.schema.Element;

public interface FillrBaseUIEventListener {
    void onManualEntry(Element slotElement);
}
