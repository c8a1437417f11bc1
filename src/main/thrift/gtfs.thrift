namespace java com.tranzmate.cytadex.protocol.gtfs

include "common.thrift"

struct MVPlatformLines {
  1: optional list<i32> lineIds,
  2: optional string name,
}

struct MVStopEmbarkation {
  1: optional MVStopEmbarkationType pickup,
  2: optional MVStopEmbarkationType dropoff,
  3: optional i32 phoneNumber,
  4: optional string additionalContact,
}

enum MVStopEmbarkationType {
  ContactDriver = 0,
  ContactAgency = 1,
  None = 2,
  Regular = 3,
}

struct MVAgency {
}

struct MVMetroLanguage {
  1: optional bool isDefault,
  2: optional string key,
  3: optional string name,
}

struct MVAgencyConfigurationResponse {
  1: optional string agencyConfigs,
}

struct MVPathway {
  1: optional i32 pathwayId,
  2: optional string type,
  3: optional string name,
  4: optional string location,
}

struct MVBicycleProvider {
  1: optional i32 providerId,
  2: optional i32 primaryColor,
  3: optional i32 secondaryColor,
  4: optional bool isRealTimeDataSupported,
  5: optional common.MVImageReferenceWithParams providerImage,
  6: optional string name,
}

struct MVMetroAreaData {
}

struct MVAgencyConfig {
  1: optional i32 agencyId,
  2: optional string capabilities,
}

struct MVLineGroupSummary {
  1: optional i32 agencyId,
  2: optional i32 color,
  3: optional MVInnerImageIds innerImageIds,
  4: optional MVLineGroupSummaryType type,
  5: optional string lineNumber,
  6: optional common.MVImageReferenceSetWithParams imageRefSet,
  7: optional list<MVLineSubGroup> subGroups,
  8: optional i32 groupId,
  9: optional string caption1,
  10: optional string caption2,
  11: optional list<MVLineSummary> lineSummaries,
}

struct MVInnerImageIds {
  1: optional common.MVImageReferenceSetWithParamsEntry images,
}

enum MVLineGroupSummaryType {
  DIRECTIONAL = 0,
  REGULAR = 1,
}

enum MVPathwayType {
  ENTRANCE = 0,
  EXIT = 1,
  BOTH = 2,
}

struct MVLineSummary {
  1: optional i32 lineId,
  2: optional i32 subGroupId,
  3: optional string origin,
  4: optional string destination,
  5: optional string routeLongName,
}

struct MVLineSubGroup {
  1: optional i32 subGroupId,
  2: optional string name,
}
