// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) Schema_: the process's one schema, built on first use.
package net.oneformapp.schema;

import android.content.Context;

public class Schema_ extends Schema {

    private static Schema_ instance;

    private Schema_() {
    }

    public static synchronized Schema_ getInstance_(Context context) {
        if (instance == null) {
            instance = new Schema_();
            instance.loadSchema(context);
        }
        return instance;
    }
}
