package updates

import android.content.Context

/** Builds the update entries of a screen's list: how often each one is refreshed. */
class UpdateBuilder(val context: Context) {

    fun newEntry() = EntryBuilder()

    class EntryBuilder {
        var entry = Entry(0L)
            private set

        fun setInterval(intervalMillis: Long) {
            entry = Entry(intervalMillis)
        }
    }

    data class Entry(val intervalMillis: Long)
}
