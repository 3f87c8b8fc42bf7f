// Stand-in for servos' Truss (com.twotoasters.servos is not served by the registry): a builder of styled text.
package com.twotoasters.servos.util;

import android.text.SpannableStringBuilder;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Appends text while spans are pushed and popped: each popped span covers the text appended since it was pushed.
 * build() applies the spans still open to the end of the text.
 */
public class Truss {

    /** The text built so far; callers may append to it directly. */
    public final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Object[]> stack = new ArrayDeque<>();

    public Truss append(String text) {
        builder.append(text);
        return this;
    }

    public Truss append(CharSequence text) {
        builder.append(text);
        return this;
    }

    public Truss append(char text) {
        builder.append(text);
        return this;
    }

    /** Starts a span at the current end of the text. */
    public Truss pushSpan(Object span) {
        stack.push(new Object[]{builder.length(), span});
        return this;
    }

    /** Ends the most recently pushed span at the current end of the text. */
    public Truss popSpan() {
        Object[] open = stack.pop();
        builder.setSpan(open[1], (Integer) open[0], builder.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        while (!stack.isEmpty()) {
            popSpan();
        }
        return builder;
    }
}
