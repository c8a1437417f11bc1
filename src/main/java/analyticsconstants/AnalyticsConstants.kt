package analyticsconstants

import android.content.SharedPreferences

/** Values that go with every analytics record, as the "kinesis_constants" preferences hold them. */
class AnalyticsConstants(val values: Map<String, String>) {

    companion object {
        /** Every preference with a value, in its string form. */
        fun fromPreferences(preferences: SharedPreferences): AnalyticsConstants =
            AnalyticsConstants(preferences.all.entries.mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap())
    }
}
