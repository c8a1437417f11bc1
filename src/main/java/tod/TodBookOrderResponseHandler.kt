package tod

import app.request.ResponseParser

/**
 * The answer to a [TodBookOrderRequest]: nothing that the first commit holds reads more of it
 * than that the booking succeeded, so it keeps nothing of the body.
 */
class TodBookOrderResponseHandler : ResponseParser<TodBookOrderRequest, TodBookOrderResponseHandler>()
