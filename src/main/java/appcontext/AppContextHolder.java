package appcontext;

import android.content.Context;

import com.jalvator.JalvatorApp;

/**
 * The application context for code that has none at hand: the running app.
 */
public final class AppContextHolder {

    private AppContextHolder() {
    }

    /** False before the application has been created. */
    public static boolean hasAppContext() {
        try {
            return JalvatorApp.getInstance() != null;
        } catch (RuntimeException notYetCreated) {
            return false;
        }
    }

    public static Context getContext() {
        return JalvatorApp.getInstance();
    }
}
