package resources;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resolves colour resources against the context's theme.
 */
public final class ColorResourceResolver {

    private ColorResourceResolver() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
