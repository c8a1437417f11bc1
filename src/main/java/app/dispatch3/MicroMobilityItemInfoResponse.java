package app.dispatch3;

import app.request.ResponseParser;

/**
 * The answer to a {@link MicroMobilityItemInfoRequest}; nothing reads more of it than that it came.
 */
public class MicroMobilityItemInfoResponse extends ResponseParser<MicroMobilityItemInfoRequest, MicroMobilityItemInfoResponse> {}
