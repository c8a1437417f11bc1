package app.arrivals.congestion

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.arrivals.model.Arrival

/**
 * The sign places the arrival relative to reportTime: negative before, zero equal, positive after.
 */
internal class ReportTimeMatcher(private val reportTime: UtcTime) : (Arrival) -> Int {
    override fun invoke(arrival: Arrival): Int {
        return arrival.time.compareTo(reportTime)
    }
}

/** Draws the content and then a rectangle of [color] over all of it. */
internal fun colorOverlay(color: Color): ContentDrawScope.() -> Unit = {
    drawContent()
    drawRect(color)
}
