/*
 * Base for activity screen controllers. destroy first runs the onCleanup hook, then uses
 * reflection to null every field whose current value is a View. getDeclaredFields covers only
 * fields declared on the runtime class itself, so View fields in intermediate superclasses keep
 * their values.
 */
package com.jalvator.usc.view;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.jalvator.usc.util.UscLog;

import java.lang.reflect.Field;

/**
 * <P>{@link UscView} controls an {@link AppCompatActivity}'s content view
 */
public abstract class UscView extends ActivityView {

    private static final String logTag = UscView.class.getSimpleName();

    public UscView(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }

    public final void destroy() {
        onCleanup();
        Field[] declaredFields = this.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            try {
                field.setAccessible(true);
                Object object = field.get(this);
                if (object instanceof View) {
                    field.set(this, null);
                }
            } catch (IllegalAccessException e) {
                UscLog.logException(logTag, e.getMessage(), e);
            }
        }
    }

    /**
     * Runs before the view fields are nulled, so overrides can still use them.
     */
    protected void onCleanup() { }
}
