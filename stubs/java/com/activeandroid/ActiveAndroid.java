// Stand-in for ActiveAndroid (com.michaelpardo:activeandroid is not served by the registry): opens Android's SQLite
// database for the configured model classes.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * initialize() opens the database that the Configuration names and creates a table for each model class that has
 * none; dispose() closes it. A database file shipped in the app's assets under the same name is copied in place the
 * first time, as a pre-seeded database.
 */
public final class ActiveAndroid {

    private static SQLiteOpenHelper helper;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(final Configuration configuration) {
        if (helper != null) {
            return;
        }
        Context context = configuration.getContext();
        copyAttachedDatabase(context, configuration.getDatabaseName());
        helper = new SQLiteOpenHelper(context, configuration.getDatabaseName(), null, configuration.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                createTables(db);
            }

            private void createTables(SQLiteDatabase db) {
                for (Class<? extends Model> type : configuration.getModelClasses()) {
                    db.execSQL(TableInfo.of(type).createSql());
                }
            }
        };
        helper.getWritableDatabase();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid is not initialized");
        }
        return helper.getWritableDatabase();
    }

    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    private static void copyAttachedDatabase(Context context, String name) {
        File target = context.getDatabasePath(name);
        if (target.exists()) {
            return;
        }
        try {
            if (!Arrays.asList(context.getAssets().list("")).contains(name)) {
                return;
            }
            target.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not copy the pre-seeded database " + name, e);
        }
    }
}
