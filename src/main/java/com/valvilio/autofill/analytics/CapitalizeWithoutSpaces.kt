package com.valvilio.autofill.analytics

import java.util.Locale

/**
 * Returns this string with its first character in title case; the rest is left as it is.
 */
object CapitalizeWithoutSpaces : Function1<String, String> {
    override fun invoke(string: String): String {
        // Empty input is returned unchanged, since string[0] below would throw on it.
        if (string.isEmpty()) return string

        return string[0]
            .toString()
            .uppercase(Locale.ROOT).let { firstChar ->
                if (firstChar.length > 1) { // The uppercase form can be longer than one char,
                    // for example ŉ uppercases to two chars: ʼN. For ŉ that form is kept as is
                    if (string[0] == 'ŉ') firstChar else firstChar[0] + firstChar.substring(1)
                        .lowercase(Locale.ROOT)
                } else {
                    // Title case differs from uppercase for digraph letters, for example 'ǆ'
                    // becomes 'ǅ' rather than 'Ǆ'.
                    Character.toTitleCase(string[0]).toString()
                }
            } + string.substring(1)
    }
}
