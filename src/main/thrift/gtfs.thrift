namespace java com.tranzmate.cytadex.protocol.gtfs

include "common.thrift"
include "presentation.thrift"

struct MVPlatformLines {
  1: optional list<i32> lineIds,
  2: optional string name,
}

struct MVStopEmbarkation {
  1: optional MVStopEmbarkationType pickup,
  2: optional MVStopEmbarkationType dropoff,
  3: optional string phoneNumber,
  4: optional string additionalContact,
}

enum MVStopEmbarkationType {
  ContactDriver = 0,
  ContactAgency = 1,
  None = 2,
  Regular = 3,
}

struct MVAgency {
  1: optional i32 agencyId,
  2: optional common.MVRouteType routeType,
  3: optional string agencyName,
  4: optional common.MVImageReferenceWithParams image,
  5: optional list<MVAgencyPresentationLineTemplate> presentationLineTemplates,
}

struct MVMetroLanguage {
  1: optional bool isDefault,
  2: optional string key,
  3: optional string name,
}

struct MVAgencyConfigurationResponse {
  1: optional list<MVAgencyConfig> agencyConfigs,
}

struct MVPathway {
  1: optional i32 pathwayId,
  2: optional MVPathwayType type,
  3: optional string name,
  4: optional common.MVLatLon location,
}

struct MVBicycleProvider {
  1: optional i32 providerId,
  2: optional i32 primaryColor,
  3: optional i32 secondaryColor,
  4: optional bool isRealTimeDataSupported,
  5: optional i32 providerImage,
  6: optional string name,
}

struct MVMetroAreaData {
  1: optional i32 metroAreaId,
  2: optional i64 revisionNumber,
  3: optional MVMetroLanguage metroLanguage,
  4: optional string metroAreaName,
  5: optional string metroClass,
  6: optional string timeZone,
  7: optional string polygon,
  8: optional common.MVLatLon defaultLocation,
  9: optional i32 countryId,
  10: optional string countryName,
  11: optional string countryCode,
  12: optional i32 localDayChangeTime,
  13: optional list<common.MVUserReportLineCategoryType> linesUserReportCategoryIds,
  14: optional list<common.MVUserReportStopCategoryType> stopsUserReportCategoryIds,
  15: optional list<MVRouteTypeData> routeTypes,
  16: optional list<MVAgency> agencies,
  17: optional list<MVBicycleProvider> bicycleProviders,
  18: optional list<MVLineGroupTemplate> templates,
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
  6: optional common.MVImageReferenceSet imageRefSet,
  7: optional list<MVLineSubGroup> subGroups,
  8: optional i32 groupId,
  9: optional string caption1,
  10: optional string caption2,
  11: optional list<MVLineSummary> lineSummaries,
}

struct MVInnerImageIds {
  1: optional list<MVInnerImageEntry> images,
}

struct MVInnerImageEntry {
  1: optional i32 index,
  2: optional i32 image,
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

struct MVRouteTypeData {
  1: optional common.MVRouteType routeType,
  2: optional string clientOverrideText,
  3: optional MVResourceId clientOverrideTextResourceId,
  4: optional common.MVImageReferenceWithParams image,
  5: optional common.MVViewType viewType,
}

struct MVResourceId {
  1: optional i32 value,
}

struct MVAgencyPresentationLineTemplate {
  1: optional presentation.MVPresentationType presentationType,
  2: optional i32 imageIndex,
  3: optional i32 lineTemplateId,
}

struct MVLineGroupTemplate {
  1: optional i32 lineTemplateId,
  2: optional presentation.MVTokenConditional titleConditional,
  3: optional presentation.MVTokenCondition imageConditional,
  4: optional presentation.MVTokenConditional imageTextConditional,
  5: optional list<presentation.MVLineTemplateToken> detailsList,
  6: optional presentation.MVDelimiterToken delimiterToken,
}

struct MVMetroRevisionResponse {
  1: optional i32 metroAreaId,
  2: optional i64 revisionNumber,
}

struct MVMetroLanguagesResponse {
  1: optional list<MVMetroLanguage> languages,
}

struct MVMetroMigrationResponse {
  1: optional list<i32> dirtyStopIds,
  2: optional list<i32> dirtyLineGroupIds,
  3: optional list<i32> dirtyPatternIds,
  4: optional list<i32> dirtyShapeSegmentIds,
}
