package time

import com.cytadex.core.model.time.UtcTime

/** The device clock, read as a [UtcTime]. */
object TimeSource {

    fun now(): UtcTime = UtcTime(System.currentTimeMillis())
}
