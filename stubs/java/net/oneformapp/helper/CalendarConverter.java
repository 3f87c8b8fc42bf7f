// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) CalendarConverter: a profile date ("yyyy-MM-dd") in the device's date format; other text is returned as is.
package net.oneformapp.helper;

import android.content.Context;

import net.oneformapp.schema.ElementType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class CalendarConverter {

    private CalendarConverter() {
    }

    public static String getLocaleFormattedDate(String value, ElementType type, Context context) {
        if (value == null || type == null || type.type != ElementType.Type.DATE) {
            return value;
        }
        try {
            return DateFormat.getDateInstance(DateFormat.MEDIUM).format(
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }
}
