/*
 * Maps full names of US states, territories and Canadian provinces to their two-letter postal
 * abbreviations through a case-insensitive lookup table. Every key in the table is lowercase, and
 * lookups lowercase the input with the root locale, so results do not change with the device
 * language.
 */
package com.jalvator.util

import java.util.Locale

@Deprecated("LocationHelper is deprecated")
object LocationHelper {
    /**
     * Keys must stay lowercase, because toAbbreviation lowercases its input before the lookup and
     * an entry containing capitals could never match.
     */
    val stateAbbreviations = hashMapOf(
        "alabama" to "AL",
        "alaska" to "AK",
        "alberta" to "AB",
        "arizona" to "AZ",
        "arkansas" to "AR",
        "california" to "CA",
        "colorado" to "CO",
        "connecticut" to "CT",
        "delaware" to "DE",
        "district of columbia" to "DC",
        "florida" to "FL",
        "georgia" to "GA",
        "guam" to "GU",
        "hawaii" to "HI",
        "idaho" to "ID",
        "illinois" to "IL",
        "indiana" to "IN",
        "iowa" to "IA",
        "kansas" to "KS",
        "kentucky" to "KY",
        "louisiana" to "LA",
        "maine" to "ME",
        "manitoba" to "MB",
        "maryland" to "MD",
        "massachusetts" to "MA",
        "michigan" to "MI",
        "minnesota" to "MN",
        "mississippi" to "MS",
        "missouri" to "MO",
        "montana" to "MT",
        "nebraska" to "NE",
        "nevada" to "NV",
        "new brunswick" to "NB",
        "new hampshire" to "NH",
        "new jersey" to "NJ",
        "new mexico" to "NM",
        "new york" to "NY",
        "newfoundland" to "NF",
        "north carolina" to "NC",
        "north dakota" to "ND",
        "northwest territories" to "NT",
        "nova scotia" to "NS",
        "nunavut" to "NU",
        "ohio" to "OH",
        "oklahoma" to "OK",
        "ontario" to "ON",
        "oregon" to "OR",
        "pennsylvania" to "PA",
        "prince edward island" to "PE",
        "puerto rico" to "PR",
        "quebec" to "QC",
        "rhode island" to "RI",
        "saskatchewan" to "SK",
        "south carolina" to "SC",
        "south dakota" to "SD",
        "tennessee" to "TN",
        "texas" to "TX",
        "utah" to "UT",
        "vermont" to "VT",
        "virgin islands" to "VI",
        "virginia" to "VA",
        "washington" to "WA",
        "west virginia" to "WV",
        "wisconsin" to "WI",
        "wyoming" to "WY",
        "yukon territory" to "YT",
    )

    @JvmStatic
    fun toAbbreviation(state: String): String {
        // Unknown names come back unchanged. For example, "New York" yields "NY", while "NY"
        // becomes "ny", finds no entry, and is returned as "NY". An abbreviation or an unlisted
        // region therefore passes through as is.
        return stateAbbreviations[state.lowercase(Locale.ROOT)] ?: state
    }
}
