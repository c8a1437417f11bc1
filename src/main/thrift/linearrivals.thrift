namespace java com.tranzmate.cytadex.protocol.linearrivals

include "common.thrift"
include "gtfs.thrift"

struct MVStopCongestionStatus {
  1: optional i64 reportTimeUtc,
  2: optional MVCongestionLevel type,
  3: optional MVCongestionStatusSource source,
  4: optional string platformName,
}

struct MVArrival {
  1: optional MVArrivalStatus2 status,
  2: optional i64 staticEtdUTC,
  3: optional i64 statisticalEtdUTC,
  4: optional i64 rtEtdUTC,
  5: optional MVArrivalCertainty arrivalCertainty,
  6: optional bool rtDropInMetro,
  7: optional i32 tripId,
  8: optional i32 patternId,
  9: optional i32 stopIndex,
  10: optional i32 patternStopsSize,
  11: optional i32 tripShapeId,
  12: optional i32 frequencyId,
  13: optional string platformName,
  14: optional MVVehicleLocation vehicleLocation,
  15: optional MVArrivalAttributes vehicleAttributes,
  16: optional MVTrafficStatus trafficStatus,
  17: optional gtfs.MVStopEmbarkation stopEmbarkation,
}

struct MVVehicleLocation {
  1: optional i32 vehicleId,
  2: optional i64 vehicleSampleTimeUtc,
  3: optional common.MVLatLon latlon,
  4: optional MVVehicleStatus vehicleStatus,
  5: optional MVVehicleLocationSource locationSource,
}

struct MVArrivalAttributes {
  1: optional i64 reportTimeUtc,
  2: optional MVCongestionLevel level,
  3: optional MVCongestionStatusSource source,
  4: optional bool isAccessible,
  5: optional string nfcPaymentSupport,
}

enum MVCongestionLevel {
  EMPTY = 0,
  FEW = 1,
  LOW = 2,
  MED = 3,
  HIGH = 4,
  FULL = 5,
  PACKED = 6,
}

enum MVCongestionStatusSource {
  SENSOR = 0,
  USER = 1,
  PREDICTION = 2,
}

enum MVArrivalStatus2 {
  ON_TIME = 0,
  DELAYED = 1,
  CANCELLED = 2,
  AHEAD_OF_TIME = 3,
}

enum MVArrivalCertainty {
  HIGH = 0,
  MEDIUM = 1,
  LOW = 2,
}

enum MVVehicleStatus {
  ON_SHAPE = 0,
  OUT_OF_SHAPE = 1,
  TRIP_NOT_STARTED = 2,
}

enum MVVehicleLocationSource {
  PROVIDER_GPS = 0,
  ESTIMATION_HIGH = 1,
  ESTIMATION_MED = 2,
  ESTIMATION_LOW = 3,
}

enum MVTrafficStatus {
  NO_TRAFFIC = 0,
  MEDIUM_TRAFFIC = 1,
  HEAVY_TRAFFIC = 2,
}

struct MVLineArrivals {
  1: optional i32 lineId,
  2: optional list<MVArrival> arrivals,
}

struct MVLineArrivalsRequest {
  1: optional list<i32> lineIds,
  2: optional list<i32> stopIds,
  3: optional bool includeArrivals,
}

struct MVStopLineArrivals {
  1: optional i32 stopId,
  2: optional list<MVLineArrivals> lineArrivals,
}

struct MVLineArrivalsResponse {
  1: optional list<MVStopLineArrivals> stopArrivals,
}

struct MVArrivalsUnsubscribeRequest {
  1: optional i32 lineId,
  2: optional i32 stopId,
}

struct MVArrivalsSubscribeRequest {
  1: optional i32 lineId,
  2: optional i32 stopId,
  3: optional i64 fromTime,
  4: optional bool replace,
}

struct MVArrivalsSubscribeResponse {
  1: optional i64 activationTime,
  2: optional i64 expirationTime,
}
