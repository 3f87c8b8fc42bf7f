// Stand-in for ActiveAndroid's Configuration (com.michaelpardo:activeandroid is not served by the registry).
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The database file name, its version and the model classes stored in it. Name and version come from the
 * manifest's meta-data AA_DB_NAME and AA_DB_VERSION, as with the library; without them "Application.db" and 1.
 */
public final class Configuration {

    private final Context context;
    private final String databaseName;
    private final int databaseVersion;
    private final List<Class<? extends Model>> modelClasses;

    private Configuration(Context context, String databaseName, int databaseVersion,
                          List<Class<? extends Model>> modelClasses) {
        this.context = context;
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
        this.modelClasses = Collections.unmodifiableList(modelClasses);
    }

    public Context getContext() {
        return context;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public List<Class<? extends Model>> getModelClasses() {
        return modelClasses;
    }

    public static final class Builder {
        private final Context context;
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        @SafeVarargs
        public final Builder addModelClasses(Class<? extends Model>... classes) {
            Collections.addAll(modelClasses, classes);
            return this;
        }

        public Configuration create() {
            Bundle meta = null;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                meta = info.metaData;
            } catch (PackageManager.NameNotFoundException ignored) {
                // no meta-data: the defaults apply
            }
            String name = meta != null && meta.getString("AA_DB_NAME") != null ? meta.getString("AA_DB_NAME") : "Application.db";
            int version = meta != null ? meta.getInt("AA_DB_VERSION", 1) : 1;
            // Only the classes passed to addModelClasses are kept, so with none added no table is
            // made; the library instead falls back to the manifest's AA_MODELS list or scans the
            // app for Model subclasses.
            return new Configuration(context, name, version, new ArrayList<>(modelClasses));
        }
    }
}
