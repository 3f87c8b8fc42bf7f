// Stand-in for the autofill SDK's (com.quatalor, not served) FillrFormListListener: what the fill and array screens hear from their field list.
package com.quatalor.embedded;

import com.quatalor.browsersdk.model.ExtensionDataObject;

public interface FillrFormListListener {

    void onDoneClicked(ExtensionDataObject extensionDataObject);

    void onFocusChanged();

    void onArrayClicked(ExtensionDataObject extensionDataObject);

    void onTitleLongPress(ExtensionDataObject extensionDataObject);

    void onArraySelected();

    void updateMissingFormFields();

    void onTitleViewCollapsed();

    void userEditingField(boolean entering, boolean isText);

    void onAddressSelectionFinished(ExtensionDataObject extensionDataObject);

    void onAddressSelectionCanceled(ExtensionDataObject extensionDataObject, boolean doneEntry);
}
