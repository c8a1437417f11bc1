namespace java com.tranzmate.cytadex.protocol.linetrips

/** The trips of lines from a time on: each line's patterns with their trips' times at the patterns' stops. */
struct MVLineTripsRequest {
  1: optional list<i32> lineIds,
  2: optional i64 timeUtc,
}

/** A trip of a pattern: its time at each of the pattern's stops, in the pattern's order. */
struct MVPatternTrip {
  1: optional i32 tripId,
  2: optional list<i64> stopTimesUtc,
}

struct MVLinePatternTrips {
  1: optional i32 lineId,
  2: optional i32 patternId,
  3: optional list<MVPatternTrip> trips,
}

struct MVLineTripsResponse {
  1: optional list<MVLinePatternTrips> patternTrips,
}
