package app.request

/** A request together with the response it was answered with. */
class RequestResult<RQ, RS>(val request: RQ, val value: RS)
