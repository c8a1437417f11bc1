namespace java com.tranzmate.cytadex.protocol.sync

include "common.thrift"
include "gtfs.thrift"

enum MVSyncEntityType {
  LineGroup = 0,
  LineSummaries = 1,
  StopGeographicObjects = 2,
  TripPattern = 3,
  BicycleStop = 4,
  TripShape = 5,
  LineShapeSegment = 6,
  TripFrequency = 7,
}

struct MVStopMetadata {
  1: optional i32 stopId,
  2: optional string stopName,
  3: optional string stopCode,
  4: optional i32 image,
  5: optional common.MVImageReferenceSet imageRefSet,
  6: optional common.MVLatLon stopLocation,
  7: optional list<gtfs.MVPlatformLines> platformLines,
  8: optional list<i32> keyLineIds,
  9: optional list<gtfs.MVPathway> mvPathways,
  10: optional common.MVRouteType routeType,
  11: optional bool wheelchairAccessible,
}

struct MVTripPattern {
  1: optional i32 patternId,
  2: optional list<i32> stopIds,
}

struct MVBicycleStop {
  1: optional i32 stopId,
  2: optional i32 providerId,
  3: optional common.MVLatLon location,
  4: optional string name,
  5: optional string address,
}

struct MVTripShape {
  1: optional i32 shapeId,
  2: optional string encodedShape,
}

struct MVLineShapeSegment {
  1: optional i32 shapeSegmentId,
  2: optional i32 fromStopId,
  3: optional i32 toStopId,
  4: optional string encodedShape,
}

struct MVTripFrequency {
  1: optional i32 frequencyId,
}

/** One synced entity: the member set is the one that its MVSyncEntityType names. */
union MVSyncedEntity {
  1: gtfs.MVLineGroupSummary lineGroupSummary,
  2: gtfs.MVLineSummary lineSummary,
  3: MVStopMetadata stopMetadata,
  4: MVTripPattern tripPattern,
  5: MVBicycleStop bicycleStop,
  6: MVTripShape mvTripShape,
  7: MVLineShapeSegment lineShapeSegment,
  8: MVTripFrequency tripFrequency,
}

struct MVSyncEntityResponse {
  1: optional MVSyncEntityType entityType,
  2: optional MVSyncedEntity entity,
}

struct MVSyncEntityRequest {
  1: MVSyncEntityType type,
  2: optional set<i32> ids,
}

struct MVSyncEntitiesRequest {
  1: list<MVSyncEntityRequest> entities,
  2: bool bypassCache,
  3: optional string source,
}

struct MVSyncEntitiesListResponse {
  1: optional list<MVSyncEntityResponse> responses,
}
