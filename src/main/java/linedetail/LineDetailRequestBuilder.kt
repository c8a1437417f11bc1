package linedetail

/** What a [LineDetailRequest] asks for besides the lines at the stops: their arrivals when [includeArrivals]. */
class LineDetailRequestBuilder {
    var includeArrivals: Boolean = false
}
