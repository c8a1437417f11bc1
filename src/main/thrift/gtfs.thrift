namespace java com.tranzmate.cytadex.protocol.gtfs

include "common.thrift"

struct MVPlatformLines {
  1: optional common.MVImageReferenceWithParams image,
  2: optional string paymentContext,
  3: optional string status,
  4: optional string text,
  5: optional i32 textColor,
  6: optional common.MVImageReferenceWithParams icon,
  7: optional string typeUrl,
  8: optional string outputPrefixType,
  9: optional string entityType,
  10: optional string entity,
  11: optional string action,
  12: optional list<i32> lineIds,
  13: optional string name,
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
  1: optional string paymentType,
  2: optional string identifier,
  3: optional string title,
  4: optional string subtitle,
  5: optional string priceInfo,
  6: optional string disclaimer,
  7: optional i32 providerId,
  8: optional i32 primaryColor,
  9: optional i32 secondaryColor,
  10: optional bool isRealTimeDataSupported,
  11: optional common.MVImageReferenceWithParams providerImage,
  12: optional string networkType,
  13: optional string networkSubtype,
  14: optional string carrierName,
  15: optional bool isRoaming,
  16: optional string signalStrength,
  17: optional string latency,
  18: optional i32 requestCount,
  19: optional i32 failureCount,
  20: optional string downstreamBandwidth,
  21: optional string upstreamBandwidth,
  22: optional string items,
  23: optional string name,
}

struct MVMetroAreaData {
}

struct MVAgencyConfig {
  1: optional MVProviders providers,
  2: optional list<string> transportConfigs,
  3: optional string appDomain,
  4: optional string appName,
  5: optional i32 clientId,
  6: optional string apiBaseUrl,
  7: optional i32 agencyId,
  8: optional string capabilities,
}

struct MVProviders {
  1: optional string add,
}

struct MVLineGroupSummary {
  1: optional i32 metroId,
  2: optional i32 metroRevision,
  3: optional string metroLanguage,
  4: optional i32 agencyId,
  5: optional i32 color,
  6: optional MVInnerImageIds innerImageIds,
  7: optional i32 id,
  8: optional MVLineGroupSummaryType type,
  9: optional i32 lineNumber,
  10: optional string primaryCaption,
  11: optional i32 nightColor,
  12: optional string imageRefSet,
  13: optional list<string> subGroups,
  14: optional i32 groupId,
  15: optional string caption1,
  16: optional string caption2,
  17: optional MVLineSummaries lineSummaries,
}

struct MVInnerImageIds {
  1: optional common.MVImageReferenceSetWithParamsEntry images,
}

struct MVLineSummaries {
  1: optional string mapIndexed,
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
