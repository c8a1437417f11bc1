package app.dispatch3;

import app.request.ResponseParser;

/**
 * The answer to a {@link MicroMobilityPurchaseIntentRequest}; the protocol gives no answer struct, so
 * it reads nothing more than that it came.
 */
public class MicroMobilityPurchaseIntentResponse extends ResponseParser<MicroMobilityPurchaseIntentRequest, MicroMobilityPurchaseIntentResponse> {}
