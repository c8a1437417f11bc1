namespace java com.tranzmate.cytadex.protocol.sync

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

struct MVSyncedEntity {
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
