package com.zalririx.sdk.internal

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads an HTTP Date header (RFC 1123, such as "Sun, 06 Nov 1994 08:49:37 GMT").
 */
internal object HttpDateParser {

    /** Throws ParseException when the text is not such a date. */
    fun parse(text: String): Date =
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }
            .parse(text)!!
}
