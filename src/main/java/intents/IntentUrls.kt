package intents

import android.content.Intent

/** The url to show: the "url" query parameter of the intent's data, or else its "url" extra. */
fun Intent.readUrl(): String? = data?.getQueryParameter("url") ?: getStringExtra("url")
