/*
 * Response type for cancel-ride requests, adding nothing to ResponseParser.
 */
package app.dispatch3;

import app.request.ResponseParser;

public class MicroMobilityCancelRideResponse extends ResponseParser<MicroMobilityCancelRideRequest, MicroMobilityCancelRideResponse> {}
