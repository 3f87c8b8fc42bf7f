// Stand-in for the autofill SDK's (com.quatalor, not served) RichTextUtils: swaps each span of one type in a text
// for the span a converter makes from it, over the same range and with the same flags.
package com.quatalor.core.utilities;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

public final class RichTextUtils {

    public interface SpanConverter<A, B> {
        B convert(A span);
    }

    private RichTextUtils() {
    }

    public static <A, B> Spannable replaceAll(Spanned original, Class<A> sourceType, SpanConverter<A, B> converter) {
        SpannableString result = new SpannableString(original);
        for (A span : result.getSpans(0, result.length(), sourceType)) {
            int start = result.getSpanStart(span);
            int end = result.getSpanEnd(span);
            int flags = result.getSpanFlags(span);
            result.removeSpan(span);
            result.setSpan(converter.convert(span), start, end, flags);
        }
        return result;
    }
}
