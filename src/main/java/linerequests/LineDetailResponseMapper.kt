package linerequests

import linedetail.LineDetailResponse
import linedetail.LineDetailServiceAlert

/** Reads the live arrivals out of the answers to a line's arrivals request. */
object LineDetailResponseMapper {
    /** The arrivals of each answer that has any, in the answers' order. */
    @JvmStatic
    fun fromResponses(responses: List<LineDetailResponse>): List<LineDetailServiceAlert> = responses.mapNotNull { it.serviceAlert }
}
