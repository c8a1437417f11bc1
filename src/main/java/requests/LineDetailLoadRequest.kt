package requests

import app.request.RequestBase
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext
import com.cytadex.util.time.Time
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.linetrips.MVLineTripsRequest

/** Asks the server for the trips of the lines [lineIds] from [time] on, with their patterns. */
class LineDetailLoadRequest(
    val context: RequestContext,
    val lineIds: List<ServerId>,
    val time: Time,
) : RequestBase<LineDetailLoadRequest, LineDetailLoadResponse, MVLineTripsRequest>(
    context, R.string.api_path_line_trips, true, LineDetailLoadResponse::class.java
) {
    /** The name that the request is sent under: one line group's trips at a time. */
    @JvmField
    val requestId = "line_trips_" + lineIds.joinToString("_") { it.value.toString() }

    init {
        requestBody = MVLineTripsRequest().setLineIds(lineIds.map { it.value }).setTimeUtc(time.timeMillis)
    }

    /** The same request, to send again. */
    fun copy() = LineDetailLoadRequest(context, lineIds, time)
}
