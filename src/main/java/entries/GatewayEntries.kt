package entries

import android.content.Context

/**
 * Makes the entries of a payment gateway set-up (config.PaymentGatewayConfig): each is the screen's
 * with the time its gateway's work may take. Written from the micro-mobility purchase screen.
 */
class GatewayEntries(private val context: Context) {

    fun newBuilder(): Builder = Builder(context)

    class Builder(private val context: Context) {
        private var timeoutMillis = 0L

        fun setTimeout(timeoutMillis: Long): Builder {
            this.timeoutMillis = timeoutMillis
            return this
        }

        /** The entry as set so far. */
        val entry: Entry
            get() = Entry(context, timeoutMillis)
    }

    class Entry(val context: Context, val timeoutMillis: Long)
}
