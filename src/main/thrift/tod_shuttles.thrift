namespace java com.tranzmate.cytadex.protocol.tod.shuttles

struct MVTodShuttleTrip {
  1: optional i32 tripId,
  2: optional i32 patternId,
  3: optional string departure,
  4: optional string arrivalsIntervals,
  5: optional i64 lockTime,
  6: optional string inaccurateTimes,
}

struct MVTodZoneDaySchedule {
  1: optional string trips,
  2: optional string day,
}

struct MVTodZone {
  1: optional MVTodZoneMetaData metadata,
  2: optional i32 zoneId,
  3: optional string daySchedules,
  4: optional string name,
}

struct MVTodZoneMetaData {
  1: optional list<MVTodShuttleStop> stops,
  2: optional list<MVTodShuttlePattern> patterns,
}

struct MVTodShuttleStop {
  1: optional i32 stopId,
  2: optional string location,
  3: optional string name,
}

struct MVTodShuttlePattern {
  1: optional list<i32> stopIds,
  2: optional string restrictions,
  3: optional i32 patternId,
  4: optional string name,
}

struct MVTodShuttlePatternRestrictions {
  1: optional string stopRestrictions,
}

struct MVTodShuttlePatternStopRestriction {
  1: optional i32 stopIndex,
  2: optional MVTodShuttleStopRestrictionType restrictionType,
}

enum MVTodShuttleStopRestrictionType {
  PICKUP_ONLY = 0,
  DROP_OFF_ONLY = 1,
}
