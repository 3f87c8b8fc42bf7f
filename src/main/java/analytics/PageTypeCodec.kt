package analytics

import com.jalvator.util.RATEvent

/**
 * Writes a RAT page type as its constant's name, and reads it back (a parcelled event builder).
 */
object PageTypeCodec {

    fun toName(pageType: RATEvent.PageType): String = pageType.name

    fun fromName(name: String?): RATEvent.PageType = RATEvent.PageType.valueOf(name!!)
}
