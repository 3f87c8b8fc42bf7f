// Stand-in for Otto's ThreadEnforcer (com.squareup:otto is not served by the registry).
package com.squareup.otto;

import android.os.Looper;

/** Checks the thread that a bus is used from. */
public interface ThreadEnforcer {

    void enforce(Bus bus);

    /** Any thread may use the bus. */
    ThreadEnforcer ANY = new ThreadEnforcer() {
        @Override
        public void enforce(Bus bus) {
        }
    };

    /** Only the main thread may use the bus. */
    ThreadEnforcer MAIN = new ThreadEnforcer() {
        @Override
        public void enforce(Bus bus) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Event bus " + bus + " accessed from non-main thread " + Looper.myLooper());
            }
        }
    };
}
