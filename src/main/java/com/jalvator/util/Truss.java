package com.jalvator.util;

import android.text.SpannableStringBuilder;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text: a span pushed applies to everything appended until it is popped.
 */
public final class Truss {

    /** The text built so far. */
    public final SpannableStringBuilder builder = new SpannableStringBuilder();
    /** The spans pushed and not popped yet, innermost last. */
    public final Deque<Span> stack = new ArrayDeque<>();

    public Truss append(String text) {
        builder.append(text);
        return this;
    }

    public Truss append(CharSequence text) {
        builder.append(text);
        return this;
    }

    public Truss append(char text) {
        builder.append(String.valueOf(text));
        return this;
    }

    public Truss append(int number) {
        builder.append(String.valueOf(number));
        return this;
    }

    /** Starts a span at the current end of the text. */
    public Truss pushSpan(Object span) {
        stack.addLast(new Span(builder.length(), span));
        return this;
    }

    /** Ends the last pushed span: it covers what was appended since it was pushed. */
    public Truss popSpan() {
        Span span = stack.removeLast();
        builder.setSpan(span.span, span.start, builder.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** The text, with every span still open ended at its end. */
    public CharSequence build() {
        while (!stack.isEmpty()) {
            popSpan();
        }
        return builder;
    }

    public static final class Span {
        final int start;
        final Object span;

        Span(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }
}
