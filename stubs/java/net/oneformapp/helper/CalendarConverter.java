// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) CalendarConverter.
package net.oneformapp.helper;

public class CalendarConverter {
}
