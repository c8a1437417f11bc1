package com.cytadex.app.home.dashboard.suggestions.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.cytadex.app.CytadexAppActivity
import com.cytadex.transit.TransitLine
import com.cytadex.transit.TransitStop
import com.sanjuan.redtulum.R

/**
 * The trip notification screen of a line at a stop, opened from the notification card to change it.
 * The first commit describes no more of it than its intent, so it names the stop and the line.
 */
class TripNotificationActivity : CytadexAppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val stop = intent.getParcelableExtra<TransitStop>(EXTRA_STOP)
        val line = intent.getParcelableExtra<TransitLine>(EXTRA_LINE)
        setContentView(TextView(this).apply {
            id = R.id.description
            text = listOfNotNull(line?.number, stop?.name).joinToString(" · ")
        })
    }

    companion object {
        private const val EXTRA_STOP = "stop"
        private const val EXTRA_LINE = "line"
        private const val EXTRA_SOURCE = "source"

        @JvmStatic
        fun createIntent(context: Context, stop: TransitStop, line: TransitLine, source: String): Intent =
            Intent(context, TripNotificationActivity::class.java)
                .putExtra(EXTRA_STOP, stop)
                .putExtra(EXTRA_LINE, line)
                .putExtra(EXTRA_SOURCE, source)
    }
}
