/*
 * Provides date arithmetic and a remote-config check that decide whether a recorded reward trigger
 * still falls inside its allowed window. The caller passes a pair of config keys, and the values
 * read under them set how the window is measured and how large it is.
 */
package com.cytadex.app.ads.reward

import com.cytadex.util.time.DateFormats
import remoteconfig.RemoteConfigStore
import java.util.Calendar
import java.util.concurrent.TimeUnit

object RewardFrequencyUtils {
    @JvmStatic
    fun addDaysToStartOfDay(days: Int, timeInMillis: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(timeInMillis)
        // 5 = DAY_OF_MONTH; 11..14 = hour of day, minute, second, millisecond
        calendar.add(5, days)
        calendar.set(11, 0)
        calendar.set(12, 0)
        calendar.set(13, 0)
        calendar.set(14, 0)
        return calendar.getTimeInMillis()
    }

    @JvmStatic
    fun isWithinFrequencyLimit(tsTriggerInMillis: RewardTrigger?, modeKeys: Pair<*, *>): Boolean {
        // A null trigger always counts as outside the limit.
        if (tsTriggerInMillis != null) {
            val timeInMillis = tsTriggerInMillis.timeInMillis
            val config: RemoteConfigStore = RemoteConfigStore.getInstance()
            // Both pair entries must be String config keys or the casts throw: the first names the
            // mode, the second the limit.
            val mode: String = config.getString(modeKeys.first as String)
            val limit = config.getLong(modeKeys.second as String)
            // In time_interval mode the limit is in seconds, so limit 3600 and a trigger 30
            // minutes old gives 1,800,000 ≤ 3,600,000, which is true. Unknown modes fall back to a
            // same-calendar-day check.
            return when (mode) {
                "calendar_days" -> DateFormats.calendarDaysBetween(timeInMillis, System.currentTimeMillis()) < limit
                "time_interval" -> System.currentTimeMillis() - timeInMillis <= TimeUnit.SECONDS.toMillis(limit)
                else -> DateFormats.calendarDaysBetween(timeInMillis, System.currentTimeMillis()) < 1
            }
        }
        return false
    }
}
