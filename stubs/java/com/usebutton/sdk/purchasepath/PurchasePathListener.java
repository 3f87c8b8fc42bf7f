// Plain stand-in for the Button SDK's PurchasePathListener (com.usebutton is not served by the registry).
package com.usebutton.sdk.purchasepath;

public interface PurchasePathListener {
    void onComplete(PurchasePath path, Throwable error);
}
