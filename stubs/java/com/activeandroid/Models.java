// Part of the ActiveAndroid stand-in (com.michaelpardo:activeandroid is not served by the registry): what the query
// classes need from a model class.
package com.activeandroid;

import android.database.Cursor;

public final class Models {

    private Models() {
    }

    public static String tableName(Class<? extends Model> type) {
        return TableInfo.of(type).tableName;
    }

    /** A new instance of the model class, filled from the cursor's current row. */
    @SuppressWarnings("unchecked")
    public static <T extends Model> T load(Class<? extends Model> type, Cursor cursor) {
        try {
            java.lang.reflect.Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = constructor.newInstance();
            model.loadFromCursor(cursor);
            return (T) model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + type + " from a row", e);
        }
    }
}
