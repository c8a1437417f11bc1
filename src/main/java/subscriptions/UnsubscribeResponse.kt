package subscriptions

import app.request.ResponseParser

/** The server's empty answer to an [UnsubscribeRequest]. */
class UnsubscribeResponse : ResponseParser<UnsubscribeRequest, UnsubscribeResponse>()
