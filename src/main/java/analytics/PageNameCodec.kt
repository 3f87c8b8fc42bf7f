package analytics

import com.jalvator.util.RATEvent

/**
 * Writes a RAT page name as its constant's name, and reads it back (a parcelled event builder).
 */
object PageNameCodec {

    fun toName(pageName: RATEvent.PageName): String = pageName.name

    fun fromName(name: String?): RATEvent.PageName = RATEvent.PageName.valueOf(name!!)
}
