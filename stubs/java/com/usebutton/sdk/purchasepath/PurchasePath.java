// Plain stand-in for the Button SDK's PurchasePath (com.usebutton is not served by the registry). The stand-in never
// hands one out (see Button), so start() is reached only through a path made elsewhere; it reports an error.
package com.usebutton.sdk.purchasepath;

import android.content.Context;

public class PurchasePath {

    public interface Listener {
        void onStartResult(Throwable error);
    }

    public void start(Context context, Listener listener) {
        listener.onStartResult(new IllegalStateException("The Button service is not available"));
    }
}
